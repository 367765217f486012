/*
 * Lets the user type feedback and post it to a remote endpoint, closing the screen when the server
 * accepts it. A click on the submit view rejects empty text and then calls tjbgyj. tjbgyj first
 * runs checkNetworkState, which sets the shared flag field that tjbgyj reads immediately
 * afterwards. The request posts the edit text with a fixed second argument "1". The JSON reply's
 * "flag" field decides whether to close with the server's message or just show that message.
 */
package com.example.jiajiayong_khd_activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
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

public class FkxxActivity extends Activity {
	@ViewInject(R.id.back_3)private ImageView back_3;
	@ViewInject(R.id.edit)private EditText edit;
	@ViewInject(R.id.tjpgyj)private TextView tjpgyj;
	private ConnectivityManager manag;
	/**
	 * Endpoint that receives the feedback POST.
	 */
	String url="http://service.example/clientsapp.php/Clients/insertFeedback";
	/**
	 * Set by checkNetworkState and read right away by tjbgyj; it stays false until the first check
	 * runs.
	 */
	private boolean flag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fkxx);
		// Binds the @ViewInject fields and the @OnClick handler; it must follow setContentView so
		// the ids resolve in the inflated layout.
		ViewUtils.inject(this);
	}
	@OnClick({R.id.back_3,R.id.tjpgyj})
	public void onclick(View view){
		switch(view.getId()){
		case R.id.back_3:
			finish();
			break;
		case R.id.tjpgyj:
			// Only a completely empty string is rejected; whitespace-only input such as "  " is
			// still sent.
			if(edit.getText().toString().equals("")){
				Toast.makeText(this, "请输入反馈信息", Toast.LENGTH_SHORT).show();
			}else{
				tjbgyj();
			}	
			break;
		}
	}
	//提交意见
	public void tjbgyj(){
		// The return value is ignored; the check takes effect through the flag field tested next.
		checkNetworkState();
		if(flag){
			  AsyncHttpClient client = AsyncHttpCilentUtil.getInstance(this);
			  client.post(url, RequestParamasUtils.postSuggestion(edit.getText().toString(), "1"),
					  new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String content) {
					try {
						JSONObject json = new JSONObject(content);
						// A flag of "1" means accepted: the activity finishes and the server's msg
						// is toasted. Any other value keeps the screen open so the user can retry.
						// A reply without "flag" or "msg" throws JSONException, which is only
						// logged.
						if(json.getString("flag").equals("1")){
							finish();
							Toast.makeText(FkxxActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(FkxxActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable error) {
					Toast.makeText(FkxxActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			Toast.makeText(this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}
	}
	//检查网络是否连接
	private boolean checkNetworkState() {
		// Kept in manag so isNetworkAvailable can reuse it.
		manag = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manag.getActiveNetworkInfo()!= null){
			// An active network that reports itself unavailable also leaves flag false.
			flag = manag.getActiveNetworkInfo().isAvailable();
		} else{	
			// 无网络连接
			 flag = false;
		}
		if (flag == false){
			setNetwork();
		}else{
			isNetworkAvailable();
		}
		return flag;
	}
	private static void setNetwork() {
	}

	private void isNetworkAvailable() {
		// Each state is null when the device has no network of that type.
		NetworkInfo mobileInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		State mobile = mobileInfo != null ? mobileInfo.getState() : null;
		NetworkInfo wifiInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		State wifi = wifiInfo != null ? wifiInfo.getState() : null;

		if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
		}
		if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
		}
	}
}
