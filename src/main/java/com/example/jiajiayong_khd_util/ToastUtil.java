/*
 * Toast helpers: a short toast that reuses one static Toast and dismisses it after about a second,
 * two long toasts for text or a string resource, and a mapper from map-service error codes to
 * messages. The short toast's state is shared through three static fields: the handler that
 * schedules dismissal, the current toast, and the runnable that cancels and clears it.
 */
package com.example.jiajiayong_khd_util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;

/**
 * 提示框
 */
public class ToastUtil {
	/**
	 * new Handler() binds to the looper of the thread that first loads this class, so the delayed
	 * cancel runs on that thread.
	 */
	private static Handler mHandler =new Handler();  
    private static Toast mToast;  
    /**
     * Cancels the shown toast and nulls the field so the next showShortToast builds a new Toast
     * instead of reusing a dismissed one.
     */
    private static Runnable r = new Runnable() {  
        @Override
        public void run() {  
            if (mToast!=null) {  
                    mToast.cancel();  
                    mToast = null;  
            }  
        }  
    };  
    /**
     * 复用同一个Toast显示短提示
     * @param context
     * @param msg
     */
    public static void showShortToast(Context context, String msg) {  
    	// A fresh black TextView with 10 px padding on every side is built for each message and
    	// becomes the toast's whole view.
    	TextView view = new TextView(context);
    	view.setText(msg);
    	view.setBackgroundColor(Color.BLACK);
    	view.setPadding(10, 10, 10, 10);
    	
        // An existing toast gets this msg's view, and its pending cancel is dropped so the cancel
        // below is the only one.
        if(mToast!=null){  
            mHandler.removeCallbacks(r);
            mToast.setView(view);
        }else{  
            // Created only when no toast is live: short duration, bottom gravity raised 150 px.
            mToast = new Toast(context);  
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.BOTTOM, 0, 150);
            mToast.setView(view);
        }  
        // The cancel runs 1000 ms after the latest call, so rapid calls keep one toast on screen,
        // each replacing the text and pushing dismissal back.
        mHandler.postDelayed(r, 1000);//延迟Toast消失  
        
        mToast.show();  
    }
	/**
	 * 利用Toast提示出String类型提示语
	 * 
	 * @param context
	 * @param info
	 */
	public static void show(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_LONG).show();
	}

	/**
	 * 提示
	 * 
	 * @param context
	 * @param info
	 */
	public static void show(Context context, int info) {
		// info is a string resource id, not a number to print.
		Toast.makeText(context, info, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 利用Toast提示出错误代码
	 * 
	 * @param context
	 * @param rCode
	 *            错误代码
	 */
	public static void showerror(Context context, int rCode) {
		try {
			// Each listed code throws an AMapException carrying its message, which the catch below
			// shows; this turns the switch into a lookup with one display path.
			switch (rCode) {
			case 1001:
				throw new AMapException("用户签名未通过");
			case 1002:
				throw new AMapException("用户key不正确或过期");
			case 1003:
				throw new AMapException("请求服务不存在");
			case 1004:
				throw new AMapException("访问已超出日访问量");
			case 1005:
				throw new AMapException("用户访问过于频繁");
			case 1006:
				throw new AMapException("用户IP无效");
			case 1007:
				throw new AMapException("用户域名无效");
			case 1008:
				throw new AMapException("用户MD5安全码未通过");
			case 1009:
				throw new AMapException("请求key与绑定平台不符");
			case 1010:
				throw new AMapException("IP访问超限");
			case 1011:
				throw new AMapException("服务不支持https请求");
			case 1012:
				throw new AMapException("权限不足，服务请求被拒绝");
			case 1013:
				throw new AMapException("开发者删除了key，key被删除后无法正常使用");
			case 1100:
				throw new AMapException("请求服务响应错误");
			case 1101:
				throw new AMapException("引擎返回数据异常");
			case 1102:
				throw new AMapException("服务端请求链接超时");
			case 1103:
				throw new AMapException("读取服务结果超时");
			case 1200:
				throw new AMapException("请求参数非法");
			case 1201:
				throw new AMapException("缺少必填参数");
			case 1202:
				throw new AMapException("请求协议非法");
			case 1203:
				throw new AMapException("其他未知错误");
			case 1800:
				throw new AMapException("没有对应的错误");
			case 1801:
				throw new AMapException("协议解析错误 - ProtocolException");
			case 1802:
				throw new AMapException("socket 连接超时 - SocketTimeoutException");
			case 1803:
				throw new AMapException("url异常 - MalformedURLException");
			case 1804:
				throw new AMapException("未知主机 - UnKnowHostException");
			case 1806:
				throw new AMapException("http或socket连接失败 - ConnectionException");
			case 1900:
				throw new AMapException("未知错误");
			case 1901:
				throw new AMapException("无效的参数 - IllegalArgumentException");
			case 1902:
				throw new AMapException("IO 操作异常 - IOException");
			case 1903:
				throw new AMapException("空指针异常 - NullPointException");
			case 2000:
				throw new AMapException("tableID格式不正确不存在");
			case 2001:
				throw new AMapException("ID不存在");
			case 2002:
				throw new AMapException("服务器维护中");
			case 2003:
				throw new AMapException("key对应的tableID不存在");
			case 2100:
				throw new AMapException("找不到对应的userid信息,请检查您提供的userid是否存在");
			case 2101:
				throw new AMapException("App key未开通“附近”功能,请注册附近KEY");
			case 2200:
				throw new AMapException("已开启自动上传");
			case 2201:
				throw new AMapException("USERID非法");
			case 2202:
				throw new AMapException("NearbyInfo对象为空");
			case 2203:
				throw new AMapException("两次单次上传的间隔低于7秒");
			case 2204:
				throw new AMapException("Point为空，或与前次上传的相同");
			case 3000:
				throw new AMapException("规划点（包括起点、终点、途经点）不在中国陆地范围内");
			case 3001:
				throw new AMapException("规划点（起点、终点、途经点）附近搜不到路");
			case 3002:
				throw new AMapException("路线计算失败，通常是由于道路连通关系导致");
			case 3003:
				throw new AMapException("起点终点距离过长");
			case 4000:
				throw new AMapException("短串分享认证失败");
			case 4001:
				throw new AMapException("短串请求失败");
			default:
				// Unlisted codes, such as 1805, show a fixed prefix followed by the number, e.g.
				// rCode 42 ends in "42".
				Toast.makeText(context, "\u95bf\u6b12\ue1e4\u942e\u4f8a\u7d30"+rCode, Toast.LENGTH_LONG).show();
				break;
			}
		}	catch (Exception e) {
			// Shows the message of whichever exception was thrown in the switch.
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
