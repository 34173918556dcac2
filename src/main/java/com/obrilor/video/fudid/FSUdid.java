package com.obrilor.video.fudid;

import android.content.Context;

import com.obrilor.video.util.FSDigest;

/**
 * Device id sent as fudid: an md5 of the app type, channel and the device's own ids, so it is the
 * same on every start of the same device.
 */
public class FSUdid {
	private static FSUdid instance = null;
	private String mUdid = "";

	public static class Args {
		final FSAppType type;
		final int channel;
		final String mac, deviceId, androidId;

		public Args(FSAppType type, int channel, String mac, String deviceId, String androidId) {
			this.type = type;
			this.channel = channel;
			this.mac = mac;
			this.deviceId = deviceId;
			this.androidId = androidId;
		}
	}

	public static synchronized FSUdid getInstance() {
		if (instance == null) {
			instance = new FSUdid();
		}
		return instance;
	}

	public void init(Context ctx, Args args) {
		mUdid = FSDigest.md5(args.type.getName() + "|" + args.channel + "|" + args.mac + "|" + args.deviceId
				+ "|" + args.androidId);
	}

	public String get() {
		return mUdid;
	}
}
