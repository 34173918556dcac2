/*
 * Initializes the shared core modules in dependency order. FSConfig comes first because its
 * channel ID feeds both FSUdid and FSApp. FSUdid comes before FSApp, which receives the ID it
 * produces. FSDump.upload() runs only after every module is set up, and destroy does nothing.
 */
package com.obrilor.baby.pad;

import android.content.Context;

import com.obrilor.baby.pad.utils.FSUMeng;
import com.obrilor.video.cache.FSCache;
import com.obrilor.video.config.FSApp;
import com.obrilor.video.config.FSConfig;
import com.obrilor.video.config.FSDirMgmt;
import com.obrilor.video.config.FSPreference;
import com.obrilor.video.das.FSDas;
import com.obrilor.video.exception.FSDump;
import com.obrilor.video.fudid.FSUdid;
import com.obrilor.video.init.FSAppInfo;
import com.obrilor.video.logger.FSLogger;
import com.obrilor.video.report.FSReporter;
import com.obrilor.video.task.FSExecutor;
import com.obrilor.video.task.FSTimer;
import com.obrilor.video.util.FSDevice;

public class FSInit {
	public static void init(Context ctx, FSAppInfo info) {
		FSConfig.getInstance().init(ctx);
		FSUdid.getInstance().init(
				ctx,
				new FSUdid.Args(info.getAppType(), FSConfig.getInstance()
						.getInt(FSConfig.ConfigID.CHANNEL_ID, 0),
						FSDevice.Wifi.getMacAddress(ctx), FSDevice.Dev
								.getDeviceID(ctx), FSDevice.OS
								.getAndroidID(ctx)));
		FSExecutor.getInstance().init();
		FSTimer.getInstance().init();
		FSPreference.getInstance().init(ctx);
		FSApp.getInstance().init(ctx, info.getAppType().getName(),
				info.getVersion(), FSUdid.getInstance().get(),
				FSConfig.getInstance().getString(FSConfig.ConfigID.CHANNEL_ID));
		FSDirMgmt.getInstance().init(ctx, info.getAppType());
		FSLogger.getInstance().init();
		FSDump.getInstance().init(ctx);
		FSCache.getInstance().init(ctx);
		FSDas.getInstance().init(ctx, info.getAppType().getName());
		FSReporter.getInstance().init();
		FSUMeng.getInstance().init(ctx);

		// Called last, after the logger, cache, DAS and reporter have all been initialized.
		FSDump.getInstance().upload();
	}

	public static void destroy() {
	}
}
