/*
 * Builds a screen of up to ten service sections, each a header label plus a GridView, and fills
 * them from one web endpoint. onCreate sets up the layout and checks connectivity. If a network is
 * available, it fires ten asynchronous POST requests, one per typeid from 1 to 10, each carrying
 * the city id stored in shared preferences. Each response callback parses its JSON into User
 * items, appends them to that section's own list, attaches an FwAdapter and shows or hides the
 * section. Tapping an item opens a detail activity with the item's name, price and id, and the
 * back image closes the screen.
 */
package com.example.jiajiayong_khd_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiajiayong_khd.R;
import com.example.jiajiayong_khd_adapter.FwAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.user.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each section is a triple that must stay aligned by index: a label, a grid and a list, all tied
 * to one typeid. Renumbering one of them without the other two sends clicks to the wrong list or
 * fills the wrong grid.
 */
public class QbfwActivity extends Activity {
	@ViewInject(R.id.back_8)
	private ImageView back_8;
	/**
	 * Each label heads one section and is shown or hidden together with its grid: jdqx_1/grid
	 * (typeid 1), jjby_1/grid_1 (2), bjfw_1/grid_2 (3), bmfw_1/grid_3 (4), snzl_1/grid_4 (5),
	 * ys_1/grid_5 (6), kqzl_1/grid_6 (7), zdg_1/grid_7 (8), xetn_1/grid_8 (9), ggpqx_1/grid_9
	 * (10).
	 */
	@ViewInject(R.id.jdqx_1)
	private TextView jdqx_1;
	@ViewInject(R.id.jjby_1)
	private TextView jjby_1;
	@ViewInject(R.id.bjfw_1)
	private TextView bjfw_1;
	@ViewInject(R.id.bmfw_1)
	private TextView bmfw_1;
	@ViewInject(R.id.snzl_1)
	private TextView snzl_1;
	@ViewInject(R.id.ys_1)
	private TextView ys_1;
	@ViewInject(R.id.kqzl_1)
	private TextView kqzl_1;
	@ViewInject(R.id.zdg_1)
	private TextView zdg_1;
	@ViewInject(R.id.xetn_1)
	private TextView xetn_1;
	@ViewInject(R.id.ggpqx_1)
	private TextView ggpqx_1;

	/**
	 * All ten requests post to this single endpoint, and only the typeid body parameter differs
	 * between them.
	 */
	private String url = "http://service-host.example/clientsapp.php/Index/GetOneServiceTypes";
	/**
	 * Every callback reassigns this field. Each grid keeps its own adapter reference, so the field
	 * only points at whichever response was handled last.
	 */
	private FwAdapter adapter;
	// 网络的判断
	private ConnectivityManager manag;
	/**
	 * Only checkNetworkState sets this field. onCreate reads the field rather than the method's
	 * return value, so the check must run before the branch that starts the requests.
	 */
	private boolean flag = false;
	/**
	 * These grids are looked up by id in onCreate, while the labels are injected. grid_5 and
	 * grid_7 open YuesaoActivity, and the other eight open FwxqActivity.
	 */
	private GridView grid;
	private GridView grid_1;
	private GridView grid_2;
	private GridView grid_3;
	private GridView grid_4;

	private GridView grid_5;
	private GridView grid_6;
	private GridView grid_7;

	private GridView grid_8;

	private GridView grid_9;

	/**
	 * The same list object is handed to the adapter and read by the click listener, so a grid
	 * position indexes straight into it. Nothing in this class clears these lists, so each fetch
	 * only appends to them.
	 */
	private List<User> data = new ArrayList<User>();
	private List<User> data_1 = new ArrayList<User>();
	private List<User> data_2 = new ArrayList<User>();
	private List<User> data_3 = new ArrayList<User>();
	private List<User> data_4 = new ArrayList<User>();
	private List<User> data_5 = new ArrayList<User>();
	private List<User> data_6 = new ArrayList<User>();
	private List<User> data_7 = new ArrayList<User>();
	private List<User> data_8 = new ArrayList<User>();
	private List<User> data_9 = new ArrayList<User>();

