/*
 * Fills a list of time-slot rows from a string array and styles each row as unavailable (grey),
 * pickable, or highlighted. Each getView call reads the device clock. Unless a nonzero selectIndex
 * lifts the limit, the leading rows the clock has passed stay grey: the cut-off moves one row per
 * half hour after 5:30, and every row is grey from 16:00. Two static fields, set through the
 * static setters, hold the selected row and the highlighted row for every instance at once. A
 * setter call therefore shows only when rows are next bound. The ViewHolder keeps the one
 * TextView, so recycled rows skip findViewById.
 */
package com.example.jiajiayong_khd_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jiajiayong_khd.R;

import java.util.Calendar;

public class FrsjAdapter extends BaseAdapter{
	/**
	 * Fetched once in the constructor and reused for every inflation.
	 */
	private LayoutInflater mInflater;

	/**
	 * These are the row labels. getView indexes this array by position and getCount returns its
	 * length, so it must be non-null. Its order decides which rows the clock greys first.
	 */
	private String[] time;
	/**
	 * Static, so one value serves every FrsjAdapter in the process and lasts until set again. It
	 * marks the row whose view is set selected. Any value other than 0 also turns off the clock
	 * rule, making every row pickable. At 0, row 0 is the selected one and the clock rule applies.
	 */
	private static int selectIndex=0;
	/**
	 * Static index of the row drawn with green text on the xuanzhong background. -1 matches no
	 * position, so by default nothing is highlighted. The highlight appears only if that row is
	 * pickable when it is bound.
	 */
	private static int selectIndexs=-1;
	/**
	 * Held for the adapter's lifetime and used to fetch drawables and colours on every bind.
	 */
	private Context con;
	/**
	 * Stored as the row view's tag, so a recycled view reuses its TextView without another lookup.
	 */
	private static class ViewHolder {
		private TextView text_10;
	}
	/**
	 * Keeps the array reference as given, so later changes to its elements show on the next bind.
	 * Looks up the LayoutInflater system service once.
	 */
	public FrsjAdapter(Context con,String[] time) {
		this.con=con;
		this.time=time;
		mInflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * One row per label; a null array throws NullPointerException here.
	 */
	public int getCount() {
		return time.length;
	}
	/**
	 * Returns the position itself, boxed as an Integer, not the label at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	/**
	 * The position doubles as the id, so an id names the same label only while the array order
	 * stays the same.
	 */
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Static, so this changes the selected row, and whether the clock rule applies, for every
	 * instance. Rows already on screen keep their old styling until the list binds them again.
	 */
	public static void setSelectedPosition(int position) {
		selectIndex= position;
	}
	/**
	 * Static, so this sets the highlighted row for every instance. Passing -1, or any index
	 * outside the array, highlights nothing.
	 */
	public static void setSelectedPositions(int position) {
		selectIndexs= position;
	}
	/**
	 * Binds one row in this order: read the clock, recycle or inflate the view, set its selected
	 * state and text, reset it to grey with black text, then restyle it through the first matching
	 * branch below. The deprecated Resources.getDrawable(int), getColor(int) and
	 * setBackgroundDrawable calls used throughout are why the warning is suppressed.
	 */
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
    	// Read on every call in the default time zone, so rows bound at different moments can
    	// disagree near a half-hour boundary.
    	Calendar c = Calendar.getInstance();
    	c.setFirstDayOfWeek(Calendar.MONDAY);
    	c.get(Calendar.YEAR);
    	c.get(Calendar.MONTH);
    	c.get(Calendar.DAY_OF_MONTH);
    	// The hour is 0 to 23; only the hour and minute feed the branches below.
    	int mHour = c.get(Calendar.HOUR_OF_DAY);//时
    	int mMinute = c.get(Calendar.MINUTE);//分
		

		// With no view to reuse, inflate the layout without a parent and store the holder as the
		// tag, which the else branch reads back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView =  mInflater
					.inflate(R.layout.activity_fwsj_adapter, null);
			holder.text_10 = (TextView) convertView
					.findViewById(R.id.text_10);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches are needed because a recycled view may still carry the selected state of
		// the row it showed before.
		if(position==selectIndex){
			convertView.setSelected(true);
		}
		else{
			convertView.setSelected(false);
		}
		holder.text_10.setText(time[position]);
		// Every row starts out unavailable, so a recycled view drops its old styling; the branches
		// below restyle the rows that can be picked.
		holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.time_hui));
		holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
		
		// A nonzero selectIndex skips every clock check, so all rows become pickable at any time.
		if(selectIndex!=0 ){
			holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
            // In each pickable branch, only the row equal to selectIndexs gets green text on
            // xuanzhong. The others get black text on kexuan, which also removes a highlight left
            // on a recycled view.
            if(selectIndexs==position){
            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

            }else{
            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

            }

		}else if(mHour<5){
			// Before 5:00 every row is pickable, the same styling as the nonzero selectIndex case.
			holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
            if(selectIndexs==position){
            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

            }else{
            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

            }
		}else if(mHour==5 && mMinute<30){
			// From 5:00 to 5:29, no row is greyed yet.
			holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
            if(selectIndexs==position){
            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

            }else{
            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

            }
		}else if(mHour==5 && mMinute>30){
			// Rows at or below the threshold keep the unavailable styling set above.
			if(position>0){
				// From here, each half hour greys one more leading row. The first pickable
				// position is 2*(hour-5) plus 1 when minute>30. At 5:45 that gives 1, so only row
				// 0 stays grey.
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}
			
		
		}else if(mHour==6 && mMinute<30){			
			// From 6:00 to 6:29 the first pickable position is 2, so rows 0 and 1 stay grey.
			if(position>1){
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}
		}else if(mHour==6 && mMinute>30){	
			// From 6:31 to 6:59, rows 0 to 2 stay grey.
			if(position>2){
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}
                       
		}else if(mHour==7 && mMinute<30){	
			// At 7:10, for example, rows 0 to 3 stay grey and row 4 is the first that can be
			// picked.
			if(position>3){
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}
                       
		}else if(mHour==7 && mMinute>30){	
			if(position>4){
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}
                       
		}else if(mHour==8 && mMinute<30){	
			if(position>5){
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}
                       
		}else if(mHour==8 && mMinute>30){	
			if(position>6){
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}
                       
		}else if(mHour==9 && mMinute<30){	
			if(position>7){
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}
                       
		}else if(mHour==9 && mMinute>30){	
			// At 9:45 the formula gives 2*4+1 = 9, matching position>8 here.
			if(position>8){
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}
                       
		}else if(mHour==10 && mMinute<30){	
			if(position>9){
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}
                       
		}else if(mHour==10 && mMinute>30){	
			if(position>10){
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}
                       
		}else if(mHour==11 && mMinute<30){	
			if(position>11){
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}
                       
		}else if(mHour==11 && mMinute>30){	
			if(position>12){
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}
                       
		}else if(mHour==12 && mMinute<30){	
			if(position>13){
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}
                       
		}else if(mHour==12 && mMinute>30){	
			if(position>14){
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}
                       
		}else if(mHour==13 && mMinute<30){	
			if(position>15){
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}
                       
		}else if(mHour==13 && mMinute>30){			
			if(position>16){
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}                       
		}else if(mHour==14 && mMinute<30){
			if(position>17){
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}
		}else if(mHour==14 && mMinute>30){
			if(position>18){
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}
                       
		}else if(mHour==15 && mMinute<30){			
			if(position>19){
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}
		}else if(mHour==15 && mMinute>30){
			
			// From 15:31 to 15:59 the first pickable position is 21, so an array of 21 labels or
			// fewer shows every row grey.
			if(position>20){
				holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));
	            if(selectIndexs==position){
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.green));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.xuanzhong));

	            }else{
	            	holder.text_10.setTextColor(con.getResources().getColor(R.color.hei));
	                holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.kexuan));

	            }
			}
                       
		}else if(mHour>15){	
			// From 16:00 on, every row stays grey with the black text set earlier, and
			// selectIndexs has no visible effect.
			holder.text_10.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.time_hui));
		}
		
		// The same view object comes back whether it was inflated or recycled, with the holder
		// still in its tag.
		return convertView;
	
		}
	
	
	
}
