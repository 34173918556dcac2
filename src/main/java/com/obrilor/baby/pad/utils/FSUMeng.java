/*
 * Lazily created singleton wrapping the Umeng MobclickAgent. init turns off automatic activity
 * tracking, fetches the online config and enables log encryption. After that, pages are reported
 * by explicit start and end calls, and activities by onResume and onPause.
 */
package com.obrilor.baby.pad.utils;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class FSUMeng {
	private static FSUMeng instance = null;
	private final static String EVENT_START_PLAY = "startplay_1";

	public final static FSUMeng getInstance(){
    	if(instance == null)
    		instance = new FSUMeng();
    	return instance;
    }
	
	//初始化友盟
	public void init(Context ctx){
		//禁止默认的页面统计方式，这样将不会再自动统计Activity
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(ctx);
		AnalyticsConfig.enableEncrypt(true);
	}

	public void startPlay(Context ctx){
		// The start-play event carries no attributes and a value of 0.
		MobclickAgent.onEventValue(ctx, EVENT_START_PLAY, null, 0);
	}

	/** 
	 * 统计点击行为各属性被触发的次数. 
	 *@param ctx
	 *@param eventId 
	 *@param m 属性
	 */  
	     
	public void onEvent(Context ctx, String eventId, Map<String, String> m) {
		// This form always sends a value of 0; the four-argument overload passes du as the value.
		MobclickAgent.onEventValue(ctx, eventId, m, 0);
	}
	
	public void onEvent(Context ctx, String eventId, Map<String, String> m, int du) {
		MobclickAgent.onEventValue(ctx, eventId, m, du);
	}
	
	
    public void onPageEnd(String name){    	
    	MobclickAgent.onPageEnd(name);
    }

    
    public void onPageStart(String name){
		MobclickAgent.onPageStart(name);
	}
	
	public void onResume(Context ctx){
		MobclickAgent.onResume(ctx);
	}

	public void onPause(Context ctx){
		MobclickAgent.onPause(ctx);
	}
}
