/*
 * Shows a remote question page inside a WebView with JavaScript enabled and exposes a
 * WebAppInterface object to page scripts under the name Android. A progress callback hides the
 * outframe_2 layer once loading completes, and tapping back_2 closes the screen.
 */
package com.example.jiajiayong_khd_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.jiajiayong_khd.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.webappInterface.WebAppInterface;

/**
 * 常见问题(webview)
 * 
 */
public class CjwtActivity extends Activity {

	@ViewInject(R.id.wibview_1)
	private WebView wibview_1;

	@ViewInject(R.id.outframe_2)
	private RelativeLayout outframe_2;

	@ViewInject(R.id.back_2)
	private ImageView back_2;

	// 页面创建
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cjwt);
		// Injection runs after setContentView so that the annotated ids resolve against the
		// inflated layout.
		ViewUtils.inject(this);

		// webview的设置
		wibview_1.setWebViewClient(new WebViewClient()); // 解决调用系统浏览器、
		WebSettings webSettings = wibview_1.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 添加到java中
		wibview_1.addJavascriptInterface(new WebAppInterface(this), "Android");
		// Progress is compared with exactly 100, so outframe_2 stays visible until the page
		// reports that it has fully loaded.
		wibview_1.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					outframe_2.setVisibility(View.GONE);
				}
			}
		});

		wibview_1.loadUrl("http://app.example/clientsapp.php/Index/getQuestion");
	}

	@OnClick({ R.id.back_2 })
	public void onclick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.back_2:
			finish();
			break;
		}
	}

}
