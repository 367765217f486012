/*
 * Static builders that each return a fresh RequestParams holding the form fields for one server
 * call, plus a helper that appends a map's pairs to a URL as a query string. Each builder puts
 * string values under fixed keys; several keys differ from the Java parameter names, so the keys
 * here, not the names, decide what the server receives.
 */
package com.example.jiajiayong_khd_util;

import com.loopj.android.http.RequestParams;

import java.util.Map;
import java.util.Set;

public class RequestParamasUtils {
	/**
	 * 手机验证码请求（注册）
	 * @param tel
	 * @return
	 */
	public static RequestParams getCode(String tel){
		// Builds the same username-only params as getChangepwcode.
		RequestParams params = new RequestParams();
		params.put("username", tel);
		return params;
	}
	/**
	 * 手机验证码请求（修改密码）
	 * @param tel
	 * @return
	 */
	public static RequestParams getChangepwcode(String tel){
		RequestParams params = new RequestParams();
		params.put("username", tel);
		return params;
	}
	
	public static RequestParams getHistoryOrder(String num){
		RequestParams params = new RequestParams();
		params.put("num", num);
		return params;
	}
	public static RequestParams getCityId(String cityid){
		RequestParams params = new RequestParams();
		params.put("cityid", cityid);
		return params;
	}
	
	public static RequestParams postCurrentCityServices(String cityid1,String cityid2){
		RequestParams params = new RequestParams();
		// Both values go out under cityname keys even though the parameters are named as ids.
		params.put("cityname1", cityid1);
		params.put("cityname2", cityid2);
		return params;
	}
	
