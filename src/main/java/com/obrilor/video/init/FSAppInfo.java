/*
 * Immutable pair of an app type and version string, set once in the constructor and only read
 * afterwards.
 */
package com.obrilor.video.init;

import com.obrilor.video.fudid.FSAppType;

public class FSAppInfo {
	private final FSAppType mAppType;
	private final String mVersion;

	public FSAppInfo(FSAppType appType, String version) {
		mAppType = appType;
		mVersion = version;
	}

	public FSAppType getAppType() {
		return mAppType;
	}

	public String getVersion() {
		return mVersion;
	}
}
