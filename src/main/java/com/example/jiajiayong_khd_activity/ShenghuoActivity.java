/*
 * Fragment that shows the service's new-life page in a WebView, with a loading overlay
 * (outframe_3) that is hidden once the page finishes loading. JavaScript is enabled, and a
 * WebAppInterface bound to the host activity is exposed to page scripts under the name Android.
 */
package com.example.jiajiayong_khd_activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.example.jiajiayong_khd.R;
import com.webappInterface.WebAppInterface;

/**
 * 新生活
 * 
 */
public class ShenghuoActivity extends Fragment {

	private WebView webview_1;
	private RelativeLayout outframe_3;
	private View view;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_shenghuo, container, false);
		webview_1 = (WebView) view.findViewById(R.id.webview_1);
		outframe_3 = (RelativeLayout) view.findViewById(R.id.outframe_3);
		// 通过api接口加载图文数据
		webview_1.setWebViewClient(new WebViewClient());
		webview_1.getSettings().setJavaScriptEnabled(true);
		webview_1.addJavascriptInterface(new WebAppInterface(getActivity()),
				"Android");
		webview_1.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress 100 means fully loaded. It can fire more than once, and hiding an
				// overlay that is already gone changes nothing.
				if(newProgress==100){
					outframe_3.setVisibility(View.GONE);
				}
			}
			
		});
		webview_1.loadUrl("http://service.example/clientsapp.php/Index/newlife");
		return view;
	}
}
