/*
 * Lets the user rate an order from one to five and post a written comment about it. Tapping the
 * nth of the five images fills the first n and stores n in ui, which stays "0" while no rating has
 * been chosen. The submit view checks the rating and the text, then pjsh checks connectivity and
 * posts the order, service and business ids from the launching intent along with the score and
 * text. The screen closes only when the server answers with flag "1".
 */
package com.example.jiajiayong_khd_activity;

import android.app.Activity;
import android.content.Context;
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
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PjshActivity extends Activity {
	@ViewInject(R.id.back_19)
	private ImageView back_19;// 返回键
	@ViewInject(R.id.yi)
	private ImageView yi;
	@ViewInject(R.id.er)
	private ImageView er;
	@ViewInject(R.id.san)
	private ImageView san;
	@ViewInject(R.id.si)
	private ImageView si;
	@ViewInject(R.id.wu)
	private ImageView wu;
	@ViewInject(R.id.fen)
	private TextView fen;
	@ViewInject(R.id.content_1)
	private EditText content_1;
	@ViewInject(R.id.tjpl)
	private TextView tjpl;
	String url = "http://service.example/clientsapp.php/Clients/CommentOrder";
	private ConnectivityManager manag;
	private boolean flag = false;
	/**
	 * The score is kept as a string and sent as-is; the submit branch reads "0" as not yet rated.
	 */
	String ui = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pjsh);
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.back_19, R.id.yi, R.id.er, R.id.san, R.id.si, R.id.wu,
			R.id.tjpl })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.back_19:
			finish();
			break;
		case R.id.yi:
			// Each star case repaints all five images, so picking a lower score after a higher one
			// clears the upper stars. Example: tapping san sets the first three to shi, the last
			// two to kong and ui to "3".
			yi.setImageDrawable(getResources().getDrawable(R.drawable.shi));
			er.setImageDrawable(getResources().getDrawable(R.drawable.kong));
			san.setImageDrawable(getResources().getDrawable(R.drawable.kong));
			si.setImageDrawable(getResources().getDrawable(R.drawable.kong));
			wu.setImageDrawable(getResources().getDrawable(R.drawable.kong));
			ui = "1";
			fen.setText(ui+"分好评");
			break;
		case R.id.er:
			yi.setImageDrawable(getResources().getDrawable(R.drawable.shi));
			er.setImageDrawable(getResources().getDrawable(R.drawable.shi));
			san.setImageDrawable(getResources().getDrawable(R.drawable.kong));
			si.setImageDrawable(getResources().getDrawable(R.drawable.kong));
			wu.setImageDrawable(getResources().getDrawable(R.drawable.kong));
			ui = "2";
			fen.setText(ui+"分好评");
			break;
		case R.id.san:
			yi.setImageDrawable(getResources().getDrawable(R.drawable.shi));
			er.setImageDrawable(getResources().getDrawable(R.drawable.shi));
			san.setImageDrawable(getResources().getDrawable(R.drawable.shi));
			si.setImageDrawable(getResources().getDrawable(R.drawable.kong));
			wu.setImageDrawable(getResources().getDrawable(R.drawable.kong));
			ui = "3";
			fen.setText(ui+"分好评");
			break;
		case R.id.si:
			yi.setImageDrawable(getResources().getDrawable(R.drawable.shi));
			er.setImageDrawable(getResources().getDrawable(R.drawable.shi));
			san.setImageDrawable(getResources().getDrawable(R.drawable.shi));
			si.setImageDrawable(getResources().getDrawable(R.drawable.shi));
			wu.setImageDrawable(getResources().getDrawable(R.drawable.kong));
			ui = "4";
			fen.setText(ui+"分好评");
			break;
		case R.id.wu:
			yi.setImageDrawable(getResources().getDrawable(R.drawable.shi));
			er.setImageDrawable(getResources().getDrawable(R.drawable.shi));
			san.setImageDrawable(getResources().getDrawable(R.drawable.shi));
			si.setImageDrawable(getResources().getDrawable(R.drawable.shi));
			wu.setImageDrawable(getResources().getDrawable(R.drawable.shi));
			ui = "5";
			fen.setText(ui+"分好评");
			break;
		case R.id.tjpl:
			if (ui.equals("0")) {
				Toast.makeText(this, "请评分", Toast.LENGTH_SHORT).show();
			} else if (content_1.getText().toString().equals("")) {
				Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
			} else {
				pjsh();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 评价商户
	 */
	public void pjsh() {
		// checkNetworkState writes the flag field that the next line reads; its return value is
		// not used here.
		checkNetworkState();
		if (flag) {
			AsyncHttpClient client = AsyncHttpCilentUtil.getInstance(this);
			// The three ids are extras on the intent that opened this screen; getStringExtra gives
			// null for any extra that is absent.
			RequestParams params = RequestParamasUtils
					.CommentOrder(getIntent().getStringExtra("orderid"),
							getIntent().getStringExtra("serviceid"),
							getIntent().getStringExtra("businessid"), ui,
							content_1.getText().toString());
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String arg0) {
					System.out.println(arg0);
					try {
						JSONObject obj = new JSONObject(arg0);
						// This local String hides the boolean flag field inside the callback and
						// holds the server's result code.
						String flag = obj.getString("flag");
						if (flag.equals("1")) {
							Toast.makeText(PjshActivity.this,
									obj.getString("msg"), Toast.LENGTH_SHORT).show();
							// On success the server's message is shown and the screen closes. Any
							// other code shows the message but keeps the screen open so the user
							// can submit again. A reply that is not JSON, or lacks flag or msg, is
							// only printed and shows no toast.
							finish();
						} else {
							Toast.makeText(PjshActivity.this,
									obj.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable arg0) {
					// Any request failure shows one generic toast and leaves the rating and text
					// in place.
					Toast.makeText(PjshActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			Toast.makeText(this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}
	}

	private boolean checkNetworkState() {
		// flag becomes true exactly when there is an active network and it reports itself
		// available; no active network counts as offline.
		manag = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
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
		// devices without a mobile or wifi radio return null here
		NetworkInfo mobileInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State gprs = mobileInfo != null ? mobileInfo.getState() : null;
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
		if (gprs == NetworkInfo.State.CONNECTED
				|| gprs == NetworkInfo.State.CONNECTING)
			;
		if (wifi == NetworkInfo.State.CONNECTED
				|| wifi == NetworkInfo.State.CONNECTING)
			;
	}

}
