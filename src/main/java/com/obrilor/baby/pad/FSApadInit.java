/*
 * Brings up the app's modules in a fixed order on the first call: the core layer through FSInit,
 * then the image loader and network monitor. Next comes a Transfer service set up with the
 * device's Wi-Fi details and directories from FSDirMgmt, and last the update processor. A static
 * flag turns later calls into no-ops. destroy tears down the image loader, the network monitor and
 * the core layer.
 */
package com.obrilor.baby.pad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obrilor.baby.pad.update.UpdateProcessor;
import com.obrilor.baby.pad.utils.FSAppInformation;
import com.obrilor.baby.pad.widget.FSImageLoader;
import com.obrilor.video.config.FSDirMgmt;
import com.obrilor.video.fudid.FSAppType;
import com.obrilor.video.init.FSAppInfo;
import com.obrilor.video.logger.FSLogcat;
import com.obrilor.video.mobile.manage.Transfer;
import com.obrilor.video.net.FSNetMonitor;
import com.obrilor.video.util.FSDevice;

public class FSApadInit {
	private static final String TAG = "FSApadInit";

	private static boolean isInit = false;

	public static void init(Context ctx) {
		if (!isInit) {
			long startTM = System.currentTimeMillis();
			FSLogcat.d(TAG, "initialize modules start.");
			// Runs first because FSDirMgmt, which supplies the Transfer paths below, is
			// initialized inside FSInit.
			FSInit.init(ctx, new FSAppInfo(FSAppType.CPAD,
					getVersionName(ctx)));
			FSImageLoader.getInstance().init(ctx);
			FSNetMonitor.getInstance().init(ctx);

			Transfer.TransferInitParam param = new Transfer.TransferInitParam();
			param.ip = FSDevice.Wifi.getIPAddress(ctx);
			param.mac = FSDevice.Wifi.getMacAddress(ctx);
			param.version = FSAppInformation.getVersionName(ctx);
			param.appType = 200;

			// Empty Wi-Fi values, such as when no address can be read, are replaced with fixed
			// placeholders before Transfer is initialized.
			if (TextUtils.isEmpty(param.ip)) {
				param.ip = "127.0.0.1";
			}
			if (TextUtils.isEmpty(param.mac)) {
				param.mac = "0:0:0:0:0:0";
			}

			Transfer.getInstance().init(
					FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.ROOT),
					FSDirMgmt.getInstance().getPath(FSDirMgmt.MediaDir.MEDIA), 3, ctx,
					param);

			UpdateProcessor.getInstance().init(ctx);
			// Set only after every step returns, so an exception part-way leaves the flag false
			// and the next call runs the whole sequence again.
			isInit = true;

			long endTM = System.currentTimeMillis();
			FSLogcat.d(TAG, "initialize modules end. time used: "
					+ (endTM - startTM) + "ms");
		}
	}

	public static void destroy() {
		FSImageLoader.getInstance().onDestroy();
		FSNetMonitor.getInstance().destroy();
		FSInit.destroy();
	}

	private static String getVersionName(Context ctx) {
		String versionName = "0.0.0.0";
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
		}

		return versionName;
	}
}
