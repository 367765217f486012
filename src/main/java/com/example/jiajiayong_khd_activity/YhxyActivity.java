/*
 * Shows a page from the server in a WebView with a loading overlay and a back button. Scripts are
 * enabled, and a WebAppInterface for this activity is exposed to the page as the JavaScript object
 * Android.
 */
package com.example.jiajiayong_khd_activity;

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

public class YhxyActivity extends Activity {

	@ViewInject(R.id.outframe_1)
	private RelativeLayout outframe_1;
	@ViewInject(R.id.wibview)
	private WebView wibview;
	@ViewInject(R.id.back_1)
	private ImageView back_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.activity_yhxy);
		ViewUtils.inject(this);

		wibview.setWebViewClient(new WebViewClient());// 作用就是可以加载其它网页,在其他网页点击链接进入新页面任然会在原有的浏览器打开.
		WebSettings webSettings = wibview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Added before loadUrl so the object is present for the first page load.
		wibview.addJavascriptInterface(new WebAppInterface(this), "Android");
		wibview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 加载完成后隐藏加载遮罩
				if (newProgress == 100) {
					// The overlay is hidden once and never shown again, even if later pages load
					// in the same WebView.
					outframe_1.setVisibility(View.GONE);
				}
			}
		});
		// The loading overlay stays up until this page reports progress 100.
		wibview.loadUrl("http://cityapp.example/clientsapp.php/Index/getUserAgreement");
	}

	@OnClick(R.id.back_1)
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.back_1:
			// Closes the screen without any WebView back navigation.
			finish();
			break;
		}
	}
}
