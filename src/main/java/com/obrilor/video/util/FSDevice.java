/*
 * Static helpers that read device facts from Android services, build properties and files, grouped
 * into nested classes for Wi-Fi, device ids, OS, network state and storage volumes. Each helper
 * stands alone and takes a Context where a system service is needed. FSNetMonitor uses the network
 * check to tell observers of changes, and FSReporter uses the OS release and model to build its
 * dev field.
 */
package com.obrilor.video.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obrilor.video.logger.FSLogcat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Facts about the device, grouped by subject. Each lookup that the system may refuse gives "" or
 * an empty value instead of throwing.
 */
public class FSDevice {
	private static final String TAG = "FSDevice";

	public static class Wifi {
		public static String getMacAddress(Context ctx) {
			WifiInfo info = getInfo(ctx);
			return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
		}

		public static String getIPAddress(Context ctx) {
			WifiInfo info = getInfo(ctx);
			int ip = info == null ? 0 : info.getIpAddress();
			// 0 means no address, returned as "".
			if (ip == 0) {
				return "";
			}
			// getIpAddress packs the address with its first byte lowest, so bytes are read from
			// low to high: 0x0101A8C0 gives 192.168.1.1.
			return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff,
					(ip >> 24) & 0xff);
		}

		private static WifiInfo getInfo(Context ctx) {
			try {
				// The application context is used for the Wi-Fi service; any failure, including a
				// missing service, yields null, which both callers turn into "".
				WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				return wm.getConnectionInfo();
			} catch (Exception e) {
				FSLogcat.e(TAG, "wifi info", e);
				return null;
			}
		}
	}

	public static class Dev {
		public static class MemInfo {
			/** total memory in kB */
			public long total;
		}

		public static String getDeviceID(Context ctx) {
			try {
				TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
				String id = tm.getDeviceId();
				return id == null ? "" : id;
			} catch (Exception e) {
				return "";
			}
		}

		/** Read from /proc/meminfo; total stays 0 when it can't be read. */
		public static MemInfo getMemInfo() {
			MemInfo info = new MemInfo();
			try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith("MemTotal:")) {
						// Strips every non-digit, so "MemTotal:    3903456 kB" gives 3903456; the
						// unit kB holds no digits.
						info.total = Long.parseLong(line.replaceAll("\\D+", ""));
						break;
					}
				}
			} catch (Exception e) {
				FSLogcat.e(TAG, "meminfo", e);
			}
			return info;
		}
	}

	public static class OS {
		public static String getAndroidID(Context ctx) {
			try {
				String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
				return id == null ? "" : id;
			} catch (Exception e) {
				return "";
			}
		}

		public static String getVersion() {
			return Build.VERSION.RELEASE;
		}

		public static String getModel() {
			return Build.MODEL;
		}
	}

	public static class Network {
		public static final int TYPE_NONE = 0;
		public static final int TYPE_WIFI = 1;
		public static final int TYPE_MOBILE = 2;
		public static final int TYPE_OTHER = 3;

		public static boolean isAvailable(Context ctx) {
			return getType(ctx) != TYPE_NONE;
		}

		public static int getType(Context ctx) {
			NetworkInfo info = null;
			try {
				ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
				info = cm.getActiveNetworkInfo();
			} catch (Exception e) {
				FSLogcat.e(TAG, "network info", e);
			}
			// No active network, or one not yet connected, counts as TYPE_NONE, which makes
			// isAvailable false.
			if (info == null || !info.isConnected()) {
				return TYPE_NONE;
			}
			switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return TYPE_WIFI;
			case ConnectivityManager.TYPE_MOBILE:
				return TYPE_MOBILE;
			// Any other transport, such as Ethernet or Bluetooth, counts as TYPE_OTHER and still
			// as available.
			default:
				return TYPE_OTHER;
			}
		}
	}

	public static class FileSystem {
		/** Sizes of the file system that holds a path, in bytes. */
		public static class State {
			private final long total, left, available;

			/**
			 * Sizes are read once when State is built, and Volume.getState builds a fresh one each
			 * call. File returns 0 for each size when the path does not exist.
			 */
			State(File path) {
				total = path.getTotalSpace();
				left = path.getFreeSpace();
				available = path.getUsableSpace();
			}

			public long getTotal() {
				return total;
			}

			public long getLeft() {
				return left;
			}

			public long getAvailable() {
				return available;
			}
		}

		public static class Volume {
			private final File path;
			private final boolean external;
			private String name = "";

			Volume(File path, boolean external) {
				this.path = path;
				this.external = external;
			}

			public State getState() {
				return new State(path);
			}

			public boolean isExternal() {
				return external;
			}

			public String getPath() {
				return path.getAbsolutePath();
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}
		}

		public static Volume getExternalStorage() {
			// external is whether the primary storage is removable.
			return new Volume(Environment.getExternalStorageDirectory(), Environment.isExternalStorageRemovable());
		}

		/** Old scan: the primary storage plus the folders named in SECONDARY_STORAGE. */
		public static Volume[] getValidVolumes(Context ctx) {
			List<Volume> volumes = new ArrayList<Volume>();
			addIfDir(volumes, getExternalStorage());
			// SECONDARY_STORAGE holds colon-separated paths, each added as external when it is a
			// directory; without the variable only the primary is checked.
			String secondary = System.getenv("SECONDARY_STORAGE");
			if (secondary != null) {
				for (String path : secondary.split(":")) {
					addIfDir(volumes, new Volume(new File(path), true));
				}
			}
			return volumes.toArray(new Volume[0]);
		}

		/** New scan: the app's folder on every storage volume the system lists. */
		public static Volume[] getValidVolumesNew(Context ctx) {
			List<Volume> volumes = new ArrayList<Volume>();
			// getExternalFilesDirs may hold null for a volume that is not available, so those
			// entries are skipped.
			for (File dir : ctx.getExternalFilesDirs(null)) {
				if (dir != null) {
					addIfDir(volumes, new Volume(dir, Environment.isExternalStorageRemovable(dir)));
				}
			}
			return volumes.toArray(new Volume[0]);
		}

		/** True when a removable volume is mounted. */
		public static boolean isSDcardExist(Context ctx) {
			// Uses the new scan, so a removable volume counts only when the app's folder on it
			// exists as a directory.
			for (Volume vol : getValidVolumesNew(ctx)) {
				if (vol.isExternal()) {
					return true;
				}
			}
			return false;
		}

		private static void addIfDir(List<Volume> volumes, Volume vol) {
			// Directories only; a missing path or a plain file is dropped, so both scans may
			// return an empty array.
			if (vol.path.isDirectory()) {
				volumes.add(vol);
			}
		}
	}
}
