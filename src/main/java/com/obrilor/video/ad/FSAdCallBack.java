/*
 * Two listener types; each reports one load as success with its result, or as failure with a
 * reason string.
 */
package com.obrilor.video.ad;

import com.obrilor.video.entity.FSAdConfigEntity;

/**
 * Listeners of the ad module's loads.
 */
public class FSAdCallBack {

	public interface OnLoadMaterial {
		void onSuccess(String path);

		void onFailed(String reason);
	}

	public interface OnLoadStrategy {
		void onSuccess(FSAdConfigEntity config);

		void onFailed(String reason);
	}
}
