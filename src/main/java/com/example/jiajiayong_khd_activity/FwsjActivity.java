/*
 * Lets the user pick a service date from a horizontal strip of seven days starting today, and a
 * time slot from a grid of half-hour slots from 08:00 to 18:00, then hands both back to the
 * calling activity. onCreate injects the views, wires the two click listeners, then calls initUI
 * to fill days and zhous before building the first date string from zhous[0]. The date listener
 * writes time_1 and the date index i. The grid listener reads i and the clock to decide whether a
 * tapped slot goes into time_2. Confirm returns time_1 and time_2 joined by a space, and only once
 * time_2 is set.
 */
package com.example.jiajiayong_khd_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jiajiayong_khd.R;
import com.example.jiajiayong_khd_adapter.FrsjAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.yanzi.ui.HorizontalListView;
import org.yanzi.ui.HorizontalListViewAdapter;

/**
 * 选择服务时间的界面，横向列表显示日期和星期，下面显示可预约的时间。选择日期后再选择时间，
 * 就可以得到该天相应的时间（年-月-日 时:分）
 */
public class FwsjActivity extends Activity {
	/**
	 * Injected together with smsj by ViewUtils.inject in onCreate, and that call has to come
	 * before any listener touches smsj.
	 */
	@ViewInject(R.id.back_17)
	private ImageView back_17;
	@ViewInject(R.id.smsj)
	private TextView smsj;
	/**
	 * Strip of the seven date entries; its adapter is built in initUI from days and zhous.
	 */
	HorizontalListView hListView;
	HorizontalListViewAdapter hListViewAdapter;  
	private GridView gridview;
	/**
	 * Weekday labels and matching unpadded "month-day" strings, filled in parallel by initUI so
	 * that index n in both arrays describes the same day.
	 */
	private String[] days;
	private String[] zhous;
	/**
	 * Month, day and year used once the seven days run past the end of the current month; curYear1
	 * stays 0 unless that rollover crosses into January.
	 */
	private int curMonth1 = 1;
	private int curDay1 = 1;
	private int curYear1 = 0;
	/**
	 * Weekday counter, 0 for Sunday to 6 for Saturday, that initUI advances once per entry and
	 * wraps from 7 back to 0.
	 */
	private int currentDayofWeek;
	private boolean isFist = true;
	String three = "";
	String four = "";
	String five = "";
	String six = "";
	String seven = "";
	// 可选择的服务时间段
	private String[] time = { "08:00", "08:30", "09:00", "09:30", "10:00",
			"10:30", "11:00", "11:30", "12:00", "12:30", "13:00", "13:30",
			"14:00", "14:30", "15:00", "15:30", "16:00", "16:30", "17:00",
			"17:30", "18:00" };
	/**
	 * Date part "yyyy-M-d" and time part "HH:mm" of the result; time_2 stays empty until a slot is
	 * accepted.
	 */
	private String time_1 = "";
	private String time_2 = "";
	private FrsjAdapter adapter;
	/**
	 * Index of the date last tapped in the strip; 0 is today, and any other value lets every slot
	 * be taken.
	 */
	int i = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fwsj);
		ViewUtils.inject(this);
		hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
        gridview = (GridView) findViewById(R.id.gridview);
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {  
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
			{  
			 SimpleDateFormat df = new SimpleDateFormat("yyyy");
			 // zhous[position] holds "month-day" without zero padding. The days initUI put into
			 // January of the next year carry curYear1, the others the current year.
			 time_1=(curYear1 != 0 && zhous[position].startsWith("1-") ? String.valueOf(curYear1)
					 : df.format(new Date()))+"-"+zhous[position];// 年份加上选择的日期
			 // Kept for the grid listener, which applies the time-of-day limits only while the
			 // date index is 0.
			 i=position;
			 HorizontalListViewAdapter.setSelectedPosition(position);  
			 hListViewAdapter.notifyDataSetChanged();
			 // A new adapter over the same slot array redraws the grid for the new date, and the
			 // date index is passed to its static selection setter.
			 adapter = new FrsjAdapter(FwsjActivity.this, time);
				gridview.setAdapter(adapter);
				FrsjAdapter.setSelectedPosition(position);
				// With no slot, -1 as the slot index and the confirm button grey, a new date needs
				// a new slot pick before the button shows green and confirm sends anything.
				time_2 = "";
				FrsjAdapter.setSelectedPositions(-1);
				smsj.setBackgroundColor(getResources().getColor(R.color.hui));
			    }  
        });
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// 获取当前时间 例如10:45 小时就是10 分钟就是45
				Calendar c = Calendar.getInstance();
				c.setFirstDayOfWeek(Calendar.MONDAY);// 以周一为首日

				int curHours = c.get(Calendar.HOUR_OF_DAY);
				int curMinutes = c.get(Calendar.MINUTE);
				// A later date accepts every slot. For today, each half hour past 05:30 raises the
				// first accepted slot index by one: at 09:10 the hour-9 "< 30" branch needs
				// position > 7, so the earliest slot is index 8, "12:00". A rejected tap leaves
				// time_2 and the button colour as they were.
				if(i!=0){
					time_2 = time[position];
					smsj.setBackgroundColor(getResources().getColor(R.color.green));
					FrsjAdapter.setSelectedPositions(position);
					adapter.notifyDataSetChanged();
				}else if (curHours < 5) {
					// 在5点以前都是可选择的
					time_2 = time[position];
					smsj.setBackgroundColor(getResources().getColor(R.color.green));
					FrsjAdapter.setSelectedPositions(position);
					adapter.notifyDataSetChanged();
				} else if (curHours == 5 && curMinutes < 30) {
					// 5点半之前也是可选择的
					time_2 = time[position];
					smsj.setBackgroundColor(getResources().getColor(R.color.green));
					FrsjAdapter.setSelectedPositions(position);
					adapter.notifyDataSetChanged();
				} else if (curHours == 5 && curMinutes > 30) {
					// 在5点半以后就要一小时以后就可以点击
					if (position > 0) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				} else if (curHours == 6 && curMinutes < 30) {
					if (position > 1) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				} else if (curHours == 6 && curMinutes > 30) {
					if (position > 2) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				} else if (curHours == 7 && curMinutes < 30) {
					if (position > 3) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				} else if (curHours == 7 && curMinutes > 30) {
					if (position > 4) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				} else if (curHours == 8 && curMinutes < 30) {
					if (position > 5) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				} else if (curHours == 8 && curMinutes > 30) {
					if (position > 6) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				} else if (curHours == 9 && curMinutes < 30) {
					if (position > 7) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				} else if (curHours == 9 && curMinutes > 30) {
					if (position > 8) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				} else if (curHours == 10 && curMinutes < 30) {
					if (position > 9) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				} else if (curHours == 10 && curMinutes > 30) {
					if (position > 10) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				} else if (curHours == 11 && curMinutes < 30) {
					if (position > 11) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				} else if (curHours == 11 && curMinutes > 30) {
					if (position > 12) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				} else if (curHours == 12 && curMinutes < 30) {
					if (position > 13) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				} else if (curHours == 12 && curMinutes > 30) {
					if (position > 14) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				} else if (curHours == 13 && curMinutes < 30) {
					if (position > 15) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				} else if (curHours == 13 && curMinutes > 30) {
					if (position > 16) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				} else if (curHours == 14 && curMinutes < 30) {
					if (position > 17) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				} else if (curHours == 14 && curMinutes > 30) {
					if (position > 18) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				} else if (curHours == 15 && curMinutes < 30) {
					if (position > 19) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				} else if (curHours == 15 && curMinutes > 30) {
					// From 15:31 to 15:59 this needs position > 20, but the last index is 20
					// ("18:00"), so no slot is accepted.
					if (position > 20) {
						time_2 = time[position];
						smsj.setBackgroundColor(getResources().getColor(R.color.green));
						FrsjAdapter.setSelectedPositions(position);
						adapter.notifyDataSetChanged();
					}
				}else if (curHours > 15) {
				smsj.setBackgroundColor(getResources().getColor(R.color.hui));
			}
			}
		});
		// initUI has to run before time_1 is built, because zhous is filled only there; zhous[0]
		// is always today, so the current year fits it.
		initUI();
		SimpleDateFormat df = new SimpleDateFormat("yyyy");
		time_1=df.format(new Date())+"-"+zhous[0];// 当前年份加上第一天的日期
		adapter = new FrsjAdapter(FwsjActivity.this, time);
		gridview.setAdapter(adapter);
		// Start state: today selected and no slot selected, so confirm does nothing until a grid
		// tap passes the checks.
		FrsjAdapter.setSelectedPositions(-1);
		FrsjAdapter.setSelectedPosition(0);
		adapter.notifyDataSetChanged();

	}

	/**
	 * 点击事件的监听
	 */
	@OnClick({ R.id.back_17, R.id.smsj })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.back_17:// 点击返回键
			finish();
			break;
		case R.id.smsj:// 点击确定键，选择了日期和时间的情况下把结果传回上一个界面
			// time_2 stays "" until a grid slot passes the checks above, and is cleared again by a
			// new date pick, so confirm does nothing until then.
			if (!time_2.equals("")) {
				Intent in = new Intent();
				in.putExtra("time", time_1 + " " + time_2);// 返回的数据（年-月-日 时:分）
				// The caller gets result code 0 and reads the combined string from the "time"
				// extra, shaped as year-M-d HH:mm with month and day unpadded.
				setResult(0, in);
				finish();
			}
			break;
		}
	}

	/**
	 * 初始化UI 包括横向列表中的日期和星期的显示
	 */
	public void initUI() {
		// 得到当前的年月日
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);// 以周一为首日
		int curYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH);// 月份,0开始的，需要+1
		int curDay = c.get(Calendar.DAY_OF_MONTH);
		c.get(Calendar.HOUR_OF_DAY);
		c.get(Calendar.MINUTE);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives 0 for Sunday,
		// which matches the switch cases below.
		int curDayofWeek = c.get(Calendar.DAY_OF_WEEK) - 1;// 星期几，0为周日
		// Length of the current month; entries whose day number would pass it are taken from the
		// next month instead.
		int maxDayOfMonth = c.getActualMaximum(Calendar.DATE);// 获取最大天数
		// 开始将curDay赋值为1
		curDay1 = 1;
		// 保存当前的星期几为全局变量
		currentDayofWeek = curDayofWeek;
		System.out.println("curDayofWeek====="+curDayofWeek);
		days = new String[7];
		zhous = new String[7];
		// Example: on the 30th of a 31-day month the strip reads M-30, M-31, then (M+1)-1 to
		// (M+1)-5, while the weekday counter keeps running across both branches. In December the
		// next month becomes 1 and curYear1 is set to the next year, which the date listener uses
		// for entries starting "1-".
		for (int i = 0; i < 7; i++) {
			String day = new String();
			String zhou = new String();
			if(curDay+i<=maxDayOfMonth){
				System.out.println("qwertyui");
				if (currentDayofWeek > 6) {
					currentDayofWeek = 0;
				}
				System.out.println("currentDayofWeek");
				// Every case builds the same month-day string; only the weekday label differs.
				switch (currentDayofWeek) {
				case 0:
					System.out.println("7==="+currentDayofWeek);
					day = "周天";
					zhou = (curMonth + 1) + "-" + (curDay + i);
					break;
				case 1:
					System.out.println("1==="+currentDayofWeek);
					day = "周一";
					zhou = (curMonth + 1) + "-" + (curDay + i);
					break;
				case 2:
					System.out.println("2==="+currentDayofWeek);
					day = "周二";
					zhou = (curMonth + 1) + "-" + (curDay + i);
					break;
				case 3:
					System.out.println("3==="+currentDayofWeek);
					day = "周三";
					zhou = (curMonth + 1) + "-" + (curDay + i);
					break;
				case 4:
					System.out.println("4==="+currentDayofWeek);
					day = "周四";
					zhou = (curMonth + 1) + "-" + (curDay + i);
					break;
				case 5:
					System.out.println("5==="+currentDayofWeek);
					day = "周五";
					zhou = (curMonth + 1) + "-" + (curDay + i);
					break;
				case 6:
					System.out.println("6==="+currentDayofWeek);
					day = "周六";
					zhou = (curMonth + 1) + "-" + (curDay + i);
					break;
				}
				currentDayofWeek++;
			}else{
				System.out.println("nfhshdflshf");
				// curMonth is 0-based, so curMonth + 2 is next month's 1-based number; only
				// December (11) goes past 12 and wraps to January.
				if (curMonth + 2 > 12) {
					curMonth1 = 1;
					curYear1 = curYear + 1;
				} else {
					curMonth1 = curMonth + 2;
				}
				if (isFist) {
					curDay1 = 1;
					isFist = false;
				}
				if (currentDayofWeek > 6) {
					currentDayofWeek = 0;
				}
				switch (currentDayofWeek) {
				case 0:
					day = "周天";
					zhou = (curMonth1) + "-" + (curDay1);
					break;
				case 1:
					day = "周一";
					zhou = (curMonth1) + "-" + (curDay1);
					break;
				case 2:
					day = "周二";
					zhou = (curMonth1) + "-" + (curDay1);
					break;
				case 3:
					day = "周三";
					zhou = (curMonth1) + "-" + (curDay1);
					break;
				case 4:
					day = "周四";
					zhou = (curMonth1) + "-" + (curDay1);
					break;
				case 5:
					day = "周五";
					zhou = (curMonth1) + "-" + (curDay1);
					break;
				case 6:
					day = "周六";
					zhou = (curMonth1) + "-" + (curDay1);
					break;
				}
				// Next-month days count up from 1 for each remaining entry.
				curDay1 += 1;
				currentDayofWeek++;
			}
			
			days[i] = day;
			zhous[i] = zhou;
		
		}
		// The adapter takes both arrays. Selecting position 0 marks today as chosen, matching the
		// time_1 that onCreate builds from zhous[0].
		hListViewAdapter = new HorizontalListViewAdapter(getApplicationContext(), days , zhous);
		System.out.println(Arrays.asList(days));
	    hListView.setAdapter(hListViewAdapter);
	    HorizontalListViewAdapter.setSelectedPosition(0);
	}
}
