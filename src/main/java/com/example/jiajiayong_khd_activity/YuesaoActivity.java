/*
 * Runs a booking screen for one service. onCreate shows the name and price passed in the launching
 * Intent and calls fwxq to load the service icon. The user then picks a shop, address, duration
 * and time through child activities or a dialog, and each choice rechecks the booking button's
 * colour. Child results arrive in onActivityResult, keyed by request code. Tapping the button once
 * all four choices are filled calls qrxd, which posts the order; both network calls first run
 * checkNetworkState, which sets the shared flag field they read.
 */
package com.example.jiajiayong_khd_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月嫂预约页面
 * 
 */
public class YuesaoActivity extends Activity {
	@ViewInject(R.id.fwsm_1)//服务说明1
	private TextView fwsm_1;
	@ViewInject(R.id.back_23)//返回
	private ImageView back_23;
	@ViewInject(R.id.mingcheng_1)//月嫂的名称
	private TextView mingcheng_1;
	@ViewInject(R.id.image_12)//图片
	private ImageView image_12;
	@ViewInject(R.id.jiage_1)//价格
	private TextView jiage_1;
	@ViewInject(R.id.fwdp)//服务店铺
	private RelativeLayout fwdp;
	@ViewInject(R.id.text_14)//服务店铺
	private TextView text_14;
	@ViewInject(R.id.fwdz_1)//服务地址
	private RelativeLayout fwdz_1;
	@ViewInject(R.id.text_15)//服务地址
	private TextView text_15;
	@ViewInject(R.id.fwsc)//选择月数
	private RelativeLayout fwsc;
	@ViewInject(R.id.text_16)//已选月数
	private TextView text_16;
	@ViewInject(R.id.fwsj_2)//服务时间
	private RelativeLayout fwsj_2;
	@ViewInject(R.id.text_17)//服务时间
	private TextView text_17;
	@ViewInject(R.id.gxxq)//个性需求
	private RelativeLayout gxxq;
	@ViewInject(R.id.text_13)//个需详情
	private TextView text_13;
	@ViewInject(R.id.ljyy)//立即预约
	private TextView ljyy;
	private String url="http://service.example/clientsapp.php/Index/ServiceDetail";
	private String url_1="http://service.example/clientsapp.php/Clients/insertOrder";
	DisplayImageOptions options;
	/**
	 * Static, so it is shared by every instance; it is assigned in onCreate, so clicks and
	 * requests rely on onCreate having run.
	 */
	private static SharedPreferences sp;
	/**
	 * Written by checkNetworkState and read straight after by fwxq and qrxd; false until the first
	 * check.
	 */
	private boolean flag=false;
	private ConnectivityManager manag;
	
