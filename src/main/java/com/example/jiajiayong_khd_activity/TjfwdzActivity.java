/*
 * Asks for a community name and refuses an empty one with a toast. Otherwise it puts the trimmed
 * text in the extra "mKeywordText" and starts Tjfwdz_1Activity for a result. When that screen
 * returns under request code INTAGE_TJFWDZ, this screen finishes too, whatever the result code.
 * The back button simply finishes.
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

import com.example.jiajiayong_khd.R;
import com.example.jiajiayong_khd_util.AMapUtil;
import com.example.jiajiayong_khd_util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 添加服务地址: asks for the community, then lets Tjfwdz_1Activity take the detail and save it.
 * It closes together with that screen, so the address list can reload.
 */
public class TjfwdzActivity extends Activity {
	@ViewInject(R.id.back_21)
	private ImageView back_21;
	@ViewInject(R.id.keyword)
	private EditText keyword;
	@ViewInject(R.id.queren)
	private TextView queren;
	/**
	 * Request code that onActivityResult matches to know the answer comes from Tjfwdz_1Activity.
	 */
	private int INTAGE_TJFWDZ = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tjfwdz);
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.back_21, R.id.queren })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.back_21:
			finish();
			break;
		case R.id.queren:
			// Trimming makes input made only of spaces count as empty, so it is refused like no
			// input.
			String mKeywordText = keyword.getText().toString().trim();
			if (AMapUtil.IsEmptyOrNullString(mKeywordText)) {
				ToastUtil.show(TjfwdzActivity.this, "请输入小区名称");
			} else {
				Intent in = new Intent(TjfwdzActivity.this, Tjfwdz_1Activity.class);
				in.putExtra("mKeywordText", mKeywordText);
				startActivityForResult(in, INTAGE_TJFWDZ);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code and data are ignored, so a cancelled child screen also closes this one.
		if (requestCode == INTAGE_TJFWDZ) {
			finish();
		}
	}
}
