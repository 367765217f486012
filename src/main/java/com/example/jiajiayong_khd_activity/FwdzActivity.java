/*
 * Shows the user's saved service addresses in a list fetched by a POST to the server, and lets the
 * user pick one or delete one. fwdz checks connectivity, fills the shared data list and builds a
 * FwdzAdapter over it. A tap returns the chosen row's address and community to the caller only in
 * selection mode. A long press opens a confirm dialog that posts a delete and removes the row on
 * success. The add button opens TjfwdzActivity, and on return the list is cleared and reloaded.
 */
package com.example.jiajiayong_khd_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiajiayong_khd.R;
import com.example.jiajiayong_khd_adapter.FwdzAdapter;
import com.example.jiajiayong_khd_util.AsyncHttpCilentUtil;
import com.example.jiajiayong_khd_util.RequestParamasUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.user.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FwdzActivity extends Activity{

	@ViewInject(R.id.tjfwdz)
	private RelativeLayout tjfwdz;
	@ViewInject(R.id.back_10)
	private ImageView back_10;//返回
	private ListView listview_2;
	/**
	 * Set only after a successful load, so it exists by the time any row can be long-pressed for
	 * deletion.
	 */
	private FwdzAdapter adapter;
	private ConnectivityManager manag;
	private String url="http://api.example/clientsapp.php/Clients/checkSelfAddress";//服务地址
	private String url_1="http://api.example/clientsapp.php/Clients/deleteSelfAddress";//删除地址
	/**
	 * Written by checkNetworkState and read by fwdz right after that call.
	 */
	private boolean flag=false;//记录网络连接状态
	/**
	 * Backs the list rows; click positions index straight into it, so its order must stay the same
	 * as the adapter's.
	 */
	private List<User> data=new ArrayList<User>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fwdz);
		ViewUtils.inject(this);
        listview_2=(ListView) findViewById(R.id.listview_2);
        fwdz();//数据的加载
        listview_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// A tap returns a result only when the launching intent has extra fwdz equal to
				// "1"; otherwise it does nothing. The result uses code 0 with address and
				// community extras.
				if("1".equals(getIntent().getStringExtra("fwdz"))){
					Intent intent=new Intent();
					intent.putExtra("address", data.get(position).getAddress());
					intent.putExtra("community", data.get(position).getCommunity());
					setResult(0,intent);
				    finish();
				}
			}
		});
        //删除数据
        listview_2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0,
					final View arg1, final int position, long arg3) {
				//定义dialog
				final Dialog adp=new Dialog(FwdzActivity.this);
				adp.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// With cancel disabled, only the two buttons close the dialog.
				adp.setCancelable(false);
				adp.setContentView(R.layout.activity_scdz_diagle);
				adp.show();
				TextView no_2=(TextView) adp.findViewById(R.id.no_2);
				TextView yes_2=(TextView) adp.findViewById(R.id.yes_2);
				//取消  
				no_2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						adp.cancel();//取消dialog
					}
				});
				//确定
				yes_2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						AsyncHttpClient client=AsyncHttpCilentUtil.getInstance(FwdzActivity.this);
						// The position captured from the long press picks which row's addressid is
						// sent for deletion.
						client.post(url_1, RequestParamasUtils.postDeleteAddress(data.get(position).getAddressid()), new AsyncHttpResponseHandler(){
							@Override
							public void onSuccess(String content) {
								try {
									JSONObject jso=new JSONObject(content);
									// On success the row is removed locally instead of reloading.
									// On any other flag the server's msg is shown and the dialog
									// stays open.
									if(jso.getString("flag").equals("1")){
									      //删除数据
										data.remove(position);
										//适配器刷新
										adapter.notifyDataSetChanged();
										//取消dialog
										adp.cancel();
									}else{
										Toast.makeText(FwdzActivity.this, jso.getString("msg"), Toast.LENGTH_SHORT).show();
									}
									
								} catch (JSONException e) {
									// Malformed JSON is only logged, and the dialog stays open.
									e.printStackTrace();
								}
							}
							
							@Override
							public void onFailure(Throwable paramThrowable) {
								// A network or server failure also leaves the dialog open.
								Toast.makeText(FwdzActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
							}
							
						});
					}
				});
				// The long press is used up here, so letting go does not also tap the row.
				return true;
			}
		});
		
	}
	@OnClick({R.id.back_10,R.id.tjfwdz})
	 public  void onclick(View view){
		 switch (view.getId()) {
		case R.id.back_10:
		    finish();
			break;
         case R.id.tjfwdz:
        	 Intent in=new Intent(FwdzActivity.this,TjfwdzActivity.class);
        	 // Request code 1 is the one onActivityResult checks before reloading.
        	 startActivityForResult(in, 1);
			break;
		}
	}
	/**
	 * Each call appends to data, so a caller must clear it first to avoid duplicate rows, as
	 * onActivityResult does.
	 */
	public  void fwdz(){
		checkNetworkState();
		if(flag){
			//请求网络数据
			final AsyncHttpClient client=AsyncHttpCilentUtil.getInstance(this);
			client.post(url, RequestParamasUtils.postAddress(), new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String content) {
					try {
						JSONObject jso=new JSONObject(content);
						if(jso.getString("flag").equals("1")){
							// The address array sits under key "0". getString returns its JSON
							// text, which is then parsed a second time.
							JSONArray jsa=new JSONArray(jso.getString("0"));

							// Every element needs all four keys. A missing one throws
							// JSONException, which ends the loop before the adapter is set and
							// leaves earlier entries in data.
							for(int i=0;i<jsa.length();i++){
								String community=jsa.getJSONObject(i).getString("community");
								String address=jsa.getJSONObject(i).getString("address");
								String addressid=jsa.getJSONObject(i).getString("addressid");
								String userid=jsa.getJSONObject(i).getString("userid");
								User user=new User();
								user.setCommunity(community);
								user.setAddress(address);
								user.setAddressid(addressid);
								user.setUserid(userid);
								data.add(user);
								
							}
							// A new adapter is built on every successful load.
							adapter=new FwdzAdapter(FwdzActivity.this,data);
							listview_2.setAdapter(adapter);
						}else{
							// Any flag other than "1" is reported as having no saved addresses.
							Toast.makeText(FwdzActivity.this, "没有服务地址", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable paramThrowable) {
					Toast.makeText(FwdzActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}
				
			});
		}else{
			Toast.makeText(FwdzActivity.this, "请检查网络是否连接", Toast.LENGTH_SHORT)
			.show();
		}
	}
	//判断网络连接状态
	private boolean checkNetworkState() {

		// flag becomes true only when there is an active network that reports itself available;
		// the return value is the same as flag.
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
	//判断网络
	private void isNetworkAvailable() {
		// Each state is null when the device reports no network of that type.
		NetworkInfo mobileInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State gprs = mobileInfo != null ? mobileInfo.getState() : null;
		NetworkInfo wifiInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
		if(gprs!=NetworkInfo.State.CONNECTED){
			NetworkInfo.State state=NetworkInfo.State.CONNECTING;
		}
		if(wifi!=NetworkInfo.State.CONNECTED){
			NetworkInfo.State state=NetworkInfo.State.CONNECTING;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads after the add screen returns with any result code, clearing data first because
		// fwdz appends.
		if(requestCode==1){
			this.data.clear();
			fwdz();
		}
	}


}
