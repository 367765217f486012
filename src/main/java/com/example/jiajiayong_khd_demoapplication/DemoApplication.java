/*
 * Application subclass that configures the shared ImageLoader once at process start and keeps a
 * process-wide cookie list behind static accessors.
 */
package com.example.jiajiayong_khd_demoapplication;

import android.util.Log;

import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class DemoApplication extends FrontiaApplication{

	/**
	 * Null until setCookieList runs; AsyncHttpCilentUtil fills it from stored cookies when any
	 * exist.
	 */
	private static List<Cookie> cookieList;
	@Override
	public void onCreate() {
		super.onCreate();
		// One cached size per image in memory, MD5-named disk files capped at 50 MB, and newest
		// requests loaded first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration
				.Builder(DemoApplication.this)
				.threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
	
	public static List<Cookie> getCookieList() {
		return cookieList;
	}

	public static void setCookieList(List<Cookie> cookieList) {
		// Replaces the stored list and writes a debug log line each time.
		DemoApplication.cookieList = cookieList;
	if(Boolean.valueOf("true"))Log.d("DemoApplication", "demoapplication 已经获取到cookie");
	}
}
