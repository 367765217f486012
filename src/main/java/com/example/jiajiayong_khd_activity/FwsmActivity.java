/*
 * Shows a service's description page in a WebView and lets the user share a link to it. onCreate
 * loads the page using the city id saved in preferences and the "serviceid" intent extra, and
 * hides the outframe overlay once loading reaches 100. Tapping fenxiang opens a bottom dialog with
 * three rows: WeChat chat, WeChat Moments, and a text share to the app whose package is named in
 * packageName. Each row builds the same URL from the same two values, so any change to the page
 * address must be made in all four places.
 */
package com.example.jiajiayong_khd_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.jiajiayong_khd.R;
import com.example.jiajiayong_khd_util.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.webappInterface.WebAppInterface;

import java.util.List;

/**
 * JavaScript is switched on on purpose, and a WebAppInterface is exposed to page scripts under the
 * name "Android".
 */
@SuppressLint("SetJavaScriptEnabled")
public class FwsmActivity extends Activity {

	@ViewInject(R.id.back_13)
	private ImageView back_13;
	@ViewInject(R.id.wibview_2)
	private WebView wibview_2;
	@ViewInject(R.id.outframe)
	private RelativeLayout outframe;
	@ViewInject(R.id.fenxiang)
	private ImageView fenxiang;
	
