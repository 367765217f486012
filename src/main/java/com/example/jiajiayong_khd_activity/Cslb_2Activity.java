/*
 * Final level of the city chain: it shows the entries under the cityid passed in its Intent,
 * fetched by POST, sorted by pinyin initial with a letter side bar. Tapping a row returns that
 * row's cityid and cityname as the result and finishes, and each screen above forwards the pair in
 * its onActivityResult. As in the other list screens, the flag field, set by checkNetworkState,
 * chooses between sending the request and hiding the list.
 */
package com.example.jiajiayong_khd_activity;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiajiayong_khd.R;
import com.example.sortlistview.CharacterParser;
import com.example.sortlistview.PinyinComparator;
import com.example.sortlistview.SideBar;
import com.example.sortlistview.SortAdapter;
import com.example.sortlistview.SortModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 城市列表
 * 
 */
public class Cslb_2Activity extends Activity {

	/**
	 * Same address as Cslb_1Activity; the two requests differ only in the cityid body parameter
	 * they post.
	 */
	String url = "http://app.example/clientsapp.php/Index/getCity";

	@ViewInject(R.id.back_7)
	private ImageView back_7;

	private CharacterParser characterParser;
	/**
	 * Sorted rows backing the adapter. The item-click handler reads the picked row from it by
	 * position.
	 */
	private List<SortModel> SourceDateList;;

	private FrameLayout frame;
	private SideBar sideBar;
	private ListView listview_1;
	private TextView dialog;
	private SortAdapter adapter;

	private PinyinComparator pinyinComparator;

	private ConnectivityManager manag;
	/**
	 * Set by checkNetworkState and read by cslb straight after the call.
	 */
	private boolean flag = false;

	@OnClick({ R.id.back_7 })
	public void onclick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.back_7:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Shares the layout used by the other list screens, so the view ids found below are the
		// same.
		setContentView(R.layout.activity_cslb);
		ViewUtils.inject(this);

		// 初始化并设置城市列表组件
		frame = (FrameLayout) this.findViewById(R.id.frame);
		listview_1 = (ListView) this.findViewById(R.id.listview_1);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) this.findViewById(R.id.sidrbar);
		dialog = (TextView) this.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Letters with no matching row return -1 and are ignored, so tapping them does not
				// scroll.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listview_1.setSelection(position);
				}
			}
		});

		cslb();

		listview_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// End of the chain: the picked row's id and name become the result, and the parent
				// screens copy them upward as they finish.
				Intent intent = new Intent();
				intent.putExtra("cityid", SourceDateList.get(pos).getCityid());
				intent.putExtra("cityname", SourceDateList.get(pos).getCityname());
				// Code 0 is what the parents pass on as well. They act on data being non-null, not
				// on this code.
				setResult(0, intent);
				finish();
			}
		});
	}

	// 城市列表
	public void cslb() {
		// 判断是否联网
		checkNetworkState();
		SourceDateList = new ArrayList<SortModel>();
		if (flag) {
			HttpUtils util = new HttpUtils();
			RequestParams map = new RequestParams();
			// The parent id comes from the cityid extra that Cslb_1Activity put on the launching
			// Intent.
			map.addBodyParameter("cityid", getIntent().getStringExtra("cityid"));
			util.send(HttpRequest.HttpMethod.POST, url, map, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(Cslb_2Activity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					// Prints the raw response body to standard output before parsing.
					System.out.println("result===" + result);
					try {
						JSONArray arr = new JSONArray(result);
						for (int i = 0; i < arr.length(); i++) {
							String cityid = arr.getJSONObject(i).getString("cityid");
							String pid = arr.getJSONObject(i).getString("pid");
							String cityname = arr.getJSONObject(i).getString("cityname");

							String pinyin = characterParser.getSelling(cityname);
							// Only the first pinyin character is kept. For instance, "h" becomes
							// "H" and is used as the sort letter, while any non-letter maps to
							// "#".
							String sortString = pinyin.substring(0, 1).toUpperCase();

							SortModel sortmodel = new SortModel();
							// 正则表达式，判断首字母是否是英文字母
							if (sortString.matches("[A-Z]")) {
								sortmodel.setSortLetters(sortString.toUpperCase());
							} else {
								sortmodel.setSortLetters("#");
							}
							sortmodel.setCityid(cityid);
							sortmodel.setCityname(cityname);
							sortmodel.setPid(pid);
							SourceDateList.add(sortmodel);

						}

						// 根据a-z进行排序源数据
						Collections.sort(SourceDateList, pinyinComparator);
						// Created after sorting so that click positions and section lookups match
						// the displayed order.
						adapter = new SortAdapter(Cslb_2Activity.this, SourceDateList);
						listview_1.setAdapter(adapter);
						frame.setVisibility(View.VISIBLE);

					} catch (JSONException e) {
						// On malformed JSON only the trace is printed, and the list view keeps
						// whatever adapter it had before.
						e.printStackTrace();
					}
				}
			});
		} else {
			frame.setVisibility(View.GONE);
			Toast.makeText(this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}
	}

	// 判断网络
	private boolean checkNetworkState() {
		// 得到网络连接信息
		manag = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// No active network means offline; otherwise the active network's isAvailable result is
		// stored in flag.
		if (manag.getActiveNetworkInfo() != null) {
			flag = manag.getActiveNetworkInfo().isAvailable();
		} else {
			flag = false;
		}
		// 去进行判断网络是否连接
		if (!flag) {
			setNetwork();
		} else {
			isNetworkAvailable();
		}
		return flag;
	}

	private static void setNetwork() {
	}

	private void isNetworkAvailable() {
		// 判断gprs是否打开
		NetworkInfo mobileInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State gprs = mobileInfo != null ? mobileInfo.getState() : null;
		// 判断wifi是否打开
		NetworkInfo wifiInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
		if (gprs != NetworkInfo.State.CONNECTED) {
			NetworkInfo.State state = NetworkInfo.State.CONNECTING;
		}
		if (wifi != NetworkInfo.State.CONNECTED) {
			NetworkInfo.State state = NetworkInfo.State.CONNECTING;
		}
	}

}