	/**
	 * Because the field is static, all instances share it, and each onCreate reassigns it before
	 * the fetch methods read cityid. If no cityid was ever stored, the requests send an empty
	 * string.
	 */
	private static SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This call has to come after the title-bar request above, which Android only accepts
		// before content is set. It also has to come before ViewUtils.inject, which resolves the
		// annotated ids against this layout.
		setContentView(R.layout.activity_qbfu);
		// Injection binds the labels and the @OnClick handler, so the fetch callbacks and the back
		// button depend on it having run.
		ViewUtils.inject(this);
		// 网络判断
		checkNetworkState();
		// 存储参数
		sp = getSharedPreferences("jiajiayong_khd", MODE_PRIVATE);

		// sp is assigned above because each fetch method reads cityid from it while building its
		// request, which happens synchronously inside the calls below.
		grid = (GridView) findViewById(R.id.grid);
		grid_1 = (GridView) findViewById(R.id.grid_1);
		grid_2 = (GridView) findViewById(R.id.grid_2);
		grid_3 = (GridView) findViewById(R.id.grid_3);
		grid_4 = (GridView) findViewById(R.id.grid_4);
		grid_5 = (GridView) findViewById(R.id.grid_5);
		grid_6 = (GridView) findViewById(R.id.grid_6);
		grid_7 = (GridView) findViewById(R.id.grid_7);
		grid_8 = (GridView) findViewById(R.id.grid_8);
		grid_9 = (GridView) findViewById(R.id.grid_9);

		// Keeps all ten grids from taking focus when the screen opens.
		grid.setFocusable(false);
		grid_1.setFocusable(false);
		grid_2.setFocusable(false);
		grid_3.setFocusable(false);
		grid_4.setFocusable(false);
		grid_5.setFocusable(false);
		grid_6.setFocusable(false);
		grid_7.setFocusable(false);
		grid_8.setFocusable(false);
		grid_9.setFocusable(false);

