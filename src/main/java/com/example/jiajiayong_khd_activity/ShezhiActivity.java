/*
 * Settings screen that links to the membership, user agreement and FAQ screens, offers a
 * customer-service call and logout, and shows the app version. The logged-in state is the userid
 * string in the jiajiayong_khd preferences. An empty userid hides the logout button, and
 * confirming logout writes an empty userid and hides the button again. Both pop-ups are plain
 * dialogs that only their own buttons can close.
 */
package com.example.jiajiayong_khd_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jiajiayong_khd.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 设置
 * 
 */
public class ShezhiActivity extends Activity {
	@ViewInject(R.id.back)
	private ImageView back;
	@ViewInject(R.id.hyjm)
	private RelativeLayout hyjm;
	@ViewInject(R.id.yhxy)
	private RelativeLayout yhxy;
	@ViewInject(R.id.cjwt)
	private RelativeLayout cjwt;
	@ViewInject(R.id.lxkf)
	private RelativeLayout lxkf;
	@ViewInject(R.id.bbh)
	private TextView bbh;
	@ViewInject(R.id.tcdl)
	private TextView tcdl;
	/**
	 * These fields are static, so every instance shares them, and each onCreate reassigns them;
	 * the logout handler writes through edit.
	 */
	private static SharedPreferences sp;
	private static SharedPreferences.Editor edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shezhi);
		ViewUtils.inject(this);
		sp = this.getSharedPreferences("jiajiayong_khd", Context.MODE_PRIVATE);
		edit = sp.edit();
		// A missing key and an empty string both read as "", so either one hides logout.
		if (sp.getString("userid", "").equals("")) {
			tcdl.setVisibility(View.GONE);
		} else {
			tcdl.setVisibility(View.VISIBLE);
		}
		getVersion();
	}

	@OnClick({ R.id.hyjm, R.id.yhxy, R.id.cjwt, R.id.lxkf, R.id.tcdl, R.id.back })
	public void onclick(View v) {
		Intent in;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.hyjm:
			in = new Intent(ShezhiActivity.this, HyyActivity.class);
			startActivity(in);
			break;
		case R.id.yhxy:
			in = new Intent(ShezhiActivity.this, YhxyActivity.class);
			startActivity(in);
			break;
		case R.id.cjwt:
			in = new Intent(ShezhiActivity.this, CjwtActivity.class);
			startActivity(in);
			break;
		case R.id.lxkf:
			final Dialog adp = new Dialog(this);
			adp.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The dialog is not cancelable, so back presses and outside taps are ignored and only
			// the no and yes buttons close it.
			adp.setCancelable(false);
			adp.setContentView(R.layout.activity_dialog);
			adp.show();
			// These views come from the dialog's own layout and can only be found after
			// setContentView on the dialog.
			TextView text = (TextView) adp.findViewById(R.id.text_1);
			text.setText("拨打客服电话：0000-00000000");
			TextView no = (TextView) adp.findViewById(R.id.no);
			TextView yes = (TextView) adp.findViewById(R.id.yes);
			no.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					adp.cancel();// 隐藏adp对话框
				}
			});
			yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_CALL places the call without a dialer confirmation step. It needs the
					// CALL_PHONE permission, and without it startActivity throws
					// SecurityException.
					Intent intentPhone = new Intent(
							Intent.ACTION_CALL,
							Uri.parse("tel:" + "0000-00000000"));
					startActivity(intentPhone);
					adp.cancel();
				}
			});
			break;
		case R.id.tcdl:
			final Dialog adp_1 = new Dialog(this);
			adp_1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			adp_1.setCancelable(false);
			adp_1.setContentView(R.layout.activity_tcdl_dialog);
			adp_1.show();
			TextView no_1 = (TextView) adp_1.findViewById(R.id.no_1);
			TextView yes_1 = (TextView) adp_1.findViewById(R.id.yes_1);
			no_1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					adp_1.cancel();// 隐藏adp对话框
				}
			});
			yes_1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// commit writes synchronously, so the empty userid is saved before the dialog
					// closes, and later reads of userid see it as empty.
					edit.putString("userid", "").commit();
					tcdl.setVisibility(View.GONE);
					adp_1.cancel();
				}
			});
			break;

		default:
			break;
		}
	}

	public void getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			// This looks up the app's own package name; any NameNotFoundException is only printed,
			// and the label keeps its layout text.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			// A versionName of 1.2 gives the label " V 1.2".
			bbh.setText(" V " + version);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

	}
}
