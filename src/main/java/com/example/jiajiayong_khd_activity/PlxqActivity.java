/*
 * Shows a business's comments in a pull-to-refresh list, fetched ten at a time. plxq posts the
 * business id from the intent with page u and size 10. It turns each JSON object in the reply into
 * a User and appends it to data, the list the adapter wraps. Pull-to-refresh resets u to 1 and
 * empties data before fetching, while load-more asks for the next page only when the last one came
 * back full. Both gestures wait two seconds on mHandler before acting.
 */
package com.example.jiajiayong_khd_activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.jiajiayong_khd.R;
import com.example.jiajiayong_khd_adapter.PlxqAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.user.User;
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PlxqActivity extends Activity implements XListView.IXListViewListener {
	@ViewInject(R.id.back_16)
	private ImageView back_16;// 返回键
	@ViewInject(R.id.listview_6)
	private XListView listview_6;
	private Handler mHandler;
	private PlxqAdapter adapter;
	private ConnectivityManager manag;
	private String url = "http://service.example/clientsapp.php/Index/getComments";
	private boolean flag = false;
	private List<User> data = new ArrayList<User>();
	/**
	 * The page number starts at 1; onLoadMore raises it and onRefresh sets it back to 1.
	 */
	private int u = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_plxq);
		ViewUtils.inject(this);
		// The first page is requested before the listener is set, but its reply comes back
		// asynchronously, so the adapter is attached later in onSuccess.
		plxq();
		listview_6.setDrawingCacheEnabled(true);
		listview_6.setPullLoadEnable(true);
		listview_6.setXListViewListener(this);
		mHandler = new Handler();
	}

	@OnClick({ R.id.back_16 })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.back_16:
			finish();
			break;

		default:
			break;
		}
	}

	public void plxq() {
		checkNetworkState();
		if (flag) {
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("businessid",
					getIntent().getStringExtra("businessid"));
			params.addBodyParameter("page", u + "");
			params.addBodyParameter("pagesize", "10");
			utils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(PlxqActivity.this, "服务器异常", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result = arg0.result;
							System.out.println("result====" + result);
							// A body that is exactly the text null means there are no comments,
							// and data is left as it was, so after a refresh the list stays empty.
							if (result.equals("null")) {
								Toast.makeText(PlxqActivity.this, "该服务商暂无评价",
										Toast.LENGTH_SHORT).show();
							} else {
								try {
									JSONArray array = new JSONArray(result);
									// Each object must hold all four keys. A missing key throws,
									// so the rest of the page and the adapter step are skipped,
									// though users already added stay in data.
									for (int i = 0; i < array.length(); i++) {
										String username = array
												.getJSONObject(i).getString(
														"username");
										String score = array.getJSONObject(i)
												.getString("score");
										String comment = array.getJSONObject(i)
												.getString("comment");
										String commenttime = array
												.getJSONObject(i).getString(
														"commenttime");
										User user = new User();
										user.setUsername(username);
										user.setScore(score);
										user.setComment(comment);
										user.setCommenttime(commenttime);
										data.add(user);
									}
									// The adapter is built only for page 1 and wraps the same data
									// list, so later pages reach it through notifyDataSetChanged.
									if (u == 1) {
										adapter = new PlxqAdapter(
												PlxqActivity.this, data);
										listview_6.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
					});
		} else {
			Toast.makeText(this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}
	}

	private boolean checkNetworkState() {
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

	private void isNetworkAvailable() {
		// devices without a mobile or wifi radio return null here
		NetworkInfo mobileInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State gprs = mobileInfo != null ? mobileInfo.getState() : null;
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
		if (gprs == NetworkInfo.State.CONNECTED
				|| gprs == NetworkInfo.State.CONNECTING)
			;
		if (wifi == NetworkInfo.State.CONNECTED
				|| wifi == NetworkInfo.State.CONNECTING)
			;
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				checkNetworkState();
				u = 1;
				// Clearing before page 1 makes refresh replace the list rather than append, and the
				// list is told at once. The fetch is asynchronous, so onLoad stops the header before
				// results arrive.
				data.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				plxq();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// A page shorter than 10 marks the end. Example: with u at 1 and 7 items, 10 > 7
				// stops loading; with 10 items, 10 > 10 is false, so u becomes 2 and page 2 is
				// fetched.
				if ((u * 10) > data.size()) {
					listview_6.stopLoadMore(0);
				} else {
					u++;
					plxq();
					onLoad();
				}
			}
		}, 2000);
	}

	/**
	 * Resets both the header and the footer of the list and stamps the refresh time label. It runs
	 * right after plxq is called, without waiting for its reply.
	 */
	private void onLoad() {
		listview_6.stopRefresh();
		listview_6.stopLoadMore(1);
		listview_6.setRefreshTime("刚刚");
	}

}
