/*
 * Lists User entries as business rows. Each row shows a name, address, order number, a round photo
 * that Universal Image Loader fetches, a star image chosen from the score string, and a tap target
 * that opens PlxqActivity for that business. The display options, built once in the constructor,
 * show the jjy drawable while loading or on failure, and cache results in memory and on disk.
 * getView reuses recycled rows through the Viewholder tag, sets every field again, and replaces
 * the click listener. Each row therefore acts for the position it was last bound to.
 */
package com.example.jiajiayong_khd_adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jiajiayong_khd.R;
import com.example.jiajiayong_khd_activity.PlxqActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.user.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FwdpAdapter extends BaseAdapter{
	private List<User> data = new ArrayList<User>();
	private Context con;
	DisplayImageOptions options;
	/**
	 * Takes the list before the context, the reverse of FwAdapter's order. The list is kept by
	 * reference and must be non-null.
	 */
	public FwdpAdapter(List<User> data,Context con){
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

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		Viewholder h;
		if(view==null){
			h=new Viewholder();
			view=LayoutInflater.from(con).inflate(R.layout.activity_fwdp_adapter, null);
			h.businessname=(TextView) view.findViewById(R.id.businessname);
			h.address_1=(TextView) view.findViewById(R.id.address_1);
			h.ordernum=(TextView) view.findViewById(R.id.ordernum);
			h.ui=(CircleImageView) view.findViewById(R.id.ui);
			h.xing=(ImageView) view.findViewById(R.id.xing);
			h.pjxq=(ImageView) view.findViewById(R.id.pjxq);
			// The loader is initialised on each inflation, before this bind's displayImage call.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(con));
			view.setTag(h);
		}else{
			h = (Viewholder) view.getTag(); 
		}
		
		h.businessname.setText(data.get(position).getBusinessname());
		h.address_1.setText(data.get(position).getAddress());
		h.ordernum.setText(data.get(position).getOrdernum());
		// The photo URL is the fixed business prefix plus getPhoto(); a null photo puts the text
		// null into the path.
		ImageLoader.getInstance().displayImage("http://service-host.example/Public/business/"+data.get(position).getPhoto(), h.ui,options);
		// Only the exact strings "1" to "5" set a star image; any other value clears xing, so a
		// recycled row shows no stars. A null score throws NullPointerException here.
		if(data.get(position).getScore().equals("1")){
			h.xing.setImageDrawable(con.getResources().getDrawable(R.drawable.one_2));
		}else if(data.get(position).getScore().equals("2")){
			h.xing.setImageDrawable(con.getResources().getDrawable(R.drawable.two_2));
		}else if(data.get(position).getScore().equals("3")){
			h.xing.setImageDrawable(con.getResources().getDrawable(R.drawable.three_2));
		}else if(data.get(position).getScore().equals("4")){
			h.xing.setImageDrawable(con.getResources().getDrawable(R.drawable.four_2));
		}else if(data.get(position).getScore().equals("5")){
			h.xing.setImageDrawable(con.getResources().getDrawable(R.drawable.five));
		}else{
			h.xing.setImageDrawable(null);
		}
		// A new listener is set on every bind, replacing the one a recycled row carried. It reads
		// data.get(position) only when tapped, so it sends the business id found at that index at
		// click time.
		h.pjxq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(con, PlxqActivity.class);
				in.putExtra("businessid", data.get(position).getBusinessid());
				con.startActivity(in);
			}
		});
		return view;
		
	}
	class Viewholder{
		TextView businessname;
		TextView address_1;
		TextView ordernum;
		CircleImageView ui;
		ImageView xing;
		ImageView pjxq;
	}
	

}
