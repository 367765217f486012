/*
 * Binds service records to rows that show the service name, the price and an icon loaded with
 * Universal Image Loader. The icon URL is a fixed base path followed by the record's icon file
 * name. Display options are built once in the constructor: a stub drawable while loading, an error
 * drawable on failure, and caching in memory and on disk. Rows follow the holder-in-tag pattern,
 * and only the texts and the image request change on each bind.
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

public class ShouyeAdapter extends BaseAdapter{
	private Context con;
	private List<User>data=new ArrayList<User>();
	DisplayImageOptions options;
	@SuppressWarnings("deprecation")
	public ShouyeAdapter(Context con,List<User> data){
		this.con=con;
		this.data=data;
		// One options object is shared by all rows; considerExifParams lets the loader rotate
		// images according to their EXIF data.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_stub)
		.showImageOnFail(R.drawable.icon_error)
		 .cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
	}

	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position,View convertView,
			ViewGroup parent) {
		Viewholder holder=null;
		if(convertView==null){
			holder=new Viewholder();
			convertView=LayoutInflater.from(con).inflate(R.layout.activity_shouye_adapter, null);
			holder.text_3=(TextView) convertView.findViewById(R.id.text_3);
			holder.text_4=(TextView) convertView.findViewById(R.id.text_4);
			holder.image_5=(ImageView) convertView.findViewById(R.id.image_5);
			// displayImage needs the ImageLoader singleton to be initialised first; here that is
			// done with the default configuration whenever a new row view is inflated.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(con));
			convertView.setTag(holder);
		}else{
			holder=(Viewholder) convertView.getTag();
		}
		holder.text_3.setText(data.get(position).getServicename());
		holder.text_4.setText(data.get(position).getPrice());
		// The URL is plain concatenation: an icon name "a.png" gives the base path followed by
		// "a.png". The loader fetches the image asynchronously and shows the stub drawable until
		// it arrives.
		ImageLoader.getInstance().displayImage("http://api.example/Public/serviceicon/"+data.get(position).getServiceicon(), holder.image_5, options);
		return convertView;
	}
	class Viewholder{
		TextView text_3;
		TextView text_4;
		ImageView image_5;
	}
}
