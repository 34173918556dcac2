package com.obrilor.video.config;

import android.content.Context;

import com.obrilor.video.util.FSDevice;

/**
 * Identity of the running app that every report carries.
 */
public class FSApp {
	private static FSApp instance = null;

	private Context mContext;
	private String mType, mVersion, mFudid, mChannel, mSid;

	public static synchronized FSApp getInstance() {
		if (instance == null) {
			instance = new FSApp();
		}
		return instance;
	}

	public void init(Context ctx, String type, String version, String fudid, String channel) {
		mContext = ctx;
		mType = type;
		mVersion = version;
		mFudid = fudid;
		mChannel = channel;
		// one session per process start
		mSid = Long.toHexString(System.currentTimeMillis()) + Integer.toHexString(android.os.Process.myPid());
	}

	public String getType() {
		return mType;
	}

	public String getVersion() {
		return mVersion;
	}

	public String getFudid() {
		return mFudid;
	}

	public String getChannel() {
		return mChannel;
	}

	public String getSid() {
		return mSid;
	}

	public String getMac() {
		return FSDevice.Wifi.getMacAddress(mContext);
	}

	/** Network type as sent in reports: 0 none, 1 Wi-Fi, 2 mobile, 3 other. */
	public String getNetCodeStr() {
		return String.valueOf(FSDevice.Network.getType(mContext));
	}
}