	/**
	 * Created and registered in onCreate; the two WeChat rows of the share dialog use it to check
	 * the client and send requests.
	 */
	private IWXAPI api;
    /**
     * Static, but reassigned on every onCreate; only "cityid" is read here, with "" as the
     * default.
     */
    private static SharedPreferences sp;
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_fwsm);
		// Runs after setContentView so the annotated ids can be found in the inflated layout.
		ViewUtils.inject(this);
		
		//第一步：注册微信
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// The app is registered once here so later sendReq calls from the share rows are accepted.
		api.registerApp("YOUR_WECHAT_APP_ID");
		sp=getSharedPreferences("jiajiayong_khd", MODE_PRIVATE);
		
		//点击webview上面的链接在自己的webview上打开
		wibview_2.setWebViewClient(new WebViewClient());
		//获得webview的websetting
		WebSettings webSettings=wibview_2.getSettings();
		//支持js
		webSettings.setJavaScriptEnabled(true);
		//给webview置入可以被js调用的java对象
		wibview_2.addJavascriptInterface(new WebAppInterface(this), "Android");
		
		wibview_2.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The overlay is hidden the first time progress reaches 100; nothing here ever
				// shows it again.
				if (newProgress == 100) {
					// 加载完毕
					outframe.setVisibility(View.GONE);
					} 		
				}
 			});
		
		// With cityid "5" and serviceid "12" this loads ...?cityid=5&serviceid=12; if the extra is
		// missing, string concatenation writes "serviceid=null".
		wibview_2.loadUrl("http://homeservice.example/clientsapp.php/Index/getNewServiceRemark?cityid="+sp.getString("cityid", "")+"&serviceid="+getIntent().getStringExtra("serviceid")+"");
	}
	
	
	/*点击事件*/
	@OnClick({//返回
		      R.id.back_13,//分享
		      R.id.fenxiang})
	public void onclick(View view){
		switch(view.getId()){
		//返回
		case R.id.back_13:
			finish();
		    break;
		 //分享
		case R.id.fenxiang:
			// Each tap on fenxiang builds a new dialog; the row listeners below close over this
			// instance and cancel it.
			final Dialog adp = new Dialog(FwsmActivity.this);
			adp.requestWindowFeature(Window.FEATURE_NO_TITLE);
			adp.setContentView(R.layout.activity_fx_dialog);
			Window dialog = adp.getWindow();
			// Pins the dialog to the bottom of the screen and widens it to the full display width.
			dialog.setGravity(Gravity.BOTTOM);	
			
			WindowManager windowManager=getWindowManager();
			Display display=windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = adp.getWindow().getAttributes();
			lp.width=display.getWidth();
			adp.getWindow().setAttributes(lp);
			
			adp.show();
			//微信好友
			RelativeLayout wxhy=(RelativeLayout) adp.findViewById(R.id.wxhy);
			//微信朋友圈
			RelativeLayout wxpyq=(RelativeLayout) adp.findViewById(R.id.wxpyq);
			//新浪微博
			RelativeLayout xlwb=(RelativeLayout) adp.findViewById(R.id.xlwb);
		// WeChat chat row: shares the page as a webpage card, or offers a download link when the
		// client is missing or unsupported.
		wxhy.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Both checks must pass: the client must be installed and must support the API.
				if(api.isWXAppInstalled()&&api.isWXAppSupportAPI()){
					WXWebpageObject localWXWebpageObject = new WXWebpageObject();	    	  
					//设置网页
			        localWXWebpageObject.webpageUrl="http://homeservice.example/clientsapp.php/Index/getNewServiceRemark?cityid="+sp.getString("cityid", "")+"&serviceid="+getIntent().getStringExtra("serviceid")+"";

					// The title is fixed and the description is the "servicename" extra.
					WXMediaMessage mediaMessage = new WXMediaMessage(localWXWebpageObject);//描述信息
					//设置标题
					mediaMessage.title="好帮手";
					//设置描述
					mediaMessage.description=getIntent().getStringExtra("servicename");
					//设置网页图标
					Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.jjytb);
			        // Thumbnail bytes come from the bundled jjytb drawable through
			        // Util.bmpToByteArray.
			        mediaMessage.thumbData = Util.bmpToByteArray(thumb, true);
					SendMessageToWX.Req localReq = new SendMessageToWX.Req();
					// The transaction looks like "webpage1234567", so each request gets a
					// time-based id.
					localReq.transaction=buildTransaction("webpage");
					localReq.message=mediaMessage;
					//分享类型，如果是朋友圈则选择SendMessageToWX.Req.WXSceneTimeline
					localReq.scene=SendMessageToWX.Req.WXSceneSession;
					api.sendReq(localReq);
			    }else{
					// The positive button opens the link in a browser through ACTION_VIEW; the
					// negative button only closes this alert.
					new AlertDialog.Builder(FwsmActivity.this).setTitle("提示")
					.setMessage("您还没有安装微信，是否前往浏览器下载？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse("https://www.baidu.com/link?url=fj36iB2JF20C2xe-5azZZ4UQuNwgwh8aSA2HXcfySStadRJ1XJSSTuHkF51-IfVRNPDzBHIAwgzAr3Tduvqcq7tEUQWY3eST8LfSOdsVSF7&wd=&eqid=95fa7cf4000debfa0000000356eb1020&tn=98050039_dg");
			                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			                startActivity(intent);	
			                dialog.dismiss();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();				
				}	
					// Runs in both branches, so the share dialog closes whether or not sharing
					// went ahead; the alert is a separate window.
					adp.cancel();
				}								
			});
			
			// Moments row: the same flow as the chat row, except the title is "好帮手" followed by
			// the service name and the scene is WXSceneTimeline.
			wxpyq.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					if(api.isWXAppInstalled()&&api.isWXAppSupportAPI()){
						WXWebpageObject localWXWebpageObject = new WXWebpageObject();	    	  
						//设置网页
				        localWXWebpageObject.webpageUrl="http://homeservice.example/clientsapp.php/Index/getNewServiceRemark?cityid="+sp.getString("cityid", "")+"&serviceid="+getIntent().getStringExtra("serviceid")+"";
						WXMediaMessage mediaMessage = new WXMediaMessage(localWXWebpageObject);//描述信息
						//设置标题
						mediaMessage.title="好帮手"+getIntent().getStringExtra("servicename");
						//设置描述
						mediaMessage.description=getIntent().getStringExtra("servicename");
						//设置网页图标
						Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.jjytb);
				        mediaMessage.thumbData = Util.bmpToByteArray(thumb, true);
						SendMessageToWX.Req localReq = new SendMessageToWX.Req();
						localReq.transaction=buildTransaction("webpage");
						localReq.message=mediaMessage;
						//分享类型，如果是朋友圈则选择SendMessageToWX.Req.WXSceneTimeline
						localReq.scene=SendMessageToWX.Req.WXSceneTimeline;
						api.sendReq(localReq);					
					}else{
						new AlertDialog.Builder(FwsmActivity.this).setTitle("提示")
						.setMessage("您还没有安装微信，是否前往浏览器下载？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Uri uri = Uri.parse("https://www.baidu.com/link?url=fj36iB2JF20C2xe-5azZZ4UQuNwgwh8aSA2HXcfySStadRJ1XJSSTuHkF51-IfVRNPDzBHIAwgzAr3Tduvqcq7tEUQWY3eST8LfSOdsVSF7&wd=&eqid=95fa7cf4000debfa0000000356eb1020&tn=98050039_dg");
				                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				                startActivity(intent);
				                dialog.dismiss();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();					
					}	
					adp.cancel();
				}								
			});
			
			// Third row: finds an activity that accepts ACTION_SEND with text/plain and belongs to
			// packageName, then sends it the text directly.
			xlwb.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					
					Intent weiboIntent = new Intent(Intent.ACTION_SEND);   
				    weiboIntent.setType("text/plain");  
				    // MATCH_DEFAULT_ONLY limits the list to activities that can handle the intent
				    // without an explicit component.
				    List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(weiboIntent, PackageManager.MATCH_DEFAULT_ONLY);    
			        int resolveInfoCount = resolveInfoList.size();   
			        ResolveInfo resInfo = null;
			        
			        String packageName="com.sina.weibo";//新浪微博
			        // Linear search that stops at the first activity whose application package
			        // equals packageName; if none matches, resInfo stays null.
			        for (int i = 0; i < resolveInfoCount; i++) { 
			          String s=resolveInfoList.get(i).activityInfo.applicationInfo.packageName;
			          if(packageName.equals(s)){
			        	  resInfo = resolveInfoList.get(i);
			        	  break;
			          }
			        }
			        if(resInfo!=null){
			        	// Setting the explicit class sends the share straight to that activity, so
			        	// no chooser is shown.
			        	weiboIntent.setClassName(packageName,resInfo.activityInfo.name);
				        weiboIntent.putExtra(Intent.EXTRA_TEXT, "分享内容"+"http://homeservice.example/clientsapp.php/Index/getNewServiceRemark?cityid="+sp.getString("cityid", "")+"&serviceid="+getIntent().getStringExtra("serviceid")+"");  
					    startActivity(weiboIntent);
			        }else{
			        	// When no matching activity exists, the user is offered a browser link to
			        	// download the app.
			        	new AlertDialog.Builder(FwsmActivity.this).setTitle("提示")
						.setMessage("您还没有安装新浪微博，是否前往浏览器下载？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Uri uri = Uri.parse("http://app.sina.cn/appdetail.php?appID=84560");
				                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				                startActivity(intent);
				                dialog.dismiss();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();					
			        }			        
				    // Closes the share dialog in both the found and not-found cases.
				    adp.cancel();
			      }	  						
			});
			
			break;
		}
	}
	
	/**
	 * Returns the current milliseconds alone for null, and otherwise the type followed by them,
	 * e.g. "webpage" becomes "webpage1234567"; two calls in the same millisecond give equal ids.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	
}
