/*
 * Fragment that lists the logged-in user's current orders in a pull-to-refresh XListView, or shows
 * the mdd placeholder when no user id is stored or the server returns nothing. onCreateView checks
 * the stored userid and calls wddd, which requests page i and appends the parsed orders to data.
 * onRefresh resets to page 1 and onLoadMore moves to the next page, both after a two-second delay
 * on mHandler. The lsdd label opens the login screen when logged out and LsddActivity otherwise,
 * and a login result triggers a fresh fetch.
 */
package com.example.jiajiayong_khd_activity;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiajiayong_khd.R;
import com.example.jiajiayong_khd_adapter.WdddAdapter;
import com.example.jiajiayong_khd_util.AsyncHttpCilentUtil;
import com.example.jiajiayong_khd_util.RequestParamasUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.user.User;
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WdddActivity extends Fragment implements XListView.IXListViewListener {
	private View view;
	private TextView lsdd;
	private XListView listview_3;
	private Handler mHandler;
	String url = "http://service.example/clientsapp.php/Clients/getCurrentOrders2";
	/**
	 * Static, so every instance shares the preferences handle opened in the latest onCreateView;
	 * an empty "userid" entry means no one is logged in.
	 */
	private static SharedPreferences sp;
	private int INTAGE_LOGIN = 0;
	private RelativeLayout mdd;
	private List<User> data = new ArrayList<User>();
	private WdddAdapter adapter;
	/**
	 * Page number sent with each request; starts at 1, is reset by onRefresh and is raised by
	 * onLoadMore.
	 */
	int i = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_wddd, container, false);
		sp = getActivity().getSharedPreferences("jiajiayong_khd",
				getActivity().MODE_PRIVATE);
		lsdd = (TextView) view.findViewById(R.id.lsdd);
		listview_3 = (XListView) view.findViewById(R.id.listview_3);
		mdd = (RelativeLayout) view.findViewById(R.id.mdd);
		onclick();
		// Logged-out users see the placeholder and no request is made; otherwise the first page is
		// requested.
		if (sp.getString("userid", "").equals("")) {
			mdd.setVisibility(View.VISIBLE);
			listview_3.setVisibility(View.GONE);
		} else {

			wddd();
		}
		listview_3.setDrawingCacheEnabled(true);
		listview_3.setPullLoadEnable(true);
		listview_3.setXListViewListener(this);
		// mHandler is created only after wddd has started; only onRefresh and onLoadMore use it.
		mHandler = new Handler();
		return view;
	}

	public void onclick() {
		lsdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (sp.getString("userid", "").equals("")) {
					Intent in = new Intent();
					in.setClass(getActivity(), LoginActivity.class);
					startActivityForResult(in, INTAGE_LOGIN);
				} else {
					Intent in = new Intent(getActivity(), LsddActivity.class);
					startActivity(in);
				}
			}
		});
	}

	public void wddd() {

		AsyncHttpClient client = AsyncHttpCilentUtil
				.getInstance(getActivity());
		// The request is asynchronous, so the handler below runs when the answer arrives, possibly
		// long after wddd returns.
		client.get(url, RequestParamasUtils.mGetCurrentOrderRequest(i),
				new AsyncHttpResponseHandler() {
					public void onSuccess(String s) {
						try {
							System.out.println("s====" + s);
							JSONObject json = new JSONObject(s);
							if (json.getString("flag").equals("1")) {
								// Orders arrive as a JSON array stored under the key "0", which is
								// read as a string and parsed again.
								JSONArray test = new JSONArray(
										json.getString("0"));
								for (int i = 0; i < test.length(); i++) {
									String time = test.getJSONObject(i)
											.getString("addtime");
									String id = test.getJSONObject(i)
											.getString("ordernum");
									String jssj = test.getJSONObject(i)
											.getString("servicetime");
									String address = test.getJSONObject(i)
											.getString("serviceaddress");
									String lx = test.getJSONObject(i)
											.getString("servicename");
									String shangjia = test.getJSONObject(i)
											.getString("businessname");
									String txdz = test.getJSONObject(i)
											.getString("individualneeds");
									String orderstate = test.getJSONObject(i)
											.getString("orderstate");
									String orderid = test.getJSONObject(i)
											.getString("orderid");
									String sign = test.getJSONObject(i)
											.getString("sign");
									User user = new User();
									user.setOrderid(orderid);
									user.setAddtime(time);
									user.setOrdernum(id);
									user.setServicetime(jssj);
									user.setServiceaddress(address);
									user.setServicename(lx);
									user.setBusinessname(shangjia);
									user.setIndividualneeds(txdz);
									user.setOrderstate(orderstate);
									user.setSign(sign);
									// Rows are only ever appended here, so clearing old rows is
									// left to onRefresh.
									data.add(user);
								}

								// Here i is the page field again, not the loop counter: page 1
								// builds a new adapter over data, and later pages only notify the
								// existing adapter that rows were appended.
								if (i == 1) {
									adapter = new WdddAdapter(getActivity(),
											data);
									listview_3.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
								mdd.setVisibility(View.GONE);
								listview_3.setVisibility(View.VISIBLE);
							} else {
								// Any flag other than "1" shows the placeholder, even when earlier
								// pages were already loaded.
								mdd.setVisibility(View.VISIBLE);
								listview_3.setVisibility(View.GONE);
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(Throwable arg0) {
						mdd.setVisibility(View.VISIBLE);
						listview_3.setVisibility(View.GONE);
						// The fragment may be detached when the request fails, in which case
						// getActivity() is null and no toast is shown; the visibility changes
						// above still run.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT)
									.show();
						}
					}

				});
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The list is cleared and the adapter notified before the refetch, so stale rows
				// disappear and page 1 rebuilds the adapter.
				i = 1;
				data.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				wddd();
				// onLoad stops the spinners at once; the fetch result arrives later.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Fewer rows than i pages of ten means the last page was short. Example: page 1
				// returned 7 orders, 1*10 > 7, so loading stops; with 10 orders, 10 > 10 is false,
				// so i becomes 2 and page 2 is appended.
				if (i * 10 > data.size()) {
					listview_3.stopLoadMore(0);
				} else {
					i++;

					wddd();
					onLoad();
				}
			}
		}, 2000);

	}

	private void onLoad() {
		listview_3.stopRefresh();
		listview_3.stopLoadMore(1);
		listview_3.setRefreshTime("刚刚");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The check uses the stored userid rather than resultCode, so a cancelled login leaves the
		// view unchanged.
		if (requestCode == INTAGE_LOGIN) {
			if (!sp.getString("userid", "").equals("")) {
				wddd();
			}
		}
	}

}
