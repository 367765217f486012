/*
 * Holds one row of whichever list a screen shows, whether an order, a service, a provider, an
 * address or a comment, as plain String fields with matching accessors. Each screen fills only the
 * fields its server reply carries and reads those back, so most fields of a given row stay null.
 * No field depends on another, and nothing here checks or converts a value.
 */
package com.user;

/**
 * One row of any list the app shows: an order, a service, a provider, an address or a comment.
 * Each screen fills only the fields its reply carries.
 */
public class User {
	/**
	 * Every value is kept as the String the reply carried. Numbers such as price and score are not
	 * parsed, so comparing or adding them needs a conversion by the caller.
	 */
	private String orderid;
	private String addtime;
	private String ordernum;
	private String servicetime;
	private String serviceaddress;
	private String servicename;
	private String businessname;
	private String individualneeds;
	private String orderstate;
	private String sign;
	private String commentid;
	private String serviceicon;
	private String price;
	private String serviceid;
	private String businessid;
	private String photo;
	private String score;
	private String address;
	private String community;
	private String addressid;
	private String username;
	private String comment;
	private String commenttime;
	private String userid;

	/**
	 * The accessors only store and return values. A field that no screen filled comes back null,
	 * so callers that show it need to expect that.
	 */
	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public String getServicetime() {
		return servicetime;
	}

	public void setServicetime(String servicetime) {
		this.servicetime = servicetime;
	}

	public String getServiceaddress() {
		return serviceaddress;
	}

	public void setServiceaddress(String serviceaddress) {
		this.serviceaddress = serviceaddress;
	}

	public String getServicename() {
		return servicename;
	}

	public void setServicename(String servicename) {
		this.servicename = servicename;
	}

	public String getBusinessname() {
		return businessname;
	}

	public void setBusinessname(String businessname) {
		this.businessname = businessname;
	}

	public String getIndividualneeds() {
		return individualneeds;
	}

	public void setIndividualneeds(String individualneeds) {
		this.individualneeds = individualneeds;
	}

	public String getOrderstate() {
		return orderstate;
	}

	public void setOrderstate(String orderstate) {
		this.orderstate = orderstate;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getCommentid() {
		return commentid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	public String getServiceicon() {
		return serviceicon;
	}

	public void setServiceicon(String serviceicon) {
		this.serviceicon = serviceicon;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getServiceid() {
		return serviceid;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public String getBusinessid() {
		return businessid;
	}

	public void setBusinessid(String businessid) {
		this.businessid = businessid;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getAddressid() {
		return addressid;
	}

	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCommenttime() {
		return commenttime;
	}

	public void setCommenttime(String commenttime) {
		this.commenttime = commenttime;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
