/*
 * Shows a welcome screen without a title bar; its start button opens XzcsActivity and closes this
 * screen. xUtils binds the annotated field and the click method when inject runs.
 */
package com.example.jiajiayong_khd_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.jiajiayong_khd.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 欢迎界面: its start button leads to choosing the service city.
 */
public class HyyActivity extends Activity {
	@ViewInject(R.id.start_Button)
	private TextView start_Button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hyy);
		// Must come after setContentView, because injection looks up the views in the inflated
		// layout.
		ViewUtils.inject(this);
	}

	@OnClick(R.id.start_Button)
	public void onclick(View view) {
		startActivity(new Intent(HyyActivity.this, XzcsActivity.class));
		// Finishing takes the welcome screen off the back stack, so Back from the next screen does
		// not return here.
		finish();
	}
}
