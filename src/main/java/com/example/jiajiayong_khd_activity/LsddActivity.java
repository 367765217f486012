/*
 * Shows the user's history orders as a paged list with pull-to-refresh. onResume resets to page 1
 * and calls lsdd, which checks connectivity, requests page i and appends each returned order to
 * data as a User. The first page creates the adapter over data and later pages only notify it.
 * data, i and adapter are therefore state shared by the request callback, refresh, load-more and
 * onResume. Refresh and load-more run after a 2-second delay posted on mHandler.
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
import com.example.jiajiayong_khd_adapter.LsddAdapter;
import com.example.jiajiayong_khd_util.AsyncHttpCilentUtil;
import com.example.jiajiayong_khd_util.RequestParamasUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.user.User;
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LsddActivity extends Activity implements XListView.IXListViewListener {
	@ViewInject(R.id.back_9)
	private ImageView back_9;
	/**
	 * Created on the main thread in onCreate, so the delayed refresh and load-more work also runs
	 * on the main thread.
	 */
	private Handler mHandler;
	private XListView listview_4;
	private ConnectivityManager manag;
	private boolean flag = false;
	String url = "http://homeservice.example/clientsapp.php/Clients/getHistoryOrders2";
	private LsddAdapter adapter;
	/**
	 * The adapter holds this same list, so it is cleared and appended in place and never replaced.
	 */
	private List<User> data = new ArrayList<User>();
	// current page of history orders
	int i=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lsdd);
		ViewUtils.inject(this);
		listview_4 = (XListView) findViewById(R.id.listview_4);
		listview_4.setDrawingCacheEnabled(true);
		listview_4.setPullLoadEnable(true);
		listview_4.setXListViewListener(this);
		// Nothing loads here. onResume, which always follows onCreate, fetches the first page.
		mHandler = new Handler();
	}

	@OnClick({ R.id.back_9 })
	public void onlcikc(View view) {
		switch (view.getId()) {
		case R.id.back_9:
			finish();
			break;
		default:
			break;
		}
	}

	// loads page i of the history orders into the list
	public void lsdd() {
		checkNetworkState();
		if (flag) {
			AsyncHttpClient client = AsyncHttpCilentUtil.getInstance(this);
			client.get(url, RequestParamasUtils.mGetHistoryOrderRequest(i),
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							try {
								JSONObject json = new JSONObject(arg0);
								// The orders arrive as a JSON array held in string form under the
								// key "0", so the string is parsed a second time.
								if (json.getString("flag").equals("1")) {
									JSONArray array = new JSONArray(
											json.getString("0"));
									// This loop variable shadows the page field i. The check after
									// the loop reads the field again.
									for (int i = 0; i < array.length(); i++) {
										String addtime = array
												.getJSONObject(i).getString(
														"addtime");
										String ordernum = array
												.getJSONObject(i).getString(
														"ordernum");
										String servicetime = array
												.getJSONObject(i).getString(
														"servicetime");
										String serviceaddress = array
												.getJSONObject(i).getString(
														"serviceaddress");
										String servicename = array
												.getJSONObject(i).getString(
														"servicename");
										String businessname = array
												.getJSONObject(i).getString(
														"businessname");
										String individualneeds = array
												.getJSONObject(i).getString(
														"individualneeds");
										String orderid = array.getJSONObject(i)
												.getString("orderid");
										String commentid = array
												.getJSONObject(i).getString(
														"commentid");
										String orderstate = array
												.getJSONObject(i).getString(
														"orderstate");
										String serviceid = array.getJSONObject(i)
												.getString("serviceid");
										String businessid = array.getJSONObject(i)
												.getString("businessid");

										User user = new User();
										user.setServiceid(serviceid);
										user.setBusinessid(businessid);
										user.setOrderid(orderid);
										user.setAddtime(addtime);
										user.setOrdernum(ordernum);
										user.setServicetime(servicetime);
										user.setServiceaddress(serviceaddress);
										user.setServicename(servicename);
										user.setBusinessname(businessname);
										user.setIndividualneeds(individualneeds);
										user.setCommentid(commentid);
										user.setOrderstate(orderstate);
										// Rows are appended, so each page adds to the rows already
										// shown.
										data.add(user);
									}
									// Page 1 creates the adapter and attaches it to the list.
									// Later pages reuse it and only notify.
									if (i == 1) {
										adapter = new LsddAdapter(
												LsddActivity.this, data);
										listview_4.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
									
								} else {
									// Any flag other than "1" lands here, on page 1 or on a later
									// page. Rows already shown stay.
									Toast.makeText(LsddActivity.this, "暂无历史订单",
											Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable arg0) {
							Toast.makeText(LsddActivity.this, "服务器异常",
									Toast.LENGTH_SHORT).show();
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
		if (flag == false) {
			setNetwork();
		} else {
			isNetworkAvailable();
		}
		return flag;
	}

	private static void setNetwork() {
	}

	// reads the mobile and wifi states; the results are not used
	private void isNetworkAvailable() {
		NetworkInfo mobileInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State gprs = mobileInfo != null ? mobileInfo.getState() : null;
		NetworkInfo wifiInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
		if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {
		}
		if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
		}
	}

	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				checkNetworkState();
				// Reset before clearing so the response is handled as page 1 and gets a fresh
				// adapter bound to data.
				i=1;
				data.clear();
				if (adapter != null) {
					// Notifying right after the clear empties the visible list before the new page
					// arrives.
					adapter.notifyDataSetChanged();
				}
				lsdd();
				// lsdd only starts the request, so the indicators stop before the response arrives
				// and the rows appear later.
				onLoad();
			}
		}, 2000);
	}

	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// pages hold 10 orders; a short list means there is no more
				if (i * 10 > data.size()) {
					listview_4.stopLoadMore(0);
				} else {
					i++;
					lsdd();
					onLoad();
				}
			}
		}, 2000);
	}

	private void onLoad() {
		listview_4.stopRefresh();
		listview_4.stopLoadMore(1);
		listview_4.setRefreshTime("刚刚");
	}
	@Override
	public void onResume() {
		super.onResume();
		// This runs on first start and on every return to this screen, so the list is always
		// reloaded from page 1.
		data.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		i=1;
		lsdd();
	}
}
