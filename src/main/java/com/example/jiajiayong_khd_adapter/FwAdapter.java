/*
 * Shows a list of User entries as rows with a service name and an icon that Universal Image Loader
 * fetches over HTTP. The display options, built once in the constructor, show the jjy drawable
 * while loading and on failure, and cache results in memory and on disk. getView reuses a recycled
 * row through its Viewholder tag, sets the name, then requests that row's icon.
 */
package com.example.jiajiayong_khd_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jiajiayong_khd.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.user.User;

import java.util.ArrayList;
import java.util.List;

public class FwAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this empty list with its argument, kept by reference; a null list
	 * makes getCount throw.
	 */
	private List<User> data = new ArrayList<User>();
	private Context con;
	DisplayImageOptions options;

	public FwAdapter (Context con,List<User> data){
		 this.data=data;
		 this.con=con;
		 options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.jjy)
			.showImageOnFail(R.drawable.jjy)
			//设置图片加载失败时显示的图片
			.cacheInMemory(true)
			//设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)
			//设置下载的图片是否缓存在SD卡中
			.considerExifParams(true)
			.build();
	}
	public int getCount() {
		return data.size();
	}
	/**
	 * Returns the User object itself, unlike getItemId, which returns the position.
	 */
	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		Viewholder holder;
		if(view==null){
			holder = new Viewholder(); 
			view=LayoutInflater.from(con).inflate(R.layout.activity_fw_adapter, null);
			holder.text_11 = (TextView) view.findViewById(R.id.text_11);
			holder.image_9 = (ImageView) view.findViewById(R.id.image_9);
			// The process-wide loader is initialised each time a row is inflated, always ahead of
			// the displayImage call in the same bind.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(con));
			view.setTag(holder);
		}else{
			holder = (Viewholder) view.getTag(); 
		}
	
		holder.text_11.setText(data.get(position).getServicename());
		ImageLoader.getInstance().displayImage("http://service-host.example/Public/serviceicon/"+data.get(position).getServiceicon(), holder.image_9,options);
		return view;
	}
	class Viewholder{
		TextView text_11;
		ImageView image_9;
	}

}
