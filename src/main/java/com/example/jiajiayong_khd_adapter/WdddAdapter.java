/*
 * Shows current orders with the same detail fields as the history list, a state label, and an
 * action button whose text and background follow order states "0" to "4". Tapping the button on a
 * state "0" order opens a cancel dialog; otherwise, if the record's sign is "2", it opens a finish
 * dialog. Each dialog's confirm button first calls checkNetworkState, which stores its result in
 * the flag field. It then posts the order id to the cancel or finish endpoint. A reply whose
 * "flag" is "1" toasts the message, removes the row from the shared list and redraws it; other
 * replies only toast the message and leave the dialog open.
 */
package com.example.jiajiayong_khd_adapter;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiajiayong_khd.R;
import com.example.jiajiayong_khd_util.AsyncHttpCilentUtil;
import com.example.jiajiayong_khd_util.RequestParamasUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.user.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WdddAdapter extends BaseAdapter{
	private Context con;
	String url="http://api.example/clientsapp.php/Clients/cancelOrder";//取消订单
	String url_1="http://api.example/clientsapp.php/Clients/finishOrder";//完成订单
	private List<User>data=new ArrayList<User>();
	/**
	 * The list is held by reference, so successful cancels and finishes also remove items from the
	 * caller's list.
	 */
	public WdddAdapter(Context con,List<User>data){
		this.data=data;
		this.con=con;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * These fields are shared between checkNetworkState and the confirm handlers. The handlers
	 * read flag instead of the method's return value, so checkNetworkState must be called just
	 * before flag is tested.
	 */
	private ConnectivityManager manag;
    private boolean flag=false;
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		Viewholder holder=null;
		if(convertView==null){
			holder=new Viewholder();
			convertView=LayoutInflater.from(con).inflate(R.layout.activity_wddd_adapter, null);
			holder.addtime=(TextView) convertView.findViewById(R.id.addtime);
			holder.dm=(TextView) convertView.findViewById(R.id.dm);
			holder.xq=(TextView) convertView.findViewById(R.id.xq);
			holder.dz=(TextView) convertView.findViewById(R.id.dz);
			holder.fwsj=(TextView) convertView.findViewById(R.id.fwsj);
			holder.fwxm=(TextView) convertView.findViewById(R.id.fwxm);
			holder.qxdd=(TextView) convertView.findViewById(R.id.qxdd);
			holder.wwc=(TextView) convertView.findViewById(R.id.wwc);
			convertView.setTag(holder);
		}else{
			holder=(Viewholder) convertView.getTag();
		}
		holder.addtime.setText(data.get(position).getAddtime());
		holder.dm.setText(data.get(position).getBusinessname());
		holder.xq.setText(data.get(position).getIndividualneeds());
		holder.dz.setText(data.get(position).getServiceaddress());
		holder.fwsj.setText(data.get(position).getServicetime());
		holder.fwxm.setText(data.get(position).getServicename());
		// State "0" and state "1" both show the cancel text but get different backgrounds: "1"
		// grey, "0" login. A state outside "0" to "4" sets nothing, so a recycled row keeps the
		// previous record's label and button.
		if(data.get(position).getOrderstate().equals("1")){
			holder.qxdd.setText("取消订单");
			holder.wwc.setText("已受理");
			holder.qxdd.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.hui));
		}else if(data.get(position).getOrderstate().equals("0")){
			holder.qxdd.setText("取消订单");
			holder.wwc.setText("未受理");
			holder.qxdd.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.login));
		}else if(data.get(position).getOrderstate().equals("2")){
			holder.wwc.setText("已完成");
			holder.qxdd.setText("已完成");
			holder.qxdd.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.login));
		}else if(data.get(position).getOrderstate().equals("3")){
			holder.wwc.setText("已取消");
			holder.qxdd.setText("已取消");
			holder.qxdd.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.hui));
		}else if(data.get(position).getOrderstate().equals("4")){
			holder.wwc.setText("无效");
			holder.qxdd.setText("无效");
			holder.qxdd.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.hui));
		}
		holder.qxdd.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The branch is chosen from the data at click time. State "0" always opens the
				// cancel dialog, even when sign is also "2"; sign "2" is only checked for other
				// states; anything else does nothing.
				if(data.get(position).getOrderstate().equals("0")){
					final Dialog adp=new Dialog(con);
					adp.requestWindowFeature(Window.FEATURE_NO_TITLE);
					adp.setContentView(R.layout.activity_qxdd_dialog);
					adp.setCancelable(false);
					adp.show();
					TextView no_3=(TextView) adp.findViewById(R.id.no_3);
					TextView yes_3=(TextView) adp.findViewById(R.id.yes_3);
					no_3.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							adp.cancel();
						}
						
					});
					yes_3.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							// With no active network or an unavailable one, flag is false and only
							// a connection toast is shown; no request is sent.
							checkNetworkState();
							if(flag){
								AsyncHttpClient client=AsyncHttpCilentUtil.getInstance(con);
								// The parameters come from RequestParamasUtils.cancleOrder with
								// the row's order id, and are posted to the cancel URL.
								client.post(url, RequestParamasUtils.cancleOrder(data.get(position).getOrderid()), new AsyncHttpResponseHandler(){
									@Override
									public void onSuccess(String response) {
										try {
											JSONObject json=new JSONObject(response);
											// Both outcomes toast "msg". Only "flag" equal to "1"
											// also removes the row and closes the dialog; for
											// example, cancelling row 0 of 3 leaves the list with
											// 2 rows.
											if(json.getString("flag").equals("1")){
												Toast.makeText(con, json.getString("msg"), Toast.LENGTH_SHORT).show();
												data.remove(position);
												notifyDataSetChanged();
												adp.cancel();
											}else{
												Toast.makeText(con, json.getString("msg"), Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											// A reply that is not JSON, or has no "flag" or "msg",
											// ends up here; the dialog stays open.
											e.printStackTrace();
										}
									}
									
									@Override
									public void onFailure(Throwable error) {
										Toast.makeText(con, "服务器异常", Toast.LENGTH_SHORT).show();
									}
								});
							}else{
								Toast.makeText(con, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
							}
						}
						
					});
				}else if(data.get(position).getSign().equals("2")){
					// Like the cancel dialog, this one ignores the back key and closes only
					// through its buttons or a successful reply.
					final Dialog adp=new Dialog(con);
					adp.requestWindowFeature(Window.FEATURE_NO_TITLE);
					adp.setContentView(R.layout.activity_wcdd_dialog);
					adp.setCancelable(false);
					adp.show();
					TextView yes_5=(TextView) adp.findViewById(R.id.yes_5);
					TextView no_5=(TextView) adp.findViewById(R.id.no_5);
					no_5.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							adp.cancel();
						}
						
					});
					yes_5.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							checkNetworkState();
							if(flag){
								AsyncHttpClient client=AsyncHttpCilentUtil.getInstance(con);
								// Finishing sends the same parameters as cancelling, built by
								// cancleOrder, but to url_1.
								client.post(url_1, RequestParamasUtils.cancleOrder(data.get(position).getOrderid()), new AsyncHttpResponseHandler(){
									@Override
									public void onSuccess(String response) {
										try {
											JSONObject json=new JSONObject(response);
											if(json.getString("flag").equals("1")){
												Toast.makeText(con, json.getString("msg"), Toast.LENGTH_SHORT).show();
												// On success the row is removed and the list
												// redrawn, just as in the cancel path.
												data.remove(position);
												notifyDataSetChanged();
												adp.cancel();
											}else{
												Toast.makeText(con, json.getString("msg"), Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									
									@Override
									public void onFailure(Throwable error) {
										Toast.makeText(con, "服务器异常", Toast.LENGTH_SHORT).show();
									}
								});
							}else{
								Toast.makeText(con, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
							}
						}
						
					});
				}
			}
			
		});
		return convertView;
	}
	/**
	 * flag is set from the active network's isAvailable(), or false when there is none, and then
	 * returned. It then calls setNetwork when offline or isNetworkAvailable when online; neither
	 * call changes flag.
	 */
	private boolean checkNetworkState(){//判断网络是否连接,连接时返回true
		
		manag=(ConnectivityManager) con.getSystemService(con.CONNECTIVITY_SERVICE);
		if(manag.getActiveNetworkInfo()!=null){
			flag=manag.getActiveNetworkInfo().isAvailable();
		}else{
			flag=false;
		}
		if(!flag){
			setNetwork();
		}else{
			isNetworkAvailable();
		}
		
		return flag;
	}
	
	private static void setNetwork(){
	}
	/**
	 * Reads the mobile and wifi states, using null when that network type has no NetworkInfo. The
	 * result of this method depends only on what checkNetworkState already stored in flag.
	 */
	private void isNetworkAvailable() {//判断当前网络是否可用
		NetworkInfo mobileInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		State gprs = mobileInfo != null ? mobileInfo.getState() : null;
		NetworkInfo wifiInfo = manag.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		State wifi = wifiInfo != null ? wifiInfo.getState() : null;
		if (gprs==NetworkInfo.State.CONNECTED||gprs==State.CONNECTING) {
			
		}else{
		}
		if(wifi==NetworkInfo.State.CONNECTED||wifi==State.CONNECTING){
			
		}else{
		}
		
	}
	/**
	 * Holds one row's views, found once at inflation and reused from the tag on recycled rows.
	 */
	class Viewholder{
		TextView addtime;
		TextView dm;
		TextView xq;
		TextView dz;
		TextView fwsj;
		TextView fwxm;
		TextView qxdd;
		TextView wwc;
	}
}
