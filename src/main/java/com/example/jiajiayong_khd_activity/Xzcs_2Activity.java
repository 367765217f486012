/*
 * Shows the last level of the place picker, filled from the cityid passed by Xzcs_1Activity and
 * grouped by pinyin initial with a letter side bar. cslb checks connectivity into flag and, when
 * online, POSTs that id; the JSON reply becomes sorted SortModel rows behind a SortAdapter.
 * Tapping a row saves the chosen name and id in the private preferences file jiajiayong_khd and
 * starts MainActivity. It then finishes both earlier picker screens through their static context
 * fields, and finally itself.
 */
package com.example.jiajiayong_khd_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class Xzcs_2Activity extends Activity {
	/**
	 * Static and reassigned in each onCreate; both values picked on click are written through this
	 * one Editor.
	 */
	private static SharedPreferences.Editor edit;
	/**
	 * Opened in onCreate with MODE_PRIVATE.
	 */
	private static SharedPreferences sp;
	/**
	 * 城市列表ListView
	 */
	private ListView listview_1;
	@ViewInject(R.id.back_7)
	private ImageView back_7;
	/**
	 * VIew转化为FrameLayout
	 */
	private FrameLayout frame;
	/**
	 * 汉字转拼音
	 */
	private CharacterParser characterParser;
	/**
	 * ListView填充数据列表
	 */
	private List<SortModel> SourceDateList;
	/**
	 * ListView填充适配器
	 */
	private SortAdapter adapter;
	/**
	 * 按拼音排序的比较器
	 */
	private PinyinComparator pinyinComparator;
	/**
	 * 控件SideBar转化为sideBar
	 */
	private SideBar sideBar;
	/**
	 * 控件TextView转换为dialog
	 */
	private TextView dialog;
	// 获取网络地址
	String url = "http://cityapp.example/clientsapp.php/Index/getCity";
	private ConnectivityManager manag;
	// 设置网络是否连接标志
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 以下方法的目的是去掉头部标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置布局
		setContentView(R.layout.activity_cslb);
		// 注入控件和点击事件
		ViewUtils.inject(this);
		// Must run before the click listener can fire, since the listener writes through edit.
		sp = getSharedPreferences("jiajiayong_khd", MODE_PRIVATE);
		edit = sp.edit();
		frame = (FrameLayout) findViewById(R.id.frame);
		listview_1 = (ListView) findViewById(R.id.listview_1);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			/**
			 * 触摸右侧字母时，左侧列表滑动到该字母处
			 */
			public void onTouchingLetterChanged(String s) {
				// 数据尚未加载
				if (adapter == null) {
					// No adapter exists until the reply is parsed, so early or failed loads make
					// side bar touches a no-op.
					return;
				}
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no row starts with that letter, and the list is not moved.
				if (position != -1) {
					listview_1.setSelection(position);
				}
			}
		});
		// Runs before the click listener is attached; it replaces SourceDateList, which that
		// listener reads.
		cslb();
		// 为listview设置点击事件
		listview_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Xzcs_2Activity.this, MainActivity.class);
				// Each commit writes to storage synchronously, so both the name and the id are
				// saved before MainActivity is started.
				edit.putString("cityname", SourceDateList.get(position).getCityname()).commit();
				edit.putString("cityid", SourceDateList.get(position).getCityid()).commit();
				// The two lines after this cast the static context fields of the earlier screens
				// and finish them; this needs both to have run onCreate in this process, because
				// otherwise a field is null and the call throws.
				startActivity(intent);
				((Activity)Xzcs_1Activity.context).finish();
				((Activity)XzcsActivity.context).finish();
				// Closes this screen last, so none of the three picker screens stays on the back
				// stack under MainActivity.
				Xzcs_2Activity.this.finish();
			}
		});
	}

	/**
	 * 返回点击事件
	 * 
	 * @param view
	 */
	@OnClick(R.id.back_7)
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.back_7:
			finish();
			break;
		}
	}

	public void cslb() {
		// 检查网络连接状态
		checkNetworkState();
		// ListView的数据源
		SourceDateList = new ArrayList<SortModel>();
		// 网络已连接时进行操作
		if (flag == true) {
			/*
			 * 按上级id请求城市列表
			 */
			HttpUtils util = new HttpUtils();
			RequestParams map = new RequestParams();
			// Uses the cityid extra set by Xzcs_1Activity as the parent id for this request.
			map.addBodyParameter("cityid", getIntent().getStringExtra("cityid"));
			util.send(HttpRequest.HttpMethod.POST, url, map, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(Xzcs_2Activity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					try {
						// A malformed reply or a missing cityid, pid or cityname throws
						// JSONException, which is only printed; no adapter is created, so the list
						// stays blank.
						JSONArray array = new JSONArray(result);
						for (int i = 0; i < array.length(); i++) {
							String cityid = array.getJSONObject(i).getString("cityid");
							String pid = array.getJSONObject(i).getString("pid");
							String cityname = array.getJSONObject(i).getString("cityname");
							// 实现汉字转换拼音
							String pinyin = characterParser.getSelling(cityname).substring(0, 1).toUpperCase();
							SortModel sortmodel = new SortModel();
							// 正则表达式,匹配字母
							if (pinyin.matches("[A-Z]")) {
								// 转大写
								sortmodel.setSortLetters(pinyin.toUpperCase());
							} else {
								// A first pinyin character of b is kept as B; one outside A to Z,
								// e.g. 5, files the name under #.
								sortmodel.setSortLetters("#");
							}
							sortmodel.setCityid(cityid);
							sortmodel.setCityname(cityname);
							sortmodel.setPid(pid);
							SourceDateList.add(sortmodel);
						}
						// 给源数据按照拼音从A-Z(26个字母)排序
						Collections.sort(SourceDateList, pinyinComparator);
						// ListView的适配器
						adapter = new SortAdapter(Xzcs_2Activity.this, SourceDateList);
						// The rows were sorted first, so click positions map onto SourceDateList
						// indexes.
						listview_1.setAdapter(adapter);
						// Made visible only after a successful parse.
						frame.setVisibility(View.VISIBLE);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			Toast.makeText(this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}
	}

	// 检查网络连接状态
	private boolean checkNetworkState() {
		// ConnectivityManager类提供的是访问网络的状态。
		manag = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network counts as offline.
		if (manag.getActiveNetworkInfo() != null) {
			// 如果手机连接了网络，则返回true，否则返回false
			flag = manag.getActiveNetworkInfo().isAvailable();
		} else {
			flag = false;
		}
		if (!flag) {
			// 调用设置网络方法
			setNetwork();
		} else {
			// 判断是否有可用网络
			isNetworkAvailable();
		}
		// cslb reads the flag field set here, not this return value.
		return flag;
	}

	// 设置网络（空实现）
	private static void setNetwork() {
	}

	// 判断该网络连接状态
	private void isNetworkAvailable() {
		// 返回状态对象
		NetworkInfo mobileInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State gprs = mobileInfo != null ? mobileInfo.getState() : null;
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
