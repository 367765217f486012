/*
 * Shows the service's contact details and opens them in other apps. onCreate registers a WeChat
 * API handle and calls guanyu, which posts to the about-us endpoint and stores the wechat, sina
 * and website strings in fields and text views. The click handler reads those fields. The WeChat
 * and Weibo rows copy the account name to the clipboard, then launch the matching app or offer a
 * download in the browser. The website row opens the site in a browser.
 */
package com.example.jiajiayong_khd_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiajiayong_khd.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GywmActivity extends Activity {
	@ViewInject(R.id.back_4)
	private ImageView back_4;
	@ViewInject(R.id.wx)
	private RelativeLayout wx;
	@ViewInject(R.id.wz)
	private RelativeLayout wz;
	@ViewInject(R.id.wb)
	private RelativeLayout wb;
	@ViewInject(R.id.wangzhi)
	private TextView wangzhi;
	@ViewInject(R.id.weibo)
	private TextView weibo;
	@ViewInject(R.id.weixin)
	private TextView weixin;

	/**
	 * Created and registered in onCreate. The WeChat click uses it only to ask whether WeChat is
	 * installed and supports the API.
	 */
	private IWXAPI api;
	String url = "http://homeservice.example/clientsapp.php/Index/getAboutUs";
	private String wechat = "";
	private String sina = "";
	private String website = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gywm);
		ViewUtils.inject(this);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		guanyu();
	}

	// loads the WeChat, Weibo and website contact details
	public void guanyu() {
		HttpUtils uitl = new HttpUtils();
		uitl.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				Toast.makeText(GywmActivity.this, "服务器异常", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String gywm = responseInfo.result;
				try {
					// getString throws JSONException for a missing key. If any of the three keys
					// is absent, none of the text views is updated, while fields read before the
					// failing key keep their new values; the exception is only printed.
					JSONObject json = new JSONObject(gywm);
					wechat = json.getString("wechat");
					sina = json.getString("sina");
					website = json.getString("website");
					weixin.setText(wechat);
					weibo.setText(sina);
					wangzhi.setText("http://" + website);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	@OnClick({ R.id.back_4, R.id.wx, R.id.wz, R.id.wb })
	@SuppressLint("NewApi")
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.back_4:
			finish();
			break;
		case R.id.wx:
			// copy the account name, then open WeChat or offer a download
			ClipboardManager copy = (ClipboardManager) this
					.getSystemService(this.CLIPBOARD_SERVICE);
			copy.setText(wechat);
			Intent intent = new Intent();
			// Both checks must pass. Otherwise the dialog below offers a download page in the
			// browser.
			if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
				// Targets WeChat's launcher activity directly, as a home-screen tap would. The
				// user then pastes the copied account name.
				ComponentName cmp = new ComponentName("com.tencent.mm",
						"com.tencent.mm.ui.LauncherUI");
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(cmp);
				startActivity(intent);
			} else {
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("您还没有安装微信，是否前往浏览器下载？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Uri uri = Uri
												.parse("https://www.baidu.com/link?url=fj36iB2JF20C2xe-5azZZ4UQuNwgwh8aSA2HXcfySStadRJ1XJSSTuHkF51-IfVRNPDzBHIAwgzAr3Tduvqcq7tEUQWY3eST8LfSOdsVSF7&wd=&eqid=95fa7cf4000debfa0000000356eb1020&tn=98050039_dg");
										Intent intent = new Intent(
												Intent.ACTION_VIEW, uri);
										startActivity(intent);
										dialog.dismiss();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
			}
			break;
		case R.id.wz:
			Intent intent11 = new Intent();
			intent11.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http://" + website);
			intent11.setData(content_url);
			startActivity(intent11);
			break;
		case R.id.wb:
			// copy the account name, then share to Weibo or offer a download
			ClipboardManager copy1 = (ClipboardManager) this
					.getSystemService(this.CLIPBOARD_SERVICE);
			copy1.setText(sina);
			Intent weiboIntent1 = new Intent(Intent.ACTION_SEND);
			weiboIntent1.setType("text/plain");
			// Lists every activity that accepts a plain-text ACTION_SEND and searches them for the
			// Weibo package; the first match is used.
			List<ResolveInfo> matches1 = getPackageManager()
					.queryIntentActivities(weiboIntent1,
							PackageManager.MATCH_DEFAULT_ONLY);
			ResolveInfo info1 = null;
			String packageName1 = "com.sina.weibo";
			for (ResolveInfo each : matches1) {
				String pkgName = each.activityInfo.applicationInfo.packageName;
				if (packageName1.equals(pkgName)) {
					info1 = each;
					break;
				}
			}
			if (info1 != null) {
				// Setting the class name sends the intent straight to Weibo's share activity, with
				// no chooser. No text extra is set, so the account name reaches Weibo only through
				// the clipboard copy above.
				weiboIntent1.setClassName(packageName1, info1.activityInfo.name);
				startActivity(weiboIntent1);
			} else {
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("您还没有安装新浪微博，是否前往浏览器下载？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Uri uri = Uri
												.parse("http://app.sina.cn/appdetail.php?appID=84560");
										Intent intent = new Intent(
												Intent.ACTION_VIEW, uri);
										startActivity(intent);
										dialog.dismiss();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
			}
			break;
		default:
			break;
		}
	}
}