	/**
	 * Request code for LoginActivity; onActivityResult has no branch for 0, but a returned Intent
	 * still triggers the button colour check.
	 */
	private int INTAGE_LOGIN=0;
	/**
	 * Filled only from the shop picker's result (request code 3); sent as an empty string if no
	 * shop was picked.
	 */
	private String businessid="";
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yuesao);
		// Fills the @ViewInject fields and binds onclick; it must follow setContentView and
		// precede the field use on the next line.
		ViewUtils.inject(this);
		mingcheng_1.setText(getIntent().getStringExtra("servicename"));
		// The same preferences supply userid and cityid.
		sp=getSharedPreferences("jiajiayong_khd", MODE_PRIVATE);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_stub) // 设置图片下载期间显示的图片
		.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.build();
		jiage_1.setText(getIntent().getStringExtra("price"));
		// Runs after sp and options are set, because fwxq reads both.
		fwxq();
	}
	/**
	 * One handler serves eight views. Shop, address and needs require a non-empty stored userid
	 * and otherwise open LoginActivity with code 0; time, duration, details and back need no
	 * login.
	 */
	@OnClick({R.id.back_23,R.id.fwdp,R.id.fwdz_1,R.id.fwsc,R.id.gxxq,R.id.ljyy,R.id.fwsm_1,R.id.fwsj_2})
	public void onclick(View v){
		Intent in1;
		Intent in2;
		switch (v.getId()) {
		case R.id.fwdp://服务店铺
			if(sp.getString("userid", "").equals("")){
				in2=new Intent();
				in2.setClass(YuesaoActivity.this, LoginActivity.class);
				startActivityForResult(in2, INTAGE_LOGIN);
			}else{
				in1=new Intent();
				in1.setClass(YuesaoActivity.this, FwdpActivity.class);
				in1.putExtra("serviceid", getIntent().getStringExtra("serviceid"));
				// Code 3 makes onActivityResult fill the shop name and businessid.
				startActivityForResult(in1, 3);
			}
			break;
		case R.id.fwdz_1://服务地址1
			if(sp.getString("userid", "").equals("")){
				in2=new Intent();
				in2.setClass(YuesaoActivity.this, LoginActivity.class);
				startActivityForResult(in2, INTAGE_LOGIN);
			}else{
				in1=new Intent();
				in1.setClass(YuesaoActivity.this, FwdzActivity.class);
				in1.putExtra("fwdz", "1");
				// Code 1 makes onActivityResult fill the address text.
				startActivityForResult(in1, 1);
			}
			break;
		case R.id.fwsj_2://服务时间
			in1=new Intent();
			in1.setClass(YuesaoActivity.this, FwsjActivity.class);
			// Code 4 makes onActivityResult fill the time text.
			startActivityForResult(in1, 4);
			break;	
		case R.id.fwsc://选择月数
			// Duration never goes through onActivityResult, so each of the four options writes its
			// fixed label into text_16, closes the dialog and repeats the ready check itself.
			final Dialog adp=new Dialog(YuesaoActivity.this);
			adp.requestWindowFeature(Window.FEATURE_NO_TITLE);
			adp.setCancelable(true);
			adp.setContentView(R.layout.activity_fwsc);
			adp.show();
			TextView yzs=(TextView) adp.findViewById(R.id.yzs);
			TextView szl=(TextView) adp.findViewById(R.id.szl);
			TextView qzse=(TextView) adp.findViewById(R.id.qzse);
			TextView seys=(TextView) adp.findViewById(R.id.seys);
			yzs.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					text_16.setText("1-3个月");
					adp.cancel();
					// The button is grey (qianhui) if any of duration, shop, address or time is
					// empty. For example, with only the shop still missing it stays grey, and it
					// turns green once the shop is filled. Personal needs (text_13) are optional.
					if(text_16.getText().toString().equals("")||text_14.getText().toString().equals("")||text_15.getText().toString().equals("")||text_17.getText().toString().equals("")){
						ljyy.setBackgroundColor(getResources().getColor(R.color.qianhui));
					}else{
						ljyy.setBackgroundColor(getResources().getColor(R.color.green));
					}
				}
			});
			szl.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					text_16.setText("4-6个月");
					adp.cancel();
					if(text_16.getText().toString().equals("")||text_14.getText().toString().equals("")||text_15.getText().toString().equals("")||text_17.getText().toString().equals("")){
						ljyy.setBackgroundColor(getResources().getColor(R.color.qianhui));
					}else{
						ljyy.setBackgroundColor(getResources().getColor(R.color.green));
					}
				}
			});
			qzse.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					text_16.setText("7-12个月");
					adp.cancel();
					if(text_16.getText().toString().equals("")||text_14.getText().toString().equals("")||text_15.getText().toString().equals("")||text_17.getText().toString().equals("")){
						ljyy.setBackgroundColor(getResources().getColor(R.color.qianhui));
					}else{
						ljyy.setBackgroundColor(getResources().getColor(R.color.green));
					}
				}
			});
			seys.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					text_16.setText("12个月以上");
					adp.cancel();
					if(text_16.getText().toString().equals("")||text_14.getText().toString().equals("")||text_15.getText().toString().equals("")||text_17.getText().toString().equals("")){
						ljyy.setBackgroundColor(getResources().getColor(R.color.qianhui));
					}else{
						ljyy.setBackgroundColor(getResources().getColor(R.color.green));
					}
				}
			});
			break;
		case R.id.gxxq://个性需求
			if (sp.getString("userid", "").equals("")) {
				in2 = new Intent();
				in2.setClass(YuesaoActivity.this, LoginActivity.class);
				startActivityForResult(in2, INTAGE_LOGIN);
			} else {
				in1 = new Intent();
				in1.setClass(YuesaoActivity.this, GdxqActivity.class);
				// Passes the current needs text, so the editor starts from what was already
				// entered.
				in1
						.putExtra("individualneeds", text_13.getText()
								.toString());
				startActivityForResult(in1, 2);
			}
			break;
		case R.id.ljyy://立即预约
			// The button stays clickable while grey, so this four-field check is what stops an
			// incomplete order from being posted.
			if(!(text_16.getText().toString().equals("")||text_14.getText().toString().equals("")||text_15.getText().toString().equals("")||text_17.getText().toString().equals(""))){
				qrxd();
			}
			break;
		case R.id.back_23:
			finish();
			break;
		case R.id.fwsm_1:
			// Opens the service details without a login check and without expecting a result.
			Intent in=new Intent(YuesaoActivity.this,FwsmActivity.class);
			in.putExtra("serviceid", getIntent().getStringExtra("serviceid"));
			in.putExtra("servicename", getIntent().getStringExtra("servicename"));
			startActivity(in);
			break;
		default:
			break;
		}
	}
	//月嫂详情
	public void fwxq(){
		// The return value is ignored; the flag field set by this call decides the branch.
		checkNetworkState();
		if(flag){
			AsyncHttpClient client = AsyncHttpCilentUtil
					.getInstance(YuesaoActivity.this);
			// Sends an empty string for the city if none is stored.
			RequestParams params=RequestParamasUtils.postBusiness(sp.getString("cityid", ""), getIntent().getStringExtra("serviceid"));
			client.post(url, params,
					new AsyncHttpResponseHandler() {
						public void onSuccess(String arg0) {
							try {
								JSONObject json=new JSONObject(arg0);
								String netserviceicon=json.getString("netserviceicon");
								// Initialises the global ImageLoader before use, because
								// displayImage needs an initialised instance.
								ImageLoader.getInstance().init(
										ImageLoaderConfiguration.createDefault(YuesaoActivity.this));
								// If the response lacks netserviceicon, a JSONException skips this
								// call and the view keeps its loading stub.
								ImageLoader.getInstance().displayImage("http://service.example/Public/serviceicon/"+netserviceicon,
										image_12, options);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						};
						public void onFailure(Throwable arg0) {
							Toast.makeText(YuesaoActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
						};
					});
		}else{
			Toast.makeText(YuesaoActivity.this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}
	}
	// 判断是否有网络可用
		private boolean checkNetworkState() {
			// 得到网络连接信息
			manag = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// 去进行判断网络是否连接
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
		// 查看移动网络和WiFi的连接状态
		private void isNetworkAvailable() {
			NetworkInfo mobileInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// getNetworkInfo can return null on devices without that network type, hence the
			// null-safe state lookup.
			State gprs = mobileInfo != null ? mobileInfo.getState() : null;
			NetworkInfo wifiInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			State wifi = wifiInfo != null ? wifiInfo.getState() : null;
			if (gprs == NetworkInfo.State.CONNECTED
					|| gprs == NetworkInfo.State.CONNECTING) {
			}
			if (wifi == NetworkInfo.State.CONNECTED
					|| wifi == NetworkInfo.State.CONNECTING) {
			}
		}
		@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when a child activity ends without setResult (for example on back), and
		// then neither the texts nor the button colour change.
		if (data!=null) {
			if (requestCode == 3) {
				Bundle bundle=data.getExtras();
				text_14.setText(bundle.getString("businessname"));
				businessid=bundle.getString("businessid");
			}else if (requestCode == 1) {
				Bundle bundle=data.getExtras();
				// Joined with no separator. For example, "Garden Court" and "3-101" become "Garden
				// Court3-101", and this text is what the order sends as the address.
				text_15.setText(bundle.getString("community")+bundle.getString("address"));
			}else if(requestCode==2){
				Bundle bundle=data.getExtras();
				text_13.setText(bundle.getString("individualneeds"));
			} else if (requestCode==4) {
				Bundle bundle=data.getExtras();
				text_17.setText(bundle.getString("time"));
			}
			// Repeats the four-field ready check after any child result, because any of them may
			// have completed the form.
			if(text_14.getText().toString().equals("")||text_16.getText().toString().equals("")||text_15.getText().toString().equals("")||text_17.getText().toString().equals("")){
				ljyy.setBackgroundColor(getResources().getColor(R.color.qianhui));
			}else{
				ljyy.setBackgroundColor(getResources().getColor(R.color.green));
			}
		}
		}
	public void qrxd(){
		checkNetworkState();
		if(flag){
			AsyncHttpClient client = AsyncHttpCilentUtil
					.getInstance(YuesaoActivity.this);
			// The remark joins the duration and needs with two spaces. For example, "4-6个月" and
			// "night care" give "4-6个月  night care"; with needs empty, the remark ends in two
			// spaces.
			RequestParams params=RequestParamasUtils.postInsertOrder(sp.getString("cityid", ""), getIntent().getStringExtra("serviceid"),text_17.getText().toString(),text_15.getText().toString(), text_16.getText().toString()+"  "+text_13.getText().toString(), businessid, "1");
			client.post(url_1, params,
					new AsyncHttpResponseHandler() {
						public void onSuccess(String arg0) {
							JSONObject json;
							try {
								json = new JSONObject(arg0);
								// This local flag shadows the field. A server flag of "1" shows
								// the message and closes the screen; any other value shows the
								// message and leaves the form as it is.
								String flag = json.getString("flag");
								if (flag.equals("1")) {
									Toast.makeText(YuesaoActivity.this,
											json.getString("msg"), Toast.LENGTH_SHORT).show();
									finish();
								} else {
									Toast.makeText(YuesaoActivity.this,
											json.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								// A malformed response is only logged, so the user sees no toast.
								e.printStackTrace();
							}
						};
						public void onFailure(Throwable arg0) {
							Toast.makeText(YuesaoActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
						};
					});
		}else{
			Toast.makeText(YuesaoActivity.this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}
	}
}
