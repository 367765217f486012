/*
 * Binds a list of User records to list rows that show an address and a community. getView inflates
 * the row layout only when no recycled view is passed in, finds its two TextViews once and keeps
 * them in a Viewholder stored as the view's tag. Recycled rows get that holder back from the tag,
 * so each bind only resets the two texts for the new position.
 */
package com.example.jiajiayong_khd_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jiajiayong_khd.R;
import com.user.User;

import java.util.ArrayList;
import java.util.List;

public class FwdzAdapter extends BaseAdapter{
	private Context con;
	private List<User>data=new ArrayList<User>();
	/**
	 * The caller's list is kept by reference, so later changes to it show up here after
	 * notifyDataSetChanged.
	 */
	public FwdzAdapter(Context con,List<User>data){
		this.data=data;
		this.con=con;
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
		// The id is simply the position, so ids shift when items before it are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		Viewholder holder=null;
		if(convertView==null){
			holder=new Viewholder();
			convertView=LayoutInflater.from(con).inflate(R.layout.activity_fwdz_adapter, null);
			holder.address=(TextView) convertView.findViewById(R.id.address);
			holder.community=(TextView) convertView.findViewById(R.id.community);
			convertView.setTag(holder);
		}else{
			holder=(Viewholder) convertView.getTag();
		}
		holder.address.setText(data.get(position).getAddress());
		holder.community.setText(data.get(position).getCommunity());
		
		return convertView;
	}
	class Viewholder{
		TextView address,community;
	}
}
