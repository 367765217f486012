/*
 * Home-screen fragment that shows the current city, a picture carousel and a grid of service
 * tiles. On creation it inflates the layout, looks up every view, seeds the saved city in shared
 * preferences on first use, starts the carousel request through hyy and then attaches the tile
 * listeners, so both calls rely on the views already being found. Tiles open a detail screen with
 * a name and an id as extras. The city tile opens a picker whose result comes back through
 * onActivityResult and is written to the same preferences. The preferences handle, its editor and
 * the connectivity manager are static, so all instances share them.
 */
package com.example.jiajiayong_khd_activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.imageviewpager.ImageCycleView;
import com.example.jiajiayong_khd.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.user.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 首页界面
 */
public class ShouyeActivity extends Fragment {
	/**
	 * Assigned on each checkNetworkState call and read by isNetworkAvailable, so that method must
	 * only run after the assignment.
	 */
	private static ConnectivityManager manag;
	/**
	 * Holds the result of the last network check; it is static, so every instance shares it.
	 */
	private static boolean flag = false;
	String url = "http://service.example/clientsapp.php/Index/GetServiceTypes";
	private RelativeLayout dbby, cfby, ktqx, jtbj, yyjqx, snzl, bjfw, jdqx, jjby,
			bbfw, ys, kqzl, zdg, xetn, city_3, ggpqx;
	private TextView city_1;
	/**
	 * Static and set in onCreateView, so onActivityResult and the more-services tile read
	 * whichever instance last created its view.
	 */
	private static SharedPreferences sp;
	private static SharedPreferences.Editor edit;
	private RelativeLayout gdfw;
	private View view;
	private ImageCycleView imageCycleView;
	private String url_1 = "http://service.example/clientsapp.php/Index/getPicture";
	/**
	 * Prefix joined to each picturename from the carousel response to form a full image URL.
	 */
	String ggw = "http://service.example/Public/pictures/";
	/**
	 * Request code for the city picker; onActivityResult applies a result only when it carries
	 * this value.
	 */
	private int INTAGE_XZCS = 1;
	/**
	 * Stays null until the first successful carousel response, then is replaced by a fresh list on
	 * every success.
	 */
	private ArrayList<String> mImageUrl = null;
	private List<User> data = new ArrayList<User>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view=inflater.inflate(R.layout.activity_shouye, container, false);
		// Private preferences file that keeps the chosen city name and id between launches.
		sp = getActivity().getSharedPreferences("jiajiayong_khd",getActivity().MODE_PRIVATE);
		edit = sp.edit();
		dbby = (RelativeLayout) view.findViewById(R.id.dbby);//找到这个布局
		cfby = (RelativeLayout) view.findViewById(R.id.cfby);
		ktqx = (RelativeLayout) view.findViewById(R.id.ktqx);
		jtbj = (RelativeLayout) view.findViewById(R.id.jtbj);
		yyjqx = (RelativeLayout) view.findViewById(R.id.yyjqx);
		snzl = (RelativeLayout) view.findViewById(R.id.snzl);
		bjfw = (RelativeLayout) view.findViewById(R.id.bjfw);
		jdqx = (RelativeLayout) view.findViewById(R.id.jdqx);
		jjby = (RelativeLayout) view.findViewById(R.id.jjby);
		bbfw = (RelativeLayout) view.findViewById(R.id.bbfw);
		ys = (RelativeLayout) view.findViewById(R.id.ys);
		kqzl = (RelativeLayout) view.findViewById(R.id.kqzl);
		zdg = (RelativeLayout) view.findViewById(R.id.zdg);
		xetn = (RelativeLayout) view.findViewById(R.id.xetn);
		//选择城市
		city_3 = (RelativeLayout) view.findViewById(R.id.city_3);
		//广告牌
		ggpqx = (RelativeLayout) view.findViewById(R.id.ggpqx);
		//图片轮播
		imageCycleView = (ImageCycleView) view.findViewById(R.id.imageCycleView);
		city_1=(TextView)view.findViewById(R.id.city_1);
		gdfw=(RelativeLayout)view.findViewById(R.id.gdfw);
		
