/*
 * Screen for adding a service address: a fixed keyword arrives in the mKeywordText extra and the
 * user types the rest into an edit box. The confirm button turns green while the box has text and
 * grey when it is empty. A click with text checks the network and posts both strings through
 * RequestParamasUtils.postiInsertAddress. The server's JSON reply is shown as a toast, and the
 * screen closes only when its flag equals "1".
 */
package com.example.jiajiayong_khd_activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class Tjfwdz_1Activity extends Activity {
	@ViewInject(R.id.back_22)
	private ImageView back_22;
	@ViewInject(R.id.edit_2)
	private EditText edit_2;
	@ViewInject(R.id.text_12)
	private TextView text_12;
	@ViewInject(R.id.qrtjdz)
	private TextView qrtjdz;
	private ConnectivityManager manag;
	String url = "http://service.example/clientsapp.php/Clients/insertAddress";
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题栏
		setContentView(R.layout.activity_tjfwdz_1);
		// Fills the @ViewInject fields and binds the @OnClick method, so it must follow
		// setContentView and come before text_12 is used below.
		ViewUtils.inject(this);
		text_12.setText(getIntent().getStringExtra("mKeywordText"));
		edit_2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit; the colour before the first edit comes from the layout.
				if (edit_2.getText().toString().equals("")) {
					qrtjdz.setBackgroundColor(getResources().getColor(
							R.color.hui));
				} else {
					qrtjdz.setBackgroundColor(getResources().getColor(
							R.color.green));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@OnClick({ R.id.back_22, R.id.qrtjdz })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.back_22:
			finish();
			break;
		case R.id.qrtjdz:
			// A click with an empty box does nothing, which matches the grey button.
			if (edit_2.getText().toString().equals("")) {
			} else {
				tjfwdz();
			}
			break;
		}
	}

	// 添加服务地址
	public void tjfwdz() {
		if (checkNetworkState()) {
			AsyncHttpClient httpClient = AsyncHttpCilentUtil
					.getInstance(Tjfwdz_1Activity.this);
			// The keyword text is passed first and the typed detail second.
			httpClient.post(url, RequestParamasUtils.postiInsertAddress(
					text_12.getText().toString(), edit_2.getText().toString()),
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							try {
								JSONObject object = new JSONObject(content);
								// The flag is compared as a string. A reply without flag or msg
								// throws JSONException, which is only logged, so the screen stays
								// open with no toast.
								if (object.getString("flag").equals("1")) {
									Toast.makeText(
											Tjfwdz_1Activity.this,
											object.getString("msg"),
											Toast.LENGTH_SHORT).show();
									finish();
								} else {
									Toast.makeText(
											Tjfwdz_1Activity.this,
											object.getString("msg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(Throwable error) {
							// On a network or server error the screen stays open, so the user can
							// press confirm again.
							Toast.makeText(Tjfwdz_1Activity.this, "服务器异常",
									Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			Toast.makeText(this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}
	}
	// 判断网络是否可用的方法
		private boolean checkNetworkState() {
			// 得到网络连接信息
			manag = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// 去进行判断网络是否连接
			if (manag.getActiveNetworkInfo() != null) {
				// An active network reporting itself unavailable counts as offline, and the
				// address is not sent.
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
			// 设备可能没有移动网络或WIFI，此时对应的信息为null
			NetworkInfo mobileInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// 判断GPRS是否正常　　
			NetworkInfo.State gprs = mobileInfo != null ? mobileInfo.getState() : null;
			// 判断WIFI
			NetworkInfo.State gprs1 = wifiInfo != null ? wifiInfo.getState() : null;

			if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {
			}
			if (gprs1 == NetworkInfo.State.CONNECTED || gprs1 == NetworkInfo.State.CONNECTING) {

			}
		}
}
