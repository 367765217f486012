/*
 * Lists the service providers for one service in the current city and returns the chosen provider
 * to the screen that started this one. onCreate loads preferences and calls fwdp. fwdp checks
 * connectivity, posts the "serviceid" extra with the stored cityid, and turns each reply element
 * into a User row in data. Tapping a row puts that row's businessname and businessid into an
 * Intent, sets it as the result with code 0 and finishes. The caller must therefore have started
 * this screen for a result in order to read them. The back view finishes without setting a result.
 */
package com.example.jiajiayong_khd_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.jiajiayong_khd.R;
import com.example.jiajiayong_khd_adapter.FwdpAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.user.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FwdpActivity extends Activity {
	@ViewInject(R.id.back_15)private ImageView back_15;
	@ViewInject(R.id.listview_5)private ListView listview_5;
	/**
	 * Shared across instances; reassigned in onCreate before fwdp reads cityid.
	 */
	private static SharedPreferences sp;
	private FwdpAdapter adapter;
	private String url="http://service.example/clientsapp.php/Index/newGetBusiness";
	private boolean flag = false;
	private ConnectivityManager manag;
	/**
	 * Positions in the list match indices here because rows are only appended while parsing a
	 * single reply.
	 */
	private List<User> data = new ArrayList<User>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fwdp);
		ViewUtils.inject(this);
		sp = getSharedPreferences("jiajiayong_khd", Context.MODE_PRIVATE);
		fwdp();
		listview_5.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent();
				in.putExtra("businessname", data.get(position).getBusinessname());
				in.putExtra("businessid", data.get(position).getBusinessid());
				// Code 0 is the value of Activity.RESULT_CANCELED; the chosen business is carried
				// in the extras.
				setResult(0,in);
				finish();
			}
		});
	}
	@OnClick(R.id.back_15)
	public void onclick(View view){
		switch(view.getId()){
		case R.id.back_15:
			finish();
			break;
		}
	}
	//获取服务商
	public void fwdp(){
		checkNetworkState();
		if(flag){
			  HttpUtils util = new HttpUtils();
			  RequestParams map = new RequestParams();
			  // The provider list is scoped by the serviceid from the calling intent and the saved
			  // cityid, which is an empty string if none was saved.
			  map.addBodyParameter("serviceid", getIntent().getStringExtra("serviceid"));
			  map.addBodyParameter("cityid", sp.getString("cityid",""));
			  util.send(HttpMethod.POST, url, map, new RequestCallBack<String>() {      
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(FwdpActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					String result = arg0.result;
					System.out.println("result==="+result);
					// An exact "[]" reply means no providers, so only a toast is shown and the
					// list gets no adapter. Any other text, such as "[ ]", goes to the parser.
					if(result.equals("[]")){
						Toast.makeText(FwdpActivity.this, "该服务暂无服务商", Toast.LENGTH_SHORT).show();
					}else{
						try {
							JSONArray json = new JSONArray(result);
							for(int i=0;i<json.length();i++){
								// Each element must contain every key. A missing key throws
								// JSONException: rows parsed before it stay in data, but no
								// adapter is set.
								String businessid = json.getJSONObject(i).getString("businessid");
								String photo = json.getJSONObject(i).getString("photo");
								String businessname = json.getJSONObject(i).getString("businessname");
								String score = json.getJSONObject(i).getString("score");
								String address = json.getJSONObject(i).getString("address");
								String ordernum = json.getJSONObject(i).getString("ordernum");
								User user = new User();
								user.setBusinessid(businessid);
								user.setPhoto(photo);
								user.setBusinessname(businessname);
								user.setScore(score);
								user.setAddress(address);
								user.setOrdernum(ordernum);
								data.add(user);
							}
							// The adapter receives the list only after parsing completes; its
							// arguments take data first and the context second.
							adapter = new FwdpAdapter(data, FwdpActivity.this);
							listview_5.setAdapter(adapter);
						} catch (JSONException e) {
							e.printStackTrace();
						 }
					}
				}
			});
		}else{
			Toast.makeText(this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}
	}
	//检查网络是否连接
	private boolean checkNetworkState() {
		// Stores the manager for isNetworkAvailable; flag is true only when an active network
		// exists and reports itself available.
		manag = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manag.getActiveNetworkInfo()!= null){
			flag = manag.getActiveNetworkInfo().isAvailable();
		} else{	
			// 无网络连接
			flag =  false;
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
		// Reads the mobile and Wi-Fi states, null when the device lacks that network type;
		// checkNetworkState's return value comes from flag alone.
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