		// Defaults are written only when both keys are empty. On first launch, for example, the
		// name becomes the built-in string and the id becomes "51". If only one key is empty, the
		// else branch shows the stored name as it is, which may be blank.
		if(sp.getString("cityname", "").equals("")&&sp.getString("cityid", "").equals("")){
			edit.putString("cityname", "历城区").commit();
			edit.putString("cityid", "51").commit();
			city_1.setText(sp.getString("cityname", ""));
		}else{
			city_1.setText(sp.getString("cityname", ""));
		}
		// Must come after imageCycleView is found, because the success callback writes the
		// carousel into it.
		hyy();
		
		// Runs after every findViewById above, because an unassigned view here would throw on
		// setOnClickListener.
		onclick();
		return view;
	}
	
	public void hyy(){
		if (checkNetworkState()) {//判断是否能连接到网络还有连接方式
			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("picturetype", "2");
			// The callback runs after the request finishes, so hyy returns at once and the
			// carousel is filled later.
			httpUtils.send(HttpRequest.HttpMethod.POST, url_1, requestParams,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// A tab left before the failure has no activity any more, and shows
							// nothing.
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result = arg0.result;
							try {
								// Expects a JSON array of objects, each with a picturename field.
								// For example, [{"picturename":"a.jpg"}] yields one entry, ggw +
								// "a.jpg", and an empty array yields an empty list.
								JSONArray jsonArray = new JSONArray(result);
								mImageUrl = new ArrayList<String>();//轮播图
								for (int i = 0; i < jsonArray.length(); i++) {
									String picturename = ggw
											+ jsonArray.getJSONObject(i).getString(
													"picturename");
									mImageUrl.add(picturename);
								}
								imageCycleView.setImageResources(mImageUrl);
							} catch (JSONException e) {
								// A malformed body, or an element without picturename, aborts
								// before setImageResources, so the carousel keeps its previous
								// images rather than showing a partial list.
								e.printStackTrace();
							}
						}
					});

		} else {
			// No request is made when the check fails, so the carousel gets no images for this
			// view.
			Toast.makeText(getActivity(), "请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * 监听所有控件
	 */
	public void onclick() {
		// 地板保养
		dbby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first five tiles open FwxqActivity with servicename and serviceid extras,
				// and the ids are passed as strings, not numbers.
				Intent in = new Intent(getActivity(), FwxqActivity.class);//通过getActivity()就可以得到所需要的Context对象
				in.putExtra("servicename", "地板保养");
				in.putExtra("serviceid", "20");
				startActivity(in);
				
			}

		});
		// 厨房保养
		cfby.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(), FwxqActivity.class);
				in.putExtra("servicename", "厨房保养");
				in.putExtra("serviceid", "22");
				startActivity(in);
				

			}
		});
		// 空调清洗
		ktqx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(), FwxqActivity.class);
				in.putExtra("servicename", "空调清洗");
				in.putExtra("serviceid", "2");
				startActivity(in);
				

			}
		});

		// 油烟机清洗
		yyjqx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(), FwxqActivity.class);
				in.putExtra("servicename", "油烟机清洗");
				in.putExtra("serviceid", "1");
				startActivity(in);

			}
		});
		// 家庭保洁
		jtbj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(), FwxqActivity.class);
				in.putExtra("servicename", "家庭保洁");
				in.putExtra("serviceid", "19");
				startActivity(in);

			}
		});
		// 广告牌清洗 
		ggpqx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The remaining service tiles open FwActivity and use the keys typename and
				// typeid, which differ from the servicename/serviceid pair above.
				Intent in = new Intent(getActivity(),FwActivity.class);//通过getActivity()就可以得到所需要的Context对象
				in.putExtra("typename", "广告牌清洗");
				in.putExtra("typeid", "10");
				startActivity(in);
			}
		});
		// 小儿推拿
		xetn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(),FwActivity.class);//通过getActivity()就可以得到所需要的Context对象
				in.putExtra("typename", "小儿推拿");
				in.putExtra("typeid", "9");
				startActivity(in);
			}
		});
		// 钟点工 
		zdg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(),FwActivity.class);//通过getActivity()就可以得到所需要的Context对象
				in.putExtra("typename", "钟点工");
				in.putExtra("typeid", "8");
				startActivity(in);
			}
		});
		// 空气治理
		kqzl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(),FwActivity.class);//通过getActivity()就可以得到所需要的Context对象
				in.putExtra("typename", "空气治理");
				in.putExtra("typeid", "7");
				startActivity(in);
			}
		});
		// 月嫂
		ys.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(),FwActivity.class);//通过getActivity()就可以得到所需要的Context对象
				in.putExtra("typename", "月嫂");
				in.putExtra("typeid", "6");
				startActivity(in);
			}
		});
		// 收纳整理
		snzl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(),FwActivity.class);//通过getActivity()就可以得到所需要的Context对象
				in.putExtra("typename", "收纳整理");
				in.putExtra("typeid", "5");
				startActivity(in);
				
			}
		});
		// 便民服务
		bbfw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(),FwActivity.class);//通过getActivity()就可以得到所需要的Context对象
				in.putExtra("typename", "便民服务");
				in.putExtra("typeid", "4");
				startActivity(in);

			}
		});
		// 家居保养
		jjby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(),FwActivity.class);//通过getActivity()就可以得到所需要的Context对象
				in.putExtra("typename", "家居保养");
				in.putExtra("typeid", "2");
				startActivity(in);
			}
		});
		// 家电清洗
		jdqx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(),FwActivity.class);//通过getActivity()就可以得到所需要的Context对象
				in.putExtra("typename", "家电清洗");
				in.putExtra("typeid", "1");
				startActivity(in);
			}
		});
		// 保洁服务
		bjfw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(),FwActivity.class);//通过getActivity()就可以得到所需要的Context对象
				in.putExtra("typename", "保洁服务");
				in.putExtra("typeid", "3");
				startActivity(in);
			}
		});
		// 选择城市
		city_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(getActivity(), CslbActivity.class);
				// Started from the fragment, so the result is delivered to this fragment's
				// onActivityResult with INTAGE_XZCS as the request code.
				startActivityForResult(in, INTAGE_XZCS);

			}
		});
		// 更多服务
		gdfw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(), QbfwActivity.class);
				// Reads the id from preferences at click time, so it reflects the default or the
				// last city picked.
				in.putExtra("cityid", sp.getString("cityid", ""));
				startActivity(in);
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker closed without a result gives null data, and the displayed and saved city stay
		// unchanged.
		if (data != null) {
			if (requestCode == INTAGE_XZCS) {
				Bundle bundle = data.getExtras();
				String cityid = bundle.getString("cityid");
				String cityname = bundle.getString("cityname");
				city_1.setText(cityname);
				// Each key is committed separately, name first, then id, so the text view and the
				// preferences end up holding the same city.
				edit.putString("cityname", cityname).commit();
				edit.putString("cityid", cityid).commit();
			}
		}

	}

	// 判断网络是否可用的方法
	private boolean checkNetworkState() {
		// 得到网络连接信息
		manag = (ConnectivityManager) getActivity().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// 去进行判断网络是否连接
		if (manag.getActiveNetworkInfo() != null) {
			// An active network that reports itself unavailable also counts as offline.
			flag = manag.getActiveNetworkInfo().isAvailable();
		} else {
			flag = false;
		}
		if (!flag) {
			setNetwork();
		} else {
			isNetworkAvailable();
		}
		// Only this flag decides the result, and the calls above do not change it.
		return flag;
	}

	private static void setNetwork() {
	}

	private static void isNetworkAvailable() {
		// 设备可能没有移动网络或WIFI，此时对应的信息为null
		NetworkInfo mobileInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// 判断GPRS是否正常　　
		NetworkInfo.State gprs = mobileInfo != null ? mobileInfo.getState() : null;
		// 判断WIFI
		NetworkInfo.State gprs1 = wifiInfo != null ? wifiInfo.getState() : null;

		if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {
		}
		if (gprs1 == NetworkInfo.State.CONNECTED || gprs1 == NetworkInfo.State.CONNECTING) {

		}
	}

}
