/*
 * Plain stand-in for the ad service, which is not rebuilt here: it serves no ads. Every load
 * answers onFailed, and nothing is synced or downloaded.
 */
package com.obrilor.video.ad;

import android.content.Context;

import com.obrilor.http.FSHttpParams;
import com.obrilor.video.fudid.FSAppType;
import com.obrilor.video.init.FSAppInfo;

public class FSAdImpl extends FSAd {
	private static final String NO_ADS = "no ads are served";

	@Override
	public void init(Context context, FSAppInfo appInfo) {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void loadMaterial(Type type, String url, FSAdCallBack.OnLoadMaterial listener) {
		if (listener != null) {
			listener.onFailed(NO_ADS);
		}
	}

	@Override
	public void loadStrategy(Ad type, FSHttpParams params, FSAdCallBack.OnLoadStrategy listener) {
		if (listener != null) {
			listener.onFailed(NO_ADS);
		}
	}

	@Override
	public void syncPreloadAds(FSAppType appType) {
	}

	@Override
	public void loadApk(String url, String path, boolean isForce) {
	}
}
