/*
 * Abstract entry point for ad loading, reached through getInstance, which creates one FSAdImpl on
 * first use and returns the same object afterwards. Ad names each ad slot by the string key
 * returned from getAds. Type groups material into image, video or other, each tied to a FSDirMgmt
 * work directory. getAdType maps a file extension to a Type, while subclasses supply init, destroy
 * and the loading of materials, strategies, preload ads and APKs.
 */
package com.obrilor.video.ad;

import android.content.Context;

import com.obrilor.http.FSHttpParams;
import com.obrilor.video.config.FSDirMgmt;
import com.obrilor.video.fudid.FSAppType;
import com.obrilor.video.init.FSAppInfo;
import com.obrilor.video.logger.FSLogcat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class FSAd {
	private static final String TAG = "FSAd";

	private static FSAd instance = null;

	public static FSAd getInstance() {
		if (instance == null) {
			instance = new FSAdImpl();
		}
		return instance;
	}

	/**
	 * Every AD_APD constant reuses the key of the matching phone slot with a p_ prefix, for
	 * example p_launch_pic_ad against launch_pic_ad.
	 */
	public enum Ad {
		AD_LAUNCH("launch_pic_ad"),
		AD_GUIDE("guide_pic_ad"),
		AD_ICON("icon_ad"),

		AD_FOCUS_RCMDPG("frontpage_focus_ad"), // 推荐页
		AD_FOCUS_MVPG("moviepage_fouce_ad"), // 电影频道页
		AD_FOCUS_TVPG("tvpage_fouce_ad"), // 电视剧频道页
		AD_FOCUS_CTNPG("cartoonpage_fouce_ad"), // 动漫频道页
		AD_FOCUS_VRTPG("varietypage_fouce_ad"), // 综艺频道页

		AD_VIDEO_RCMDPG("frontpage_video_ad"), // 推荐页
		AD_VIDEO_MVPG("moviepage_video_ad"), // 电影频道页
		AD_VIDEO_TVPG("tvpage_video_ad"), // 电视剧频道页
		AD_VIDEO_CTNPG("cartoonpage_video_ad"), // 动漫频道页
		AD_VIDEO_VRTPG("varietypage_video_ad"), // 综艺频道页

		AD_PREROLL_ONLINE("online_preroll_ad"), // 在线前贴片
		AD_PREROLL_LOCAL("local_preroll_ad"), // 本地前贴片
		AD_PAUSE_ONLINE("online_pause_ad"), // 在线暂停广告
		AD_PAUSE_LOCAL("local_pause_ad"), // 本地暂停广告
		AD_FEED("frontpage_feed_ad"), // feed流
		AD_EXIT("exit_tips_ad"), //退出提示
		
		AD_PRELOAD_MATERIAL("ad_preload_material"),  //预加载广告素材
		
		AD_PP_BANNER("playpage_banner_ad"), //播放页图标广告
		AD_PP_VEDIO("playpage_vedio_ad"), //播放页视频流广告
		
		AD_PRELOAD_AK("ak_preroll_ad"),	// 安控预加载轮询广告
		
		//AD Pad Specical
        AD_APD_LAUNCH("p_launch_pic_ad"),            // AD Pad 启动页图片广告
		AD_APD_ICON("p_icon_ad"),                    // AD Pad 图标广告
		AD_APD_FOCUS_IMG("p_frontpage_focus_ad"),   // AD Pad 推荐页焦点图广告

		AD_APD_ONLINE_PREROLL("p_online_preroll_ad"),	// AD Pad 在线前贴片
		AD_APD_LOCAL_PREROLL("p_local_preroll_ad"),	// AD Pad 本地前贴片
		AD_APD_ONLINE_PAUSE("p_online_pause_ad"), // AD Pad 在线暂停广告
		AD_APD_LOCAL_PAUSE("p_local_pause_ad"), // AD Pad 本地暂停广告
		AD_APD_PRELOAD_MATERIAL("p_ad_preload_material"),  //AD Pad 预加载广告素材

		;

		private String ads;

		Ad(String ads) {
			this.ads = ads;
		}

		public String getAds() {
			return ads;
		}
	}

	/**
	 * Pairs a name with the FSDirMgmt work directory that material of this kind belongs to.
	 */
	public enum Type {

		IMG("img", FSDirMgmt.WorkDir.AD_IMG), VIDEO("video",
				FSDirMgmt.WorkDir.AD_VIDEO), OTHER("other",
				FSDirMgmt.WorkDir.AD_OTHER);

		private String name;

		private FSDirMgmt.WorkDir dir;

		Type(String name, FSDirMgmt.WorkDir dir) {
			this.name = name;
			this.dir = dir;
		}

		public String getName() {
			return name;
		}

		public FSDirMgmt.WorkDir getDir() {
			return dir;
		}
	}

	/**
	 * Lowercase extensions known to getAdType; any extension not listed counts as OTHER.
	 */
	private static Map<String, Type> typeFormats = new HashMap<String, Type>();
	static {
		typeFormats.put("jpg", Type.IMG);
		typeFormats.put("png", Type.IMG);
		typeFormats.put("bmp", Type.IMG);
		typeFormats.put("mp4", Type.VIDEO);
	}

	/**
	 * Lowercases the extension with the default locale before the lookup, so JPG and Png both give
	 * IMG and mp4 gives VIDEO. An unknown extension returns OTHER, as does a null format, whose
	 * exception is logged.
	 */
	public static Type getAdType(String format) {
		try {
			String tempExt = format.toLowerCase(Locale.getDefault());
			if (typeFormats.containsKey(tempExt)) {
				return typeFormats.get(tempExt);
			}
		} catch (Exception e) {
			FSLogcat.e(TAG, e.getMessage());
		}
		return Type.OTHER;
	}

	public abstract void init(Context context, FSAppInfo appInfo);

	public abstract void destroy();

	public abstract void loadMaterial(Type type, String url,
			FSAdCallBack.OnLoadMaterial listener);

	public abstract void loadStrategy(Ad type, FSHttpParams params,
			FSAdCallBack.OnLoadStrategy listener);

	public abstract void syncPreloadAds(FSAppType appType);

	public abstract void loadApk(String url, String path, boolean isForce) ;

	/**
	 * Only stored and returned here; this class never changes it on its own, so callers set and
	 * clear it around their checks.
	 */
	private boolean isInChecking = false;

	public boolean isInChecking() {
		return isInChecking;
	}

	public void setInChecking(boolean isInChecking) {
		this.isInChecking = isInChecking;
	}

}
