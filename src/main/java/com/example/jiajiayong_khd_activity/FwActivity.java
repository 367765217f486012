/*
 * Shows the services of one category in a grid and opens a detail screen for the tapped service.
 * onCreate labels the screen with the "typename" extra and calls fw, which checks connectivity and
 * posts the stored cityid and the incoming "typeid" extra. The reply's first object supplies the
 * typeid kept in the field and a servicelist whose entries become User rows in data. The adapter
 * and the item-click listener both use data. The listener routes to YuesaoActivity when typeid is
 * "8" or "6" and to FwxqActivity otherwise, passing the tapped service's name, price and id. When
 * the network is down, the request fails or the list is "null", the grid is hidden and the zwfw
 * view is shown instead.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiajiayong_khd.R;
import com.example.jiajiayong_khd_adapter.FwAdapter;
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

public class FwActivity extends Activity {
	@ViewInject(R.id.back_20)private ImageView back_20;
	@ViewInject(R.id.gridview_1)private GridView gridview_1;
	@ViewInject(R.id.zwfw)private RelativeLayout zwfw;
	@ViewInject(R.id.fw_1)private TextView fw_1;
	private FwAdapter adapter;
	/**
	 * Static, so all instances share it; each onCreate reassigns it before fw reads cityid from
	 * it.
	 */
	private static SharedPreferences sp;
	private String url ="http://service.example/clientsapp.php/Index/GetOneServiceTypes";
	private ConnectivityManager manag;
	private boolean flag = false;
	/**
	 * Filled only by the success callback, so grid positions match indices here.
	 */
	private List<User> data = new ArrayList<User>();
	/**
	 * Set from the server reply rather than the intent extra; it decides which screen a tapped
	 * service opens.
	 */
	private String typeid="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fw);
		ViewUtils.inject(this);
		// Loaded before fw so the request can read the saved cityid; a missing key sends an empty
		// string.
		sp = getSharedPreferences("jiajiayong_khd", Context.MODE_PRIVATE);
		fw_1.setText(getIntent().getStringExtra("typename"));
		fw();
		gridview_1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Types "8" and "6" both open YuesaoActivity. For example, typeid "6" at position
				// 2 sends data.get(2)'s name, price and id there.
				if(typeid.equals("8")){
					Intent in = new Intent(FwActivity.this,YuesaoActivity.class);
					in.putExtra("servicename", data.get(position).getServicename());
					in.putExtra("price", data.get(position).getPrice());
					in.putExtra("serviceid", data.get(position).getServiceid());
					startActivity(in);
				}else if(typeid.equals("6")){
					Intent in = new Intent(FwActivity.this,YuesaoActivity.class);
					in.putExtra("servicename", data.get(position).getServicename());
					in.putExtra("price", data.get(position).getPrice());
					in.putExtra("serviceid", data.get(position).getServiceid());
					startActivity(in);
				}else{
					Intent in = new Intent(FwActivity.this,FwxqActivity.class);
					in.putExtra("servicename", data.get(position).getServicename());
					in.putExtra("price", data.get(position).getPrice());
					in.putExtra("serviceid", data.get(position).getServiceid());
					startActivity(in);
				}
			}
		});
	}
	@OnClick(R.id.back_20)
	public void onclick(View view){
		switch(view.getId()){
		case R.id.back_20:
			finish();
			break;
		}
	}
	//获取服务
	public void fw(){
		checkNetworkState();
		if(flag){
			  // A new HttpUtils is created per call; the callback runs later, after fw has
			  // returned.
			  HttpUtils util= new HttpUtils();
			  RequestParams map = new RequestParams();
			  map.addBodyParameter("cityid", sp.getString("cityid",""));
			  // Sends the caller's typeid extra; the reply's typeid may then replace the field.
			  map.addBodyParameter("typeid", getIntent().getStringExtra("typeid"));
			  util.send(HttpMethod.POST, url, map, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException exception, String arg1) {
					Toast.makeText(FwActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
					gridview_1.setVisibility(View.GONE);
					zwfw.setVisibility(View.VISIBLE);
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					String result = arg0.result;
					System.out.println("result======"+result);
					try {
						JSONArray array = new JSONArray(result);
						// Only the first array element is read. An empty array throws
						// JSONException and leaves the views as they were.
						typeid = array.getJSONObject(0).getString("typeid");
						String servicelist = array.getJSONObject(0).getString("servicelist");
						// The server sends the literal text "null" when the category has no
						// services, which switches to the zwfw placeholder.
						if(!servicelist.equals("null")){
							JSONArray json = new JSONArray(servicelist);
							for(int i=0;i<json.length();i++){
								String servicename = json.getJSONObject(i).getString("servicename");
								String serviceicon = json.getJSONObject(i).getString("serviceicon");
								String price = json.getJSONObject(i).getString("price");
								String serviceid = json.getJSONObject(i).getString("serviceid");
								User user = new User();
								user.setServicename(servicename);
								user.setServiceicon(serviceicon);
								user.setPrice(price);
								user.setServiceid(serviceid);
								// Rows are appended in reply order, which is the order the grid
								// shows.
								data.add(user);
							}
							// Built after the loop, so the adapter receives the complete list.
							adapter = new FwAdapter(FwActivity.this, data);
							gridview_1.setAdapter(adapter);
							gridview_1.setVisibility(View.VISIBLE);
							zwfw.setVisibility(View.GONE);
						}else{
							gridview_1.setVisibility(View.GONE);
							zwfw.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			// Shows the same placeholder as an empty list, plus a toast asking the user to check
			// the connection.
			gridview_1.setVisibility(View.GONE);
			zwfw.setVisibility(View.VISIBLE);
			Toast.makeText(this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}
	}
	
	//检查网络是否连接
	private boolean checkNetworkState() {
		// flag becomes true only when an active network exists and reports itself available.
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
		// Each state is null when the device lacks that network type; checkNetworkState's return
		// value comes from flag alone.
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
