/*
 * Lets the user edit a free-text individual-needs note and hand it back to the screen that opened
 * this one. onCreate fills the box from the "individualneeds" extra of the starting intent. The
 * confirm button returns the edited text under that same key, so the caller reads the result with
 * the key it sent.
 */
package com.example.jiajiayong_khd_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiajiayong_khd.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class GdxqActivity extends Activity {
	@ViewInject(R.id.back_14)
	private ImageView back_14;
	@ViewInject(R.id.queding)
	private TextView queding;
	@ViewInject(R.id.edit_1)
	private EditText edit_1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gdxq);
		ViewUtils.inject(this);
		Intent in = getIntent();
		edit_1.setText(in.getStringExtra("individualneeds"));
	}
	@OnClick({R.id.back_14,R.id.queding})
	public void onclick(View v){
		switch (v.getId()) {
		case R.id.back_14:
			finish();
			break;
		case R.id.queding:
			// Only an exactly empty box is refused. A box holding just spaces passes and is
			// returned as it is.
			if(edit_1.getText().toString().equals("")){
				Toast.makeText(GdxqActivity.this, "请输入个性需求",
						Toast.LENGTH_SHORT).show();
			}else{
			// hand the entered needs back to the calling activity
			Intent in = new Intent();
			in.putExtra("individualneeds", edit_1.getText().toString());
			setResult(0,in);
			finish();
			}
			break;
		default:
			break;
		}
	}

}
