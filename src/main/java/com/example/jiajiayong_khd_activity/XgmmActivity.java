/*
 * Activity that changes the stored user's password. It fills the phone field from the saved
 * "username" preference, shows a captcha from Code and, after local checks, posts the phone and
 * new password to the ChangePassword endpoint. Views come from ViewUtils.inject, and taps reach
 * the single @OnClick method. The captcha text is kept in getCode beside its bitmap and compared
 * before any request. xgmm calls checkNetworkState, which stores its result in flag, then posts,
 * and a server flag of "1" closes the screen.
 */
package com.example.jiajiayong_khd_activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiajiayong_khd.R;
import com.example.jiajiayong_khd_util.AsyncHttpCilentUtil;
import com.example.jiajiayong_khd_util.RequestParamasUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.user.Code;

import org.json.JSONException;
import org.json.JSONObject;

public class XgmmActivity extends Activity {
	@ViewInject(R.id.back_11)
	private ImageView back_11;
	@ViewInject(R.id.mm)
	private EditText mm;
	@ViewInject(R.id.sjh)
	private EditText sjh;
	@ViewInject(R.id.yzm)
	private EditText yzm;
	@ViewInject(R.id.wancheng)
	private TextView wancheng;
	@ViewInject(R.id.vc_image)
	private ImageView vc_image;

	private String url = "http://service.example/clientsapp.php/Clients/ChangePassword";
	String getCode = null;
	private ConnectivityManager manag;
	/**
	 * Static, so all instances share it; it is opened in onCreate before sjh is filled.
	 */
	private static SharedPreferences sp;
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xgmm);
		ViewUtils.inject(this);
		sp = getSharedPreferences("jiajiayong_khd", MODE_PRIVATE);
		// Prefills the phone field with the saved username; the number posted is whatever the
		// field holds at submit time, not the preference value.
		sjh.setText(sp.getString("username", ""));
		vc_image.setImageBitmap(Code.getInstance().getBitmap());
		getCode = Code.getInstance().getCode();
	}

	@OnClick({ R.id.back_11, R.id.wancheng, R.id.vc_image })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.back_11:
			finish();
			break;
		case R.id.vc_image:
			vc_image.setImageBitmap(Code.getInstance().getBitmap());
			// Refreshing reads a new bitmap and its text together, and the old captcha text is
			// discarded.
			getCode = Code.getInstance().getCode();
			break;
		case R.id.wancheng:

			String v_code = yzm.getText().toString().trim();
			// Checks run in order (phone, captcha empty, captcha mismatch, password), and the
			// first failure shows a toast and returns. The captcha comparison uses equals, so
			// letter case must match.
			if (sjh.getText().toString().equals("")) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			} else if (v_code == null || v_code.equals("")) {
				Toast.makeText(this, "没有填写验证码", Toast.LENGTH_SHORT).show();
				return;
			} else if (!v_code.equals(getCode)) {
				Toast.makeText(this, "验证码填写不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			if (mm.getText().toString().equals("")) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}
			xgmm();
			break;

		}
	}

	public void xgmm() {
		checkNetworkState();
		if (flag) {
			AsyncHttpClient client = AsyncHttpCilentUtil
					.getInstance(this);
			// Phone and password are read from the fields again after the checks and packed by
			// RequestParamasUtils.postAlertPassWord.
			client.post(url, RequestParamasUtils.postAlertPassWord(sjh
					.getText().toString(), mm.getText().toString()),
					new AsyncHttpResponseHandler() {
						public void onSuccess(String s) {
							try {
								JSONObject json = new JSONObject(s);
								// Both outcomes toast the server's msg, but only flag "1" finishes
								// the activity, so a rejected change keeps the form filled in.
								if (json.getString("flag").equals("1")) {
									Toast.makeText(XgmmActivity.this,
											json.getString("msg"),
											Toast.LENGTH_SHORT).show();
									XgmmActivity.this.finish();
								} else {
									Toast.makeText(XgmmActivity.this,
											json.getString("msg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// Any transport failure shows a generic server-error toast and keeps the
						// form open.
						public void onFailure(Throwable arg0) {
							Toast.makeText(XgmmActivity.this, "服务器异常",
									Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			Toast.makeText(this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}
	}

	// 网络状态判断
	private boolean checkNetworkState() {
		manag = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// No active network gives false; otherwise the result is the availability of the active
		// network.
		if (manag.getActiveNetworkInfo() != null) {
			flag = manag.getActiveNetworkInfo().isAvailable();
		} else {
			flag = false;
		}
		if (!flag) {
			setNetwork();
		} else {
			isNetworkAvailable();
		}
		return flag;
	}

	private static void setNetwork() {

	}

	private void isNetworkAvailable() {
		NetworkInfo mobileInfo = manag
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = manag
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// devices without a mobile or wifi radio report no info for it
		if (mobileInfo == null || wifiInfo == null) {
			return;
		}
		// Mobile is checked first; the wifi state is consulted only when mobile is neither
		// connected nor connecting.
		NetworkInfo.State gprs = mobileInfo.getState();
		NetworkInfo.State wifi = wifiInfo.getState();
		boolean isCheck = true;
		if (gprs != NetworkInfo.State.CONNECTED) {
			if (gprs == NetworkInfo.State.CONNECTING) {
				isCheck = true;
			} else {
				isCheck = false;
				if (wifi != NetworkInfo.State.CONNECTED) {
					if (wifi == NetworkInfo.State.CONNECTING) {
						isCheck = true;
					} else {
						isCheck = false;
					}
				}
			}
		}
	}
}
