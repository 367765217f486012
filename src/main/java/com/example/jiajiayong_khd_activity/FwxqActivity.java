/*
 * Shows one service's details and collects what is needed to place an order for it. onCreate shows
 * the service name and calls fwxq, which posts the city and service id and fills in the price and
 * icon. The user picks address, time, shop and personal needs in child activities started for
 * result with codes 1–4. onActivityResult writes the answers into text_5/text_6, time,
 * dpmc/businessid and text_7, and turns qrxd green once the four required fields are filled.
 * Tapping qrxd then posts the order through qrxd(). Both network calls first run
 * checkNetworkState, which sets the shared flag field.
 */
package com.example.jiajiayong_khd_activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class FwxqActivity extends Activity {
	private String url="http://homeservice.example/clientsapp.php/Index/ServiceDetail";
	private String url_1="http://homeservice.example/clientsapp.php/Clients/insertOrder";
	/**
	 * Written by checkNetworkState; fwxq and qrxd read this field rather than the return value.
	 */
	private boolean flag=false;
	
	private ConnectivityManager manag;
	DisplayImageOptions options;
	
	private static SharedPreferences sp;
	/**
	 * Request code for the login screen; onActivityResult has no branch for 0, so coming back from
	 * login changes nothing on screen.
	 */
	private int INTAGE_LOGIN=0;
	
	/**
	 * Filled from the shop picker's result (code 3) and sent with the order; it stays "" until a
	 * shop is chosen.
	 */
	private String businessid="";
	
	 @ViewInject(R.id.back_12)
	 private ImageView back_12;
	 
	 @ViewInject(R.id.dpmc)
	 private TextView dpmc;
	 
	 @ViewInject(R.id.mingcheng)
	 private TextView mingcheng;
	 
	 @ViewInject(R.id.jiage)
	 private TextView jiage;
	 
	 @ViewInject(R.id.time)
	 private TextView time;
	 
	 @ViewInject(R.id.image_6)
	 private ImageView image_6;
	 
	 @ViewInject(R.id.text_5)
	 private TextView text_5;
	 
	 @ViewInject(R.id.text_6)
	 private TextView text_6;

	 @ViewInject(R.id.text_7)
	 private TextView text_7;
	 
	 @ViewInject(R.id.xzdz)
	 private RelativeLayout xzdz;
	 
	 @ViewInject(R.id.xzsj)
	 private RelativeLayout xzsj;
	 
	 @ViewInject(R.id.xzdp)
	 private RelativeLayout xzdp;
	 
	 @ViewInject(R.id.gdxq)
	 private RelativeLayout gdxq;
	 
	 @ViewInject(R.id.qrxd)
	 private TextView qrxd;
	 
	 @ViewInject(R.id.fwsm)
	 private TextView fwsm;
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_fwxq);
		ViewUtils.inject(this);
		
		sp=this.getSharedPreferences("jiajiayong_khd", MODE_PRIVATE);
		// Shows icon_stub while an image loads and icon_error on failure, and caches in memory and
		// on disk.
		options = new DisplayImageOptions.Builder()
	     .showImageOnLoading(R.drawable.icon_stub) 	// 设置图片下载期间显示的图片
	     .showImageOnFail(R.drawable.icon_error)  // 设置图片Uri为空或是错误的时候显示的图片
	     .cacheInMemory(true)  						//设置下载的图片是否缓存在内存中
	     .cacheOnDisk(true)  						//设置下载的图片是否缓存在SD卡中
	     .considerExifParams(true)  				 //是否考虑JPEG图像EXIF参数（旋转，翻转）
	     .build();
		 
		mingcheng.setText(getIntent().getStringExtra("servicename"));
		fwxq();
	}
	
	@OnClick({//点击返回
		      R.id.back_12,//点击服务说明，到服务说明界面
		      R.id.fwsm,//确认下单
		      R.id.qrxd,//选择地址，跳到地址管理界面
		      R.id.xzdz,//选择时间，跳到时间界面
		      R.id.xzsj,//选择店铺，跳到店铺管理界面
		      R.id.xzdp,//选择个人需求，跳到个人需求界面
		      R.id.gdxq})
	public void onclick(View view){
		switch(view.getId()){
		//返回界面
		case R.id.back_12:
			finish();
			break;
		//服务说明
		case R.id.fwsm:
			// Passes on the two extras that FwsmActivity reads to build its page URL.
			Intent in=new Intent(FwxqActivity.this,FwsmActivity.class);
			in.putExtra("serviceid", getIntent().getStringExtra("serviceid"));
			in.putExtra("servicename", getIntent().getStringExtra("servicename"));
			startActivity(in);
			break;
			
		//确认下单
		case R.id.qrxd:
			// Address (text_5, text_6), shop and time must all be non-empty; otherwise the tap
			// does nothing. The personal needs text in text_7 is optional.
			if(!text_5.getText().toString().equals("")&&!text_6.getText().toString().equals("")
			          &&!dpmc.getText().toString().equals("")&&!time.getText().toString().equals("")){
				qrxd();
			}
			break;
			
		//选择地址，跳到地址管理界面
		case R.id.xzdz:
			// An empty "userid" counts as logged out, so the login screen opens instead of the
			// picker.
			if(sp.getString("userid", "").equals("")){
				Intent in2 = new Intent();
				in2.setClass(FwxqActivity.this, LoginActivity.class);
				startActivityForResult(in2,INTAGE_LOGIN);
			}else{
				Intent in1=new Intent();
				in1.setClass(FwxqActivity.this, FwdzActivity.class);
				in1.putExtra("fwdz", "1");
				startActivityForResult(in1,1);
			}
			break;
			
		//选择时间，跳到时间界面
		case R.id.xzsj:
		{
			Intent in1=new Intent();
			in1.setClass(FwxqActivity.this, FwsjActivity.class);
			// Choosing a time does not require login, unlike the address, shop and needs pickers.
			startActivityForResult(in1,4);
			break;
		}
		//选择店铺，跳到店铺管理界面
		case R.id.xzdp:
			if(sp.getString("userid", "").equals("")){
				Intent in2 = new Intent();
				in2.setClass(FwxqActivity.this, LoginActivity.class);
				startActivityForResult(in2,INTAGE_LOGIN);
			}else{
				Intent in1=new Intent();
				in1.setClass(FwxqActivity.this, FwdpActivity.class);
				in1.putExtra("serviceid", getIntent().getStringExtra("serviceid"));
				startActivityForResult(in1,3);
			}
			break;
			
		//选择个人需求，跳到个人需求界面
		case R.id.gdxq:
			if(sp.getString("userid", "").equals("")){
				Intent in2 = new Intent();
				in2.setClass(FwxqActivity.this, LoginActivity.class);
				startActivityForResult(in2,INTAGE_LOGIN);
			}else{
				Intent in1=new Intent();
				in1.setClass(FwxqActivity.this, GdxqActivity.class);
				// Sends the current needs text so the next screen starts from what was entered
				// before.
				in1.putExtra("individualneeds", text_7.getText().toString());
				startActivityForResult(in1,2);
			}
			break;
		}
	}
	
	/*服务详情*/
	public void fwxq(){
		checkNetworkState();
        if(flag){
    		AsyncHttpClient client= AsyncHttpCilentUtil.getInstance(FwxqActivity.this);
            // The request carries the stored city id and the "serviceid" extra.
            client.post(url, RequestParamasUtils.postBusiness(sp.getString("cityid", ""),getIntent().getStringExtra("serviceid")), new AsyncHttpResponseHandler(){
        	@Override
        	public void onStart() {
        	}	
        	// 当请求成功时调用
    		@Override
    		public void onSuccess(String s) {
    			System.out.println("s==="+s);
    			try {
    				JSONObject json = new JSONObject(s);
    				// getString throws JSONException if a key is missing; the catch below then
    				// leaves price and image unchanged.
    				String netserviceicon=json.getString("netserviceicon");
    				String price=json.getString("price");
    				
    				jiage.setText(price);
    				
        			//加载缩略图
        			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(FwxqActivity.this));
        			// The icon file name from the response is appended to the fixed serviceicon
        			// directory URL.
        			ImageLoader.getInstance().displayImage("http://homeservice.example/Public/serviceicon/"+netserviceicon, image_6,options);
        			
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    		}

    		@Override
    		public void onFailure(Throwable t) {
    			Toast.makeText(FwxqActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
    		}
    	   }); 
        }else{
        	Toast.makeText(FwxqActivity.this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
        }
    }
	
	/*确认下单*/
	public void qrxd(){
		checkNetworkState();
        if(flag){
    		AsyncHttpClient client= AsyncHttpCilentUtil.getInstance(FwxqActivity.this);
            // The address sent is text_5 and text_6 joined with no separator, e.g. "Garden" and
            // "Block 3" become "GardenBlock 3"; the last argument is the constant "1".
            client.post(url_1, RequestParamasUtils.postInsertOrder(sp.getString("cityid", ""),getIntent().getStringExtra("serviceid"),time.getText().toString(),
            		text_5.getText().toString()+text_6.getText().toString(),text_7.getText().toString(),businessid,"1"), new AsyncHttpResponseHandler(){
        	 // 当请求成功时调用
    		@Override
    		public void onSuccess(String s) {
    			try {
    				JSONObject json = new JSONObject(s);
    			    // A flag of "1" shows the server message and closes this screen; any other
    			    // value shows the message and keeps the form open.
    			    if(json.getString("flag").equals("1")){
    			    	Toast.makeText(FwxqActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
    			    	finish();
    			    }else{
    			    	Toast.makeText(FwxqActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
    			    }
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
     		}

    		@Override
    		public void onFailure(Throwable t) {
    			Toast.makeText(FwxqActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
    		}
         }); 
        
       }else{
       	Toast.makeText(FwxqActivity.this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
       }
    } 
    
    
	
	//判断网络是否连接
	private boolean checkNetworkState() {
		// The active network decides the result: none counts as offline, otherwise its
		// isAvailable() value is used.
		manag = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
		// 判断当前是否有可用网络
		if (manag.getActiveNetworkInfo() != null)
			flag = manag.getActiveNetworkInfo().isAvailable();
		else
			flag = false;

		if (!flag) {
			setNetwork();		
		} else {
			isNetworkAvailable();
		}		
		return flag;
	}
	
	private static void setNetwork() {		
		
	}
	
	/**
	 * Reads the mobile and Wi-Fi states; each is null when the device reports no network of that
	 * type.
	 */
	private void isNetworkAvailable() {
		// 分别获取3G和wifi网络状态
		NetworkInfo mobileInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State gprs = mobileInfo != null ? mobileInfo.getState() : null;
		NetworkInfo wifiInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
	
		if (gprs == NetworkInfo.State.CONNECTED
				|| gprs == NetworkInfo.State.CONNECTING) {
			
		}
		if (wifi == NetworkInfo.State.CONNECTED
				|| wifi == NetworkInfo.State.CONNECTING) {
			
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//返回下单地址
		if(data!=null){
		if (requestCode == 1) {
			Bundle bundle = data.getExtras();
			text_5.setText(bundle.getString("community"));
			text_6.setVisibility(View.VISIBLE);
			text_6.setText(bundle.getString("address"));
			
			// The same four-field check as the qrxd click; it is repeated in branches 1, 3 and 4
			// because each can complete the set. Branch 2 skips it because text_7 is not part of
			// the check.
			if(!text_5.getText().toString().equals("")&&!text_6.getText().toString().equals("")
			&&!dpmc.getText().toString().equals("")&&!time.getText().toString().equals("")){
				qrxd.setBackgroundColor(getResources().getColor(R.color.green));//设置背景颜色	
			}
			
		//返回个人需求
		}else if(requestCode==2){
			Bundle bundle = data.getExtras();
			text_7.setText(bundle.getString("individualneeds"));
		//返回订单商家
		}else if(requestCode==3){
			Bundle bundle = data.getExtras();
			dpmc.setText(bundle.getString("businessname"));
			// Stored so qrxd can send the chosen shop's id alongside its displayed name.
			businessid=bundle.getString("businessid");
			if(!text_5.getText().toString().equals("")&&!text_6.getText().toString().equals("")
					&&!dpmc.getText().toString().equals("")&&!time.getText().toString().equals("")){
					qrxd.setBackgroundColor(getResources().getColor(R.color.green));//设置背景颜色	
				}		
		//返回订单时间
		}else if(requestCode==4){
			Bundle bundle = data.getExtras();
			time.setText(bundle.getString("time"));
			if(!text_5.getText().toString().equals("")&&!text_6.getText().toString().equals("")
					&&!dpmc.getText().toString().equals("")&&!time.getText().toString().equals("")){
					qrxd.setBackgroundColor(getResources().getColor(R.color.green));//设置背景颜色	
				}
		}
	}
  }
}
