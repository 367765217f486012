/*
 * Runs a four-tab bottom bar whose tabs swap fragments in the R.id.content container. Tab clicks,
 * the first creation and a resume whose intent carries the login flag all go through
 * setTabSelection. In one transaction it hides every fragment already made, repaints the four
 * icons and labels so only the chosen tab is highlighted, then shows or adds that tab's fragment.
 * Tabs 0 and 3 keep one fragment for the life of the activity, while tabs 1 and 2 get a fresh one
 * each time. The back key needs two presses within two seconds to close the app.
 */
package com.example.jiajiayong_khd_activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiajiayong_khd.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MainActivity extends FragmentActivity {
	@ViewInject(R.id.shouye)
	private RelativeLayout shouye;
	@ViewInject(R.id.dingdan)
	private RelativeLayout dingdan;
	@ViewInject(R.id.wode)
	private RelativeLayout wode;
	@ViewInject(R.id.shenghuo)
	private RelativeLayout shenghuo;
	@ViewInject(R.id.shou)
	private TextView shou;
	@ViewInject(R.id.ding)
	private TextView ding;
	@ViewInject(R.id.wo)
	private TextView wo;
	@ViewInject(R.id.sheng)
	private TextView sheng;
	/**
	 * Each icon switches between two drawables: the first shows b8 when its tab is chosen and b9
	 * otherwise, and the others show b11, b13 and b15 when chosen and b10, b12 and b14 otherwise.
	 */
	@ViewInject(R.id.b8)
	private ImageView b8;
	@ViewInject(R.id.b10)
	private ImageView b10;
	@ViewInject(R.id.b12)
	private ImageView b12;
	@ViewInject(R.id.b14)
	private ImageView b14;
	
	private FragmentManager fragmentManager;
	/**
	 * Each tab's fragment stays null until that tab is first chosen, and hideFragments skips the
	 * null ones.
	 */
	private ShouyeActivity shouye_1;
	private WdddActivity wddd_1;
	private WodeActivity wode_1;
	private ShenghuoActivity shenghuo_1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		
		// This must be set before setTabSelection(0), which begins its transaction on it.
		fragmentManager=getFragmentManager();
		setTabSelection(0);
	}

	@OnClick({R.id.shouye,R.id.dingdan,R.id.wode,R.id.shenghuo})
	public void onclick(View v){
		switch (v.getId()) {
		case R.id.shouye:
			setTabSelection(0);
			break;
		case R.id.dingdan:
			setTabSelection(1);
			break;
		case R.id.wode:
			setTabSelection(2);
			break;
		case R.id.shenghuo:
			setTabSelection(3);
			break;

		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	private void setTabSelection(int index){
		FragmentTransaction manager=fragmentManager.beginTransaction();
		hideFragments(manager);
		switch (index) {
		case 0:
			b8.setImageDrawable(getResources().getDrawable(R.drawable.b8));
			b10.setImageDrawable(getResources().getDrawable(R.drawable.b10));
			b12.setImageDrawable(getResources().getDrawable(R.drawable.b12));
			b14.setImageDrawable(getResources().getDrawable(R.drawable.b14));
			
			shou.setTextColor(getResources().getColor(R.color.green));
			ding.setTextColor(getResources().getColor(R.color.hei));
			wo.setTextColor(getResources().getColor(R.color.hei));
			sheng.setTextColor(getResources().getColor(R.color.hei));
			// The home fragment is added once and afterwards only shown again, so the same
			// instance is reused across switches.
			if (shouye_1==null) {
				shouye_1=new ShouyeActivity();
				manager.add(R.id.content, shouye_1);
			}else {
				manager.show(shouye_1);
			}
			break;
		case 1:
			b8.setImageDrawable(getResources().getDrawable(R.drawable.b9));
			b10.setImageDrawable(getResources().getDrawable(R.drawable.b11));
			b12.setImageDrawable(getResources().getDrawable(R.drawable.b12));
			b14.setImageDrawable(getResources().getDrawable(R.drawable.b14));
			
			shou.setTextColor(getResources().getColor(R.color.hei));
			ding.setTextColor(getResources().getColor(R.color.green));
			wo.setTextColor(getResources().getColor(R.color.hei));
			sheng.setTextColor(getResources().getColor(R.color.hei));
				// Orders and me are built anew each time, so they show orders and logins made
				// elsewhere; the one built before is removed.
				if (wddd_1!=null) {
					manager.remove(wddd_1);
				}
				wddd_1=new WdddActivity();
				manager.add(R.id.content,wddd_1);
			
			break;
		case 2:
			b8.setImageDrawable(getResources().getDrawable(R.drawable.b9));
			b10.setImageDrawable(getResources().getDrawable(R.drawable.b10));
			// Example: choosing tab 2 sets b12 to b13, puts the other three icons on their idle
			// drawables and colors only the wo label green.
			b12.setImageDrawable(getResources().getDrawable(R.drawable.b13));
			b14.setImageDrawable(getResources().getDrawable(R.drawable.b14));
			
			shou.setTextColor(getResources().getColor(R.color.hei));
			ding.setTextColor(getResources().getColor(R.color.hei));
			wo.setTextColor(getResources().getColor(R.color.green));
			sheng.setTextColor(getResources().getColor(R.color.hei));
			if (wode_1!=null) {
				manager.remove(wode_1);
			}
			wode_1=new WodeActivity();
			manager.add(R.id.content, wode_1);
			
			break;
		case 3:
			b8.setImageDrawable(getResources().getDrawable(R.drawable.b9));
			b10.setImageDrawable(getResources().getDrawable(R.drawable.b10));
			b12.setImageDrawable(getResources().getDrawable(R.drawable.b12));
			b14.setImageDrawable(getResources().getDrawable(R.drawable.b15));
			
			shou.setTextColor(getResources().getColor(R.color.hei));
			ding.setTextColor(getResources().getColor(R.color.hei));
			wo.setTextColor(getResources().getColor(R.color.hei));
			sheng.setTextColor(getResources().getColor(R.color.green));
			if (shenghuo_1==null) {
				shenghuo_1=new ShenghuoActivity();
				manager.add(R.id.content, shenghuo_1);
			}else {
				manager.show(shenghuo_1);
			}
			
			break;

		default:
			break;
		}
		manager.commit();
	}
	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction manager){
		if (shouye_1!=null) {
			manager.hide(shouye_1);
		}
		if (wode_1!=null) {
			manager.hide(wode_1);
		}
		if (shenghuo_1!=null) {
			manager.hide(shenghuo_1);
		}
		if (wddd_1!=null) {
			manager.hide(wddd_1);
		}
	}
	@Override
	protected void onResume() {
		Intent intent=getIntent();
		// The flag comes from the intent returned by getIntent, so each resume while that intent
		// holds 1 switches to tab 2 and rebuilds its fragment. On first start this runs right
		// after onCreate chose tab 0.
		int userloginFlag=intent.getIntExtra("userloginflag", 0);
		if (userloginFlag==1) {
			setTabSelection(2);
		}
		super.onResume();
	}

	private long exitTime=0;

	/**
	 * 再按一次退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Because exitTime starts at 0, the first back press always shows the toast. Example:
			// a press at time t records t; another at t+1500 ms exits, while one at t+2500 ms
			// shows the toast again and records the new time.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// finish closes this activity, then System.exit ends the whole process.
				finish();
				System.exit(0);
			}
			// Every back key down is consumed, so the default back handling never runs; other keys
			// go to the superclass.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}
}
