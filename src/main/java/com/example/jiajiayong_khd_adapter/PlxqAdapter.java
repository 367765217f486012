/*
 * Binds comment records to rows that show the user name, comment text, comment time and an image
 * chosen from the record's score. It uses the same holder pattern as the other adapters: views are
 * found once per inflated row, cached in the tag, and refilled on each bind.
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
import com.user.User;

import java.util.ArrayList;
import java.util.List;

public class PlxqAdapter extends BaseAdapter{
	private Context con;
	private List<User>data=new ArrayList<User>();
	/**
	 * The caller's list is kept by reference; the adapter itself never changes it.
	 */
	public PlxqAdapter(Context con,List<User>data){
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		Viewholder holder=null;
		if(convertView==null){
			holder=new Viewholder();
			convertView=LayoutInflater.from(con).inflate(R.layout.activity_plxq_adapter, null);
			holder.text_8=(TextView) convertView.findViewById(R.id.text_8);
			holder.commenttime=(TextView) convertView.findViewById(R.id.commenttime);
			holder.comment=(TextView) convertView.findViewById(R.id.comment);
			holder.score=(ImageView) convertView.findViewById(R.id.score);
			convertView.setTag(holder);
		}else{
			holder=(Viewholder) convertView.getTag();
		}
		holder.text_8.setText(data.get(position).getUsername());
		holder.comment.setText(data.get(position).getComment());
		holder.commenttime.setText(data.get(position).getCommenttime());
		// Score strings "1" to "5" each select one of five drawables. Any other value, such as "0"
		// or "4.5", leaves the image the ImageView already holds, which on a recycled row is the
		// previous record's image.
		if(data.get(position).getScore().equals("1")){
			holder.score.setImageDrawable(con.getResources().getDrawable(R.drawable.one_2));
		}else if(data.get(position).getScore().equals("2")){
			holder.score.setImageDrawable(con.getResources().getDrawable(R.drawable.two_2));
		}else if(data.get(position).getScore().equals("3")){
			holder.score.setImageDrawable(con.getResources().getDrawable(R.drawable.three_2));
		}else if(data.get(position).getScore().equals("4")){
			holder.score.setImageDrawable(con.getResources().getDrawable(R.drawable.four_2));
		}else if(data.get(position).getScore().equals("5")){
			holder.score.setImageDrawable(con.getResources().getDrawable(R.drawable.five));
		}
		return convertView;
	}
	/**
	 * Caches the three texts and the score image of one row.
	 */
	class Viewholder{
		TextView text_8,comment,commenttime;
		ImageView score;
	}
}
