package com.obrilor.video.config;

import android.content.Context;

import com.obrilor.video.logger.FSLogcat;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Settings shipped in assets/fsconfig.properties, one key per ConfigID. A JVM system property with
 * the same key overrides the shipped value.
 */
public class FSConfig {
	private static final String TAG = "FSConfig";
	private static final String CONFIG_FILE = "fsconfig.properties";
	private static FSConfig instance = null;

	public enum ConfigID {
		CHANNEL_ID,
		WIDGET_IAMGELOADER_LOAD_THREAD_SIZE,
		WIDGET_IAMGELOADER_MEMORY_CACHE_SIZE,
		WIDGET_IAMGELOADER_DISK_CACHE_SIZE,
		/** content server (DAS), base of every FSDasReq path */
		DAS_ADDRESS,
		/** report server, base of FSReporter and FSDump uploads */
		REPORT_ADDRESS,
		/** base of the play URLs that the P2P engine hands out */
		P2P_ADDRESS
	}

	private final Properties mProps = new Properties();

	public static synchronized FSConfig getInstance() {
		if (instance == null) {
			instance = new FSConfig();
		}
		return instance;
	}

	public void init(Context ctx) {
		try (InputStream in = ctx.getAssets().open(CONFIG_FILE)) {
			mProps.load(new InputStreamReader(in, "UTF-8"));
		} catch (Exception e) {
			FSLogcat.e(TAG, "load " + CONFIG_FILE + " failed", e);
		}
	}

	public String getString(ConfigID id) {
		String value = System.getProperty(id.name());
		return value != null ? value : mProps.getProperty(id.name());
	}

	public int getInt(ConfigID id) {
		return getInt(id, 0);
	}

	public int getInt(ConfigID id, int defValue) {
		try {
			return Integer.parseInt(getString(id).trim());
		} catch (Exception e) {
			return defValue;
		}
	}
}