		// Reads the flag that checkNetworkState just set. All ten requests start together and
		// their callbacks can finish in any order. Apart from the shared adapter field, each
		// callback touches only its own list, grid and label.
		if (flag) {
			jdqx();
			jjby();
			bjfw();
			// 保姆服务
			bmfw();
			snzl();
			// 月嫂
			ys();
			kqzl();
			zdg();
			xetn();
			ggpqx();
		} else {
			// When offline, no request is made and nothing in this class retries, so the grids
			// stay without adapters until the activity is created again.
			Toast.makeText(this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}
		// arg2 is the tapped position. Because grid's adapter was built on data, data.get(arg2) is
		// the tapped service. The three extras servicename, price and serviceid are passed on as
		// the strings parsed from the response.
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent in = new Intent(QbfwActivity.this, FwxqActivity.class);
				in.putExtra("servicename", data.get(arg2).getServicename());
				in.putExtra("price", data.get(arg2).getPrice());
				in.putExtra("serviceid", data.get(arg2).getServiceid());
				startActivity(in);
			}
		});
		// The same pattern repeats for each remaining grid: grid_N must read data_N, the list its
		// own adapter was built on, or positions point at the wrong service.
		grid_1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent in = new Intent(QbfwActivity.this, FwxqActivity.class);
				in.putExtra("servicename", data_1.get(arg2).getServicename());
				in.putExtra("price", data_1.get(arg2).getPrice());
				in.putExtra("serviceid", data_1.get(arg2).getServiceid());
				startActivity(in);
			}
		});
		grid_2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent in = new Intent(QbfwActivity.this, FwxqActivity.class);
				in.putExtra("servicename", data_2.get(arg2).getServicename());
				in.putExtra("price", data_2.get(arg2).getPrice());
				in.putExtra("serviceid", data_2.get(arg2).getServiceid());
				startActivity(in);
			}
		});
		grid_3.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent in = new Intent(QbfwActivity.this, FwxqActivity.class);
				in.putExtra("servicename", data_3.get(arg2).getServicename());
				in.putExtra("price", data_3.get(arg2).getPrice());
				in.putExtra("serviceid", data_3.get(arg2).getServiceid());
				startActivity(in);
			}
		});
		grid_4.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent in = new Intent(QbfwActivity.this, FwxqActivity.class);
				in.putExtra("servicename", data_4.get(arg2).getServicename());
				in.putExtra("price", data_4.get(arg2).getPrice());
				in.putExtra("serviceid", data_4.get(arg2).getServiceid());
				startActivity(in);
			}
		});
		// Items from this section (typeid 6) open YuesaoActivity instead of FwxqActivity, but with
		// the same three extras.
		grid_5.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent in = new Intent(QbfwActivity.this, YuesaoActivity.class);
				in.putExtra("servicename", data_5.get(arg2).getServicename());
				in.putExtra("price", data_5.get(arg2).getPrice());
				in.putExtra("serviceid", data_5.get(arg2).getServiceid());
				startActivity(in);
			}
		});
		grid_6.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent in = new Intent(QbfwActivity.this, FwxqActivity.class);
				in.putExtra("servicename", data_6.get(arg2).getServicename());
				in.putExtra("price", data_6.get(arg2).getPrice());
				in.putExtra("serviceid", data_6.get(arg2).getServiceid());
				startActivity(in);
			}
		});
		// The typeid 8 section also routes to YuesaoActivity rather than FwxqActivity.
		grid_7.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent in = new Intent(QbfwActivity.this, YuesaoActivity.class);
				in.putExtra("servicename", data_7.get(arg2).getServicename());
				in.putExtra("price", data_7.get(arg2).getPrice());
				in.putExtra("serviceid", data_7.get(arg2).getServiceid());
				startActivity(in);
			}
		});
		grid_8.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent in = new Intent(QbfwActivity.this, FwxqActivity.class);
				in.putExtra("servicename", data_8.get(arg2).getServicename());
				in.putExtra("price", data_8.get(arg2).getPrice());
				in.putExtra("serviceid", data_8.get(arg2).getServiceid());
				startActivity(in);
			}
		});
		grid_9.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent in = new Intent(QbfwActivity.this, FwxqActivity.class);
				in.putExtra("servicename", data_9.get(arg2).getServicename());
				in.putExtra("price", data_9.get(arg2).getPrice());
				in.putExtra("serviceid", data_9.get(arg2).getServiceid());
				startActivity(in);
			}
		});
	}

	/**
	 * ViewUtils.inject registers this handler for back_8, and tapping it finishes the activity.
	 */
	@OnClick({ R.id.back_8 })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.back_8:
			finish();
			break;
		}

	}

	/**
	 * Requests typeid 10 for the stored city and fills data_9, grid_9 and ggpqx_1. The send is
	 * asynchronous, so this method returns before any result arrives.
	 */
	public void ggpqx() {
		HttpUtils util = new HttpUtils();
		RequestParams map = new RequestParams();
		// The default is "" when the preference is absent, and the value is sent unchanged.
		map.addBodyParameter("cityid", sp.getString("cityid", ""));
		map.addBodyParameter("typeid", "10");
		util.send(HttpMethod.POST, url, map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					// The body must be a JSON array whose first element holds a servicelist field.
					// An empty array makes getJSONObject(0) throw, which the catch below absorbs.
					JSONArray servicearrary = new JSONArray(result);
					JSONObject optal = servicearrary.getJSONObject(0);
					// getString turns a nested array into its JSON text, which is parsed again on
					// the next line. A JSON null comes back as the text "null", which the check
					// below catches.
					String servicelist = optal.getString("servicelist");
					if (!servicelist.equals("null")) {
						JSONArray json = new JSONArray(servicelist);
						// Each element must carry all four keys. A missing key throws partway
						// through; items appended before it stay in data_9, but the adapter is
						// never set.
						for (int i = 0; i < json.length(); i++) {
							String servicename = json.getJSONObject(i)
									.getString("servicename");
							String serviceicon = json.getJSONObject(i)
									.getString("serviceicon");
							String price = json.getJSONObject(i).getString(
									"price");
							String serviceid = json.getJSONObject(i).getString(
									"serviceid");
							User user = new User();
							user.setServicename(servicename);
							user.setServiceicon(serviceicon);
							user.setPrice(price);
							user.setServiceid(serviceid);
							data_9.add(user);
						}
						// An empty servicelist array still reaches this point, so the section
						// becomes visible with zero cells.
						adapter = new FwAdapter(QbfwActivity.this, data_9);
						grid_9.setAdapter(adapter);
						ggpqx_1.setVisibility(View.VISIBLE);
						grid_9.setVisibility(View.VISIBLE);
					} else {
						// The "null" case removes both the header and the grid from the layout, so
						// they take up no space.
						ggpqx_1.setVisibility(View.GONE);
						grid_9.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A failed request changes nothing on screen, and the section keeps its current
			// visibility.
			@Override
			public void onFailure(HttpException error, String arg1) {

			}
		});
	}

	/**
	 * Requests typeid 9 and fills data_8, grid_8 and xetn_1 using the same parse-and-toggle steps.
	 */
	public void xetn() {
		HttpUtils util = new HttpUtils();
		RequestParams map = new RequestParams();
		map.addBodyParameter("cityid", sp.getString("cityid", ""));
		map.addBodyParameter("typeid", "9");
		util.send(HttpMethod.POST, url, map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONArray servicearrary = new JSONArray(result);
					JSONObject optal = servicearrary.getJSONObject(0);
					String servicelist = optal.getString("servicelist");
					if (!servicelist.equals("null")) {
						JSONArray json = new JSONArray(servicelist);
						for (int i = 0; i < json.length(); i++) {
							String servicename = json.getJSONObject(i)
									.getString("servicename");
							String serviceicon = json.getJSONObject(i)
									.getString("serviceicon");
							String price = json.getJSONObject(i).getString(
									"price");
							String serviceid = json.getJSONObject(i).getString(
									"serviceid");
							User user = new User();
							user.setServicename(servicename);
							user.setServiceicon(serviceicon);
							user.setPrice(price);
							user.setServiceid(serviceid);
							data_8.add(user);
						}
						adapter = new FwAdapter(QbfwActivity.this, data_8);
						grid_8.setAdapter(adapter);
						xetn_1.setVisibility(View.VISIBLE);
						grid_8.setVisibility(View.VISIBLE);
					} else {
						xetn_1.setVisibility(View.GONE);
						grid_8.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String arg1) {

			}
		});
	}

	/**
	 * Requests typeid 8 and fills data_7, grid_7 and zdg_1. Taps on this grid go to
	 * YuesaoActivity.
	 */
	public void zdg() {
		HttpUtils util = new HttpUtils();
		RequestParams map = new RequestParams();
		map.addBodyParameter("cityid", sp.getString("cityid", ""));
		map.addBodyParameter("typeid", "8");
		util.send(HttpMethod.POST, url, map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONArray servicearrary = new JSONArray(result);
					JSONObject optal = servicearrary.getJSONObject(0);
					String servicelist = optal.getString("servicelist");
					if (!servicelist.equals("null")) {
						JSONArray json = new JSONArray(servicelist);
						for (int i = 0; i < json.length(); i++) {
							String servicename = json.getJSONObject(i)
									.getString("servicename");
							String serviceicon = json.getJSONObject(i)
									.getString("serviceicon");
							String price = json.getJSONObject(i).getString(
									"price");
							String serviceid = json.getJSONObject(i).getString(
									"serviceid");
							User user = new User();
							user.setServicename(servicename);
							user.setServiceicon(serviceicon);
							user.setPrice(price);
							user.setServiceid(serviceid);
							data_7.add(user);
						}
						adapter = new FwAdapter(QbfwActivity.this, data_7);
						grid_7.setAdapter(adapter);
						zdg_1.setVisibility(View.VISIBLE);
						grid_7.setVisibility(View.VISIBLE);
					} else {
						zdg_1.setVisibility(View.GONE);
						grid_7.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String arg1) {

			}
		});
	}

	/**
	 * Requests typeid 7 and fills data_6, grid_6 and kqzl_1.
	 */
	public void kqzl() {
		HttpUtils util = new HttpUtils();
		RequestParams map = new RequestParams();
		map.addBodyParameter("cityid", sp.getString("cityid", ""));
		map.addBodyParameter("typeid", "7");
		util.send(HttpMethod.POST, url, map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONArray servicearrary = new JSONArray(result);
					JSONObject optal = servicearrary.getJSONObject(0);
					String servicelist = optal.getString("servicelist");
					if (!servicelist.equals("null")) {
						JSONArray json = new JSONArray(servicelist);
						for (int i = 0; i < json.length(); i++) {
							String servicename = json.getJSONObject(i)
									.getString("servicename");
							String serviceicon = json.getJSONObject(i)
									.getString("serviceicon");
							String price = json.getJSONObject(i).getString(
									"price");
							String serviceid = json.getJSONObject(i).getString(
									"serviceid");
							User user = new User();
							user.setServicename(servicename);
							user.setServiceicon(serviceicon);
							user.setPrice(price);
							user.setServiceid(serviceid);
							data_6.add(user);
						}
						adapter = new FwAdapter(QbfwActivity.this, data_6);
						grid_6.setAdapter(adapter);
						kqzl_1.setVisibility(View.VISIBLE);
						grid_6.setVisibility(View.VISIBLE);
					} else {
						kqzl_1.setVisibility(View.GONE);
						grid_6.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String arg1) {

			}
		});
	}

	// 月嫂
	public void ys() {
		// Requests typeid 6 and fills data_5, grid_5 and ys_1. Taps on this grid go to
		// YuesaoActivity.
		HttpUtils util = new HttpUtils();
		RequestParams map = new RequestParams();
		map.addBodyParameter("cityid", sp.getString("cityid", ""));
		map.addBodyParameter("typeid", "6");
		util.send(HttpMethod.POST, url, map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONArray servicearrary = new JSONArray(result);
					JSONObject optal = servicearrary.getJSONObject(0);
					String servicelist = optal.getString("servicelist");
					if (!servicelist.equals("null")) {
						JSONArray json = new JSONArray(servicelist);
						for (int i = 0; i < json.length(); i++) {
							String servicename = json.getJSONObject(i)
									.getString("servicename");
							String serviceicon = json.getJSONObject(i)
									.getString("serviceicon");
							String price = json.getJSONObject(i).getString(
									"price");
							String serviceid = json.getJSONObject(i).getString(
									"serviceid");
							User user = new User();
							user.setServicename(servicename);
							user.setServiceicon(serviceicon);
							user.setPrice(price);
							user.setServiceid(serviceid);
							data_5.add(user);
						}
						adapter = new FwAdapter(QbfwActivity.this, data_5);
						grid_5.setAdapter(adapter);
						ys_1.setVisibility(View.VISIBLE);
						grid_5.setVisibility(View.VISIBLE);
					} else {
						ys_1.setVisibility(View.GONE);
						grid_5.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String arg1) {

			}
		});
	}

	/**
	 * Requests typeid 5 and fills data_4, grid_4 and snzl_1.
	 */
	public void snzl() {
		HttpUtils util = new HttpUtils();
		RequestParams map = new RequestParams();
		map.addBodyParameter("cityid", sp.getString("cityid", ""));
		map.addBodyParameter("typeid", "5");
		util.send(HttpMethod.POST, url, map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONArray servicearrary = new JSONArray(result);
					JSONObject optal = servicearrary.getJSONObject(0);
					String servicelist = optal.getString("servicelist");
					if (!servicelist.equals("null")) {
						JSONArray json = new JSONArray(servicelist);
						for (int i = 0; i < json.length(); i++) {
							String servicename = json.getJSONObject(i)
									.getString("servicename");
							String serviceicon = json.getJSONObject(i)
									.getString("serviceicon");
							String price = json.getJSONObject(i).getString(
									"price");
							String serviceid = json.getJSONObject(i).getString(
									"serviceid");
							User user = new User();
							user.setServicename(servicename);
							user.setServiceicon(serviceicon);
							user.setPrice(price);
							user.setServiceid(serviceid);
							data_4.add(user);
						}
						adapter = new FwAdapter(QbfwActivity.this, data_4);
						grid_4.setAdapter(adapter);
						snzl_1.setVisibility(View.VISIBLE);
						grid_4.setVisibility(View.VISIBLE);
					} else {
						snzl_1.setVisibility(View.GONE);
						grid_4.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String arg1) {

			}
		});
	}

	// 保姆服务
	public void bmfw() {
		// Requests typeid 4 and fills data_3, grid_3 and bmfw_1.
		HttpUtils util = new HttpUtils();
		RequestParams map = new RequestParams();
		map.addBodyParameter("cityid", sp.getString("cityid", ""));
		map.addBodyParameter("typeid", "4");
		util.send(HttpMethod.POST, url, map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// Writes the raw body to standard output twice before parsing. This has no effect
				// on what the screen shows.
				System.out.println("result========================" + result);
				System.out.println(result);
				try {
					JSONArray servicearrary = new JSONArray(result);
					JSONObject optal = servicearrary.getJSONObject(0);
					String servicelist = optal.getString("servicelist");
					if (!servicelist.equals("null")) {
						JSONArray json = new JSONArray(servicelist);
						for (int i = 0; i < json.length(); i++) {
							String servicename = json.getJSONObject(i)
									.getString("servicename");
							String serviceicon = json.getJSONObject(i)
									.getString("serviceicon");
							String price = json.getJSONObject(i).getString(
									"price");
							String serviceid = json.getJSONObject(i).getString(
									"serviceid");
							User user = new User();
							user.setServicename(servicename);
							user.setServiceicon(serviceicon);
							user.setPrice(price);
							user.setServiceid(serviceid);
							data_3.add(user);
						}
						adapter = new FwAdapter(QbfwActivity.this, data_3);
						grid_3.setAdapter(adapter);
						bmfw_1.setVisibility(View.VISIBLE);
						grid_3.setVisibility(View.VISIBLE);
					} else {
						bmfw_1.setVisibility(View.GONE);
						grid_3.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String arg1) {

			}
		});
	}

	/**
	 * Requests typeid 3 and fills data_2, grid_2 and bjfw_1. It logs the raw body before parsing,
	 * like bmfw.
	 */
	public void bjfw() {
		HttpUtils util = new HttpUtils();
		RequestParams map = new RequestParams();
		map.addBodyParameter("cityid", sp.getString("cityid", ""));
		map.addBodyParameter("typeid", "3");
		util.send(HttpMethod.POST, url, map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println("result========================" + result);
				System.out.println(result);
				try {
					JSONArray servicearrary = new JSONArray(result);
					JSONObject optal = servicearrary.getJSONObject(0);
					String servicelist = optal.getString("servicelist");
					if (!servicelist.equals("null")) {
						JSONArray json = new JSONArray(servicelist);
						for (int i = 0; i < json.length(); i++) {
							String servicename = json.getJSONObject(i)
									.getString("servicename");
							String serviceicon = json.getJSONObject(i)
									.getString("serviceicon");
							String price = json.getJSONObject(i).getString(
									"price");
							String serviceid = json.getJSONObject(i).getString(
									"serviceid");
							User user = new User();
							user.setServicename(servicename);
							user.setServiceicon(serviceicon);
							user.setPrice(price);
							user.setServiceid(serviceid);
							data_2.add(user);
						}
						adapter = new FwAdapter(QbfwActivity.this, data_2);
						grid_2.setAdapter(adapter);
						bjfw_1.setVisibility(View.VISIBLE);
						grid_2.setVisibility(View.VISIBLE);
					} else {
						bjfw_1.setVisibility(View.GONE);
						grid_2.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String arg1) {

			}
		});
	}

	/**
	 * Requests typeid 2 and fills data_1, grid_1 and jjby_1.
	 */
	public void jjby() {
		HttpUtils util = new HttpUtils();
		RequestParams map = new RequestParams();
		map.addBodyParameter("cityid", sp.getString("cityid", ""));
		map.addBodyParameter("typeid", "2");
		util.send(HttpMethod.POST, url, map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println(result);
				try {
					JSONArray servicearrary = new JSONArray(result);
					JSONObject optal = servicearrary.getJSONObject(0);
					String servicelist = optal.getString("servicelist");
					if (!servicelist.equals("null")) {
						JSONArray json = new JSONArray(servicelist);
						for (int i = 0; i < json.length(); i++) {
							String servicename = json.getJSONObject(i)
									.getString("servicename");
							String serviceicon = json.getJSONObject(i)
									.getString("serviceicon");
							String price = json.getJSONObject(i).getString(
									"price");
							String serviceid = json.getJSONObject(i).getString(
									"serviceid");
							User user = new User();
							user.setServicename(servicename);
							user.setServiceicon(serviceicon);
							user.setPrice(price);
							user.setServiceid(serviceid);
							data_1.add(user);
						}
						adapter = new FwAdapter(QbfwActivity.this, data_1);
						grid_1.setAdapter(adapter);
						jjby_1.setVisibility(View.VISIBLE);
						grid_1.setVisibility(View.VISIBLE);
					} else {
						jjby_1.setVisibility(View.GONE);
						grid_1.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String arg1) {

			}
		});
	}

	/**
	 * Requests typeid 1 and fills data, grid and jdqx_1, the first section in the layout.
	 */
	public void jdqx() {
		HttpUtils util = new HttpUtils();
		RequestParams map = new RequestParams();
		map.addBodyParameter("cityid", sp.getString("cityid", ""));
		map.addBodyParameter("typeid", "1");
		util.send(HttpMethod.POST, url, map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println(result);
				try {
					// Example: the body
					// [{"servicelist":[{"servicename":"A","serviceicon":"a.png","price":"30","serviceid":"7"},{"servicename":"B","serviceicon":"b.png","price":"45","serviceid":"8"}]}]
					// runs the loop twice. data then holds A and B, the grid shows two cells, and
					// tapping position 1 sends B, 45 and 8.
					JSONArray servicearrary = new JSONArray(result);
					JSONObject optal = servicearrary.getJSONObject(0);
					String servicelist = optal.getString("servicelist");
					if (!servicelist.equals("null")) {
						JSONArray json = new JSONArray(servicelist);
						for (int i = 0; i < json.length(); i++) {
							String servicename = json.getJSONObject(i)
									.getString("servicename");
							String serviceicon = json.getJSONObject(i)
									.getString("serviceicon");
							String price = json.getJSONObject(i).getString(
									"price");
							String serviceid = json.getJSONObject(i).getString(
									"serviceid");
							User user = new User();
							user.setServicename(servicename);
							user.setServiceicon(serviceicon);
							user.setPrice(price);
							user.setServiceid(serviceid);
							data.add(user);
						}
						// The adapter receives the live list, so later appends to data would be
						// visible to it without building a new adapter.
						adapter = new FwAdapter(QbfwActivity.this, data);
						grid.setAdapter(adapter);
						jdqx_1.setVisibility(View.VISIBLE);
						grid.setVisibility(View.VISIBLE);
					} else {
						jdqx_1.setVisibility(View.GONE);
						grid.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String arg1) {

			}
		});
	}

	// 网络的判断
	private boolean checkNetworkState() {
		// Caches the ConnectivityManager in manag, which isNetworkAvailable reads, so this call
		// must come first.
		manag = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// 去进行判断网络是否连接
		if (manag.getActiveNetworkInfo() != null) {
			flag = manag.getActiveNetworkInfo().isAvailable();
		} else {
			flag = false;
		}
		// Only the offline branch calls setNetwork, and only the online branch goes on to inspect
		// the mobile and wifi states.
		if (!flag) {
			setNetwork();
		} else {
			isNetworkAvailable();
		}
		// onCreate ignores this return value and reads the flag field, so both must keep holding
		// the same result.
		return flag;
	}

	private static void setNetwork() {
	}

	// 判断网络用3g网络跟wiffi网络是否连接
	private void isNetworkAvailable() {
		// 关于wiffi网络的判断
		NetworkInfo mobileInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Asks for the mobile and wifi entries separately from the manager cached in
		// checkNetworkState. Either entry can be null, which the next lines map to UNKNOWN.
		NetworkInfo wifiInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// devices without a mobile or wifi radio report no info for that type
		State gprs = mobileInfo != null ? mobileInfo.getState() : State.UNKNOWN;
		State wiffi = wifiInfo != null ? wifiInfo.getState() : State.UNKNOWN;
		// 手机3g网络的判断
		if (gprs != State.CONNECTED) {
			State telephone = State.CONNECTING;
		}
		// wiffi网络的判断
		if (wiffi != State.CONNECTED) {
			State wiffi2 = State.CONNECTING;
		}
	}

}