	public static RequestParams postAllServices(String cityid){
		RequestParams params = new RequestParams();
		params.put("cityid", cityid);
		return params;
	}
	/**
	 * 请求商家的参数
	 *cityid  城市id
	 *serviceid 服务ID
	 * @param cityid
	 * @param serviceid
	 * @return
	 */
	public static RequestParams postBusiness(String cityid,String serviceid){
		RequestParams params = new RequestParams();
		params.put("cityid", cityid);
		params.put("serviceid", serviceid);
		return params;
	}
	/**
	 * 
	 * @param cityid  城市id
	 * @param serviceid  服务id
	 * @param currentTimeMillis  服务时间 
	 * @param serviceaddress 服务地址
	 * @param individualneeds 个性需求
	 * @param businessid 商户id
	 * @param ordersource 订单来源
	 * @return
	 */
	public static RequestParams postInsertOrder(String cityid,
			String serviceid, String currentTimeMillis, String serviceaddress,
			String individualneeds, String businessid, String ordersource) {
		RequestParams params = new RequestParams();
		params.put("cityid", cityid);
		params.put("serviceid", serviceid);
		// The service time string is sent as servicetime.
		params.put("servicetime", currentTimeMillis);
		params.put("serviceaddress", serviceaddress);
		params.put("individualneeds", individualneeds);
		params.put("businessid", businessid);
		params.put("ordersource", ordersource);
		return params;
	}
	public static RequestParams postCurrentOrders(String num) {
		RequestParams params = new RequestParams();
		params.put("num", num);
		return params;
	}
	public static RequestParams postSuggestion(String question,String useraddressid) {
		RequestParams params = new RequestParams();
		// The question goes under content and useraddressid under source.
		params.put("content", question);
		params.put("source", useraddressid);
		return params;
	}
	public static RequestParams postiInsertAddress(String username,
			String useraddress) {
		RequestParams params = new RequestParams();
		// username is sent as community and useraddress as address.
		params.put("community", username);
		params.put("address", useraddress);
		return params;
	}
	public static RequestParams finishOrder(String orderid, String businessid) {
		RequestParams params = new RequestParams();
		params.put("orderid", orderid);
		params.put("businessid", businessid);
		return params;
	}
	public static RequestParams cancleOrder(String orderid) {
		RequestParams params = new RequestParams();
		params.put("orderid", orderid);
		return params;
	}
	/**
	 * RemoveOrder and cancleOrder build identical orderid-only params.
	 */
	public static RequestParams RemoveOrder(String orderid) {
		RequestParams params = new RequestParams();
		params.put("orderid", orderid);
		return params;
	}
	public static RequestParams CommentOrder(final String orderid,final String serviceid, final String businessid,final String score,String comment) {
		RequestParams params = new RequestParams();
		params.put("orderid", orderid);
		params.put("serviceid", serviceid);
		params.put("businessid", businessid);
		params.put("score", score);
		params.put("comment", comment);
		return params;
	}
	/**
	 * 注册
	 * @param username
	 * @param userpw
	 * @param code 邀请码
	 * @param code1 验证码
	 * @return
	 */
	public static RequestParams postRegister(String username, String userpw,
			String code,String code1) {
		RequestParams params = new RequestParams();
		// The invitation code is sent under invitationcode and the verification code under code.
		params.put("invitationcode", code);
		params.put("username", username);
		params.put("userpw", userpw);
		params.put("code", code1);
		return params;
	}
	/**
	 * 登录
	 * @param username
	 * @param userpw
	 * @return
	 */
	public static RequestParams postLogin(String username, String userpw) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("userpw", userpw);
		return params;
	}

	public static RequestParams postAddress() { 
		RequestParams params = new RequestParams();
		// Always asks for a fixed count of 10 under num; there is no caller input.
		params.put("num", "10");
		return params;
	}
	/**
	 * 修改密码
	 * @param tel
	 * @param pw
	 * @return
	 */
	public static RequestParams postAlertPassWord(String tel,String pw){
		RequestParams params = new RequestParams();
		params.put("username", tel);
		params.put("userpw", pw);
		return params;
	}
	/**
	 * 删除地址
	 * @param useraddressid
	 * @return
	 */
	public static RequestParams postDeleteAddress(String useraddressid){
		RequestParams params = new RequestParams();
		// The address id is sent under addressid.
		params.put("addressid", useraddressid);
		return params;
	}
	
	/**
	 * 上传图片
	 * @param picturetype
	 * @return
	 */
	public static RequestParams getPicture(String picturetype){
		RequestParams params = new RequestParams();
		params.put("picturetype", picturetype);
		return params;
	}
	 /**
	  * 组合请求url 与 请求参数
	  * @param url
	  * @param params
	  * @return
	  */
	public static String urlJoint(String url,Map<String, String> params){
		StringBuffer endUrl = new StringBuffer(url);
		boolean firstFlage = true;
		Set<Map.Entry<String, String>> paramsEntrys = params.entrySet();
		for (Map.Entry<String, String> entry : paramsEntrys) {
			// The question mark is added only before the first pair and only if the URL has none;
			// every other pair, including the first when the URL already has a query, gets an
			// ampersand.
			if(firstFlage && !url.contains("?")){
				firstFlage = false;
				endUrl.append("?");
			}else{
				endUrl.append("&");
			}
			// Keys and values are appended as is, without URL encoding, so reserved characters
			// pass through unchanged.
			endUrl.append(entry.getKey());
			endUrl.append("=");
			endUrl.append(entry.getValue());
		}
		return endUrl.toString();
	}
	/**
	 * 获取正在履约订单
	 * @param p
	 * @return
	 */
	public static RequestParams mGetCurrentOrderRequest(int p) {
		RequestParams params = new RequestParams();
		// String concatenation turns the page number into text, e.g. 3 becomes "3".
		params.put("p", "" + p + "");
		return params;
	}

	/**
	 * 获取历史订单
	 * @param p
	 * @return
	 */
	public static RequestParams mGetHistoryOrderRequest(int p) {
		RequestParams params = new RequestParams();
		params.put("p", "" + p + "");
		return params;
	}
}
