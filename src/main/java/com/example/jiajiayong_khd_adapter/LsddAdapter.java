/*
 * Shows a user's order history: each row has the creation time, business name, needs, address,
 * service time and service name, plus a status button whose text and background follow the order
 * state and comment id. Tapping the status button opens PjshActivity with the order, service and
 * business ids, but only for an order in state "2" with comment id "0". Tapping delete opens a
 * confirmation dialog. Confirming posts the order id to the remove endpoint, and a JSON reply
 * whose "flag" is "1" removes the row from the shared list and redraws it; any other reply toasts
 * the server's "msg".
 */
package com.example.jiajiayong_khd_adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.example.jiajiayong_khd_activity.PjshActivity;
import com.example.jiajiayong_khd_util.AsyncHttpCilentUtil;
import com.example.jiajiayong_khd_util.RequestParamasUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.user.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LsddAdapter extends BaseAdapter{
	private Context con;
	private String url="http://api.example/clientsapp.php/Clients/RemoveOrder";
	private List<User>data=new ArrayList<User>();
	/**
	 * The list is held by reference, so the removal in the delete handler also changes the
	 * caller's list.
	 */
	public LsddAdapter(Context con,List<User>data){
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
     * Both are written by checkNetworkState; flag keeps the result of its last call.
     */
    private ConnectivityManager manag;
    private boolean flag=false;
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		Viewholder holder=null;
		if(convertView==null){
			holder=new Viewholder();
			convertView=LayoutInflater.from(con).inflate(R.layout.activity_lsdd_adapter, null);
			holder.addtime_1=(TextView) convertView.findViewById(R.id.addtime_1);
			holder.dm_1=(TextView) convertView.findViewById(R.id.dm_1);
			holder.xq_1=(TextView) convertView.findViewById(R.id.xq_1);
			holder.dz_1=(TextView) convertView.findViewById(R.id.dz_1);
			holder.fwsj_1=(TextView) convertView.findViewById(R.id.fwsj_1);
			holder.fwxm_1=(TextView) convertView.findViewById(R.id.fwxm_1);
			holder.qxdd_1=(TextView) convertView.findViewById(R.id.qxdd_1);
			holder.khxd=(TextView) convertView.findViewById(R.id.khxd);
			holder.delect=(TextView) convertView.findViewById(R.id.delect);
			convertView.setTag(holder);
		}else{
			holder=(Viewholder) convertView.getTag();
		}
		holder.addtime_1.setText(data.get(position).getAddtime());
		holder.dm_1.setText(data.get(position).getBusinessname());
		// An empty needs string is replaced by a fixed placeholder text, so the field is never
		// shown blank.
		if(data.get(position).getIndividualneeds().equals("")){
			holder.xq_1.setText("无其他需求");
		}else{
			holder.xq_1.setText(data.get(position).getIndividualneeds());
		}
		holder.dz_1.setText(data.get(position).getServiceaddress());
		holder.fwsj_1.setText(data.get(position).getServicetime());
		holder.fwxm_1.setText(data.get(position).getServicename());
		// States "3" (cancelled, grey) and "2" (completed) set the status texts and the button
		// background; any other state clears them, so a recycled row shows no old status.
		if(data.get(position).getOrderstate().equals("3")){
			holder.khxd.setText("客户消单");
			holder.qxdd_1.setText("已取消");
			holder.qxdd_1.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.hui));
		}else if(data.get(position).getOrderstate().equals("2")){
			holder.khxd.setText("已完成");
			// Comment id "0" gets the login background and the text tied to the PjshActivity click
			// below; any other id gets the grey background.
			if(data.get(position).getCommentid().equals("0")){
				holder.qxdd_1.setText("发表评论");
				holder.qxdd_1.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.login));
			}else{
				holder.qxdd_1.setText("已评论");
				holder.qxdd_1.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.hui));
			}
		}else{
			holder.khxd.setText("");
			holder.qxdd_1.setText("");
			holder.qxdd_1.setBackgroundColor(con.getResources().getColor(R.color.qianhui));
		}
		// Listeners are set on every bind, so a recycled row's button acts on the position it was
		// last bound to, not the earlier one.
		holder.qxdd_1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Both conditions are checked again at click time, so taps on cancelled, pending
				// or already-commented orders do nothing.
				if(data.get(position).getCommentid().equals("0")&&data.get(position).getOrderstate().equals("2")){
					Intent in=new Intent(con,PjshActivity.class);
					in.putExtra("orderid", data.get(position).getOrderid());
					in.putExtra("serviceid", data.get(position).getServiceid());
					in.putExtra("businessid", data.get(position).getBusinessid());
					con.startActivity(in);
					}
			}
			
		});
		holder.delect.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// With setCancelable(false) the back key does not close the dialog. It closes
				// through the no button or after a successful removal, and stays open after a
				// rejected or failed request.
				final Dialog adp=new Dialog(con);
				adp.requestWindowFeature(Window.FEATURE_NO_TITLE);
				adp.setCancelable(false);
				adp.setContentView(R.layout.activity_delete_dialog);
				adp.show();
				TextView no_4=(TextView) adp.findViewById(R.id.no_4);
				TextView yes_4=(TextView) adp.findViewById(R.id.yes_4);
				no_4.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						adp.cancel();
					}
					
				});
				yes_4.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// The response handler is created inside onClick on the UI thread, so
						// loopj delivers onSuccess and onFailure there, which lets them change the
						// list and show toasts.
						AsyncHttpClient client=AsyncHttpCilentUtil.getInstance(con);
						client.post(url, RequestParamasUtils.cancleOrder(data.get(position).getOrderid()), new AsyncHttpResponseHandler(){
							@Override
							public void onSuccess(String response) {
								try {
									JSONObject json=new JSONObject(response);
									// Only a "flag" equal to "1" removes the row. A reply that is
									// not JSON, or has no "flag", throws JSONException; the trace
									// is printed and the dialog stays open.
									if(json.getString("flag").equals("1")){
										// Removing by the captured position and then calling
										// notifyDataSetChanged redraws the list. For example,
										// deleting row 2 of 5 leaves 4 rows, with the later rows
										// moved up one place.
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
					}
					
				});
			}
			
		});
		return convertView;
	}
	/**
	 * flag is the active network's isAvailable(), or false when there is no active network. It
	 * then calls setNetwork or isNetworkAvailable and returns flag.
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
	 * Reads the mobile and wifi states, using null when that network type has no NetworkInfo;
	 * neither branch changes flag.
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
	 * Holds the row's views, looked up once when the row is inflated.
	 */
	class Viewholder{
		TextView addtime_1;
		TextView dm_1;
		TextView xq_1;
		TextView dz_1;
		TextView fwsj_1;
		TextView fwxm_1;
		TextView qxdd_1;
		TextView khxd;
		TextView delect;
	}
}
