/*
 * Registration screen that shows a captcha image, checks the phone number, captcha and password
 * fields on the device, and then posts the phone number and password to the server's register
 * endpoint. onCreate fills the captcha image and stores its expected text in getCode, and tapping
 * the image replaces both. The register button runs onclick's checks in a fixed order and calls
 * regist only after all of them pass. regist refreshes the flag field through checkNetworkState
 * before it sends anything. A JSON reply with flag "1" closes the activity; any other reply shows
 * the server's message.
 */
package com.example.jiajiayong_khd_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.user.Code;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends Activity {

	@ViewInject(R.id.back_18)
	private ImageView back_18;
	@ViewInject(R.id.ljzc_1)
	private TextView ljzc_1;
	@ViewInject(R.id.fwtk)
	private TextView fwtk;
	@ViewInject(R.id.vc_image_1)
	private ImageView vc_image_1;
	@ViewInject(R.id.sjh_1)
	private EditText sjh_1;
	@ViewInject(R.id.mm_1)
	private EditText mm_1;
	@ViewInject(R.id.yzm_1)
	private EditText yzm_1;

	private ConnectivityManager manag;
	private String url = "http://service.example/clientsapp.php/Index/register";
	/**
	 * Expected captcha text. It is null until onCreate runs and is replaced each time the image is
	 * tapped, so an answer typed for an older image stops matching.
	 */
	private String getCode = null;
	/**
	 * Result of the latest network check. regist reads this field rather than the method's return
	 * value, so checkNetworkState must run before it.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regist);
		// Injection must follow setContentView because the annotated views are looked up in the
		// inflated layout; the fields stay null until this runs.
		ViewUtils.inject(this);
		vc_image_1.setImageBitmap(Code.getInstance().getBitmap());
		getCode = Code.getInstance().getCode();
	}

	@OnClick({ R.id.ljzc_1, R.id.fwtk, R.id.vc_image_1, R.id.back_18 })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.ljzc_1:
			// Only the captcha is trimmed. The phone and password fields are tested untrimmed, so
			// a phone field holding only spaces passes the first check.
			String v_code = yzm_1.getText().toString().trim();
			if (!sjh_1.getText().toString().equals("")) {
				if (v_code != null && !v_code.equals("")) {
					// The match is exact and case-sensitive: typing "ab12" against a stored "AB12"
					// shows the mismatch message.
					if (v_code.equals(getCode)) {
						if (!mm_1.getText().toString().equals("")) {
							regist();
						} else {
							Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "验证码填写不正确", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "没有填写验证码", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.fwtk:
			Intent in = new Intent(RegistActivity.this, YhxyActivity.class);
			startActivity(in);
			break;
		case R.id.vc_image_1:
			vc_image_1.setImageBitmap(Code.getInstance().getBitmap());
			getCode = Code.getInstance().getCode();// 更新验证码
			break;
		case R.id.back_18:
			finish();
			break;

		default:
			break;
		}
	}

	// 注册请求方法
	public void regist() {
		checkNetworkState();
		if (flag) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			// 把参数放到请求中
			params.addBodyParameter("username", sjh_1.getText().toString());
			// Both values go as form body fields exactly as typed: the raw phone text as username
			// and the raw password as userpw.
			params.addBodyParameter("userpw", mm_1.getText().toString());
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(RegistActivity.this, "服务器异常", Toast.LENGTH_SHORT)
									.show();

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result = arg0.result;
							System.out.println("result===" + result);
							//解析json格式的数据
							JSONObject json;
							try {
								// The reply must be a JSON object with string fields flag and msg.
								// A missing key or a non-JSON body throws JSONException, which is
								// only printed, so the user then sees no message.
								json = new JSONObject(result);
								// Only the string "1" counts as success and closes the screen. Any
								// other value keeps the form open and shows the server's msg.
								if (json.getString("flag").equals("1")) {
									Toast.makeText(RegistActivity.this,
											json.getString("msg"), Toast.LENGTH_SHORT).show();
									finish();
								} else {
									Toast.makeText(RegistActivity.this,
											json.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					});
		} else {
			Toast.makeText(this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * check the network state 判断网络的连接状态
	 */
	private boolean checkNetworkState() {

		manag = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// With no active network this returns null, which is treated as offline.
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

	// 没有网络时调用，目前为空实现
	private static void setNetwork() {
	}

	// check the network state
	// 查看各网络的连接状态
	private void isNetworkAvailable() {
		// 移动网络连接状态
		NetworkInfo mobileInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// getNetworkInfo returns null for a transport the device lacks, so the state falls back to
		// null, which matches neither CONNECTED nor CONNECTING.
		NetworkInfo.State gprs = mobileInfo != null ? mobileInfo.getState() : null;
		// wifi连接状态
		NetworkInfo wifiInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;

		if (gprs == NetworkInfo.State.CONNECTED
				|| gprs == NetworkInfo.State.CONNECTING) {

		}
		if (wifi == NetworkInfo.State.CONNECTED
				|| wifi == NetworkInfo.State.CONNECTING) {

		}
	}
}
