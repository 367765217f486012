/*
 * Signs the user in with phone and password. onCreate prefills both boxes from the
 * "jiajiayong_khd" preferences. The login button checks that both are non-empty and calls ljdl,
 * which checks connectivity and posts the credentials. When the server flag is "1", the user id,
 * name, phone and password are saved to those preferences and the screen closes, so the next visit
 * starts prefilled. The other buttons open the password-reset and registration screens.
 */
package com.example.jiajiayong_khd_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	@ViewInject(R.id.back_6)
	private ImageView back_6;
	@ViewInject(R.id.phone)
	private EditText phone;
	@ViewInject(R.id.password)
	private EditText password;
	@ViewInject(R.id.wjmm)
	private TextView wjmm;
	@ViewInject(R.id.ljdl)
	private TextView ljdl;
	@ViewInject(R.id.ljzc)
	private TextView ljzc;

	private ConnectivityManager manag;
	String url = "http://homeservice.example/clientsapp.php/Index/login";

	/**
	 * Set by checkNetworkState. ljdl reads this field, not the method's return value.
	 */
	private boolean flag = false;
	/**
	 * These are static, so every instance shares them, and each onCreate reassigns them.
	 */
	private static SharedPreferences sp;
	private static SharedPreferences.Editor edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actiity_login);
		ViewUtils.inject(this);
		sp = this.getSharedPreferences("jiajiayong_khd", MODE_PRIVATE);
		edit = sp.edit();
		// Empty on first use. After a successful login these hold the credentials last saved in
		// ljdl.
		phone.setText(sp.getString("phone", ""));
		password.setText(sp.getString("password", ""));
	}

	@OnClick({ R.id.back_6, R.id.wjmm, R.id.ljdl, R.id.ljzc })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.back_6:
			finish();
			break;
		case R.id.wjmm:
			Intent in_1 = new Intent(LoginActivity.this,
					com.example.jiajiayong_khd_activity.Wjmm.class);
			startActivity(in_1);
			break;
		case R.id.ljdl:
			// The phone is checked first, so with both boxes empty only the phone prompt is shown.
			if (phone.getText().toString().equals("")) {
				Toast.makeText(LoginActivity.this, "请输入您的手机号",
						Toast.LENGTH_SHORT).show();
			} else if (password.getText().toString().equals("")) {
				Toast.makeText(LoginActivity.this, "请输入您的密码",
						Toast.LENGTH_SHORT).show();
			} else {
				ljdl();
			}
			break;
		case R.id.ljzc:
			Intent in = new Intent(LoginActivity.this,
					com.example.jiajiayong_khd_activity.RegistActivity.class);
			startActivity(in);
			break;
		default:
			break;
		}
	}

	// logs in and stores the returned user and the credentials
	public void ljdl() {
		checkNetworkState();
		if (flag) {
			AsyncHttpClient client = AsyncHttpCilentUtil.getInstance(this);
			// The boxes are read when the request is built and read again in onSuccess. Edits made
			// while the request is in flight are therefore what gets saved.
			client.post(url, RequestParamasUtils.postLogin(phone.getText()
					.toString(), password.getText().toString()),
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String arg0) {
							try {

								JSONObject json = new JSONObject(arg0);
								// Any flag other than "1" shows the server's msg and leaves the
								// screen open. A missing key goes to the catch, which only prints
								// the exception.
								if (json.getString("flag").equals("1")) {
									String userid = json.getString("userid");
									String username = json
											.getString("username");
									// Each commit writes synchronously before the next put runs.
									edit.putString("userid", userid).commit();
									edit.putString("username", username)
											.commit();
									edit.putString("phone",
											phone.getText().toString())
											.commit();
									edit.putString("password",
											password.getText().toString())
											.commit();

									Toast.makeText(LoginActivity.this,
											json.getString("msg"),
											Toast.LENGTH_SHORT).show();
									finish();
								} else {
									Toast.makeText(LoginActivity.this,
											json.getString("msg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable arg0) {
							Toast.makeText(LoginActivity.this, "服务器异常",
									Toast.LENGTH_SHORT).show();
						}

					});
		} else {
			Toast.makeText(this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}
	}

	private boolean checkNetworkState() {
		manag = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network counts as offline. Otherwise the active network's isAvailable decides.
		if (manag.getActiveNetworkInfo() != null) {
			flag = manag.getActiveNetworkInfo().isAvailable();
		} else {
			flag = false;
		}
		if (flag == false) {
			setNetwork();
		} else {
			isNetworkAvailable();
		}
		return flag;
	}

	private static void setNetwork() {
	}

	// reads the mobile and wifi states; the results are not used
	private void isNetworkAvailable() {
		NetworkInfo mobileInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State gprs = mobileInfo != null ? mobileInfo.getState() : null;
		NetworkInfo wifiInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
		if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {
		}
		if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
		}
	}
}
