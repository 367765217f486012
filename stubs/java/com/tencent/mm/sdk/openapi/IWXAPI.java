/*
 * Stand-in for the WeChat SDK, which no registry serves. WeChat is another app: this stand-in
 * only asks whether it is installed, and sends nothing to it.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);
}
