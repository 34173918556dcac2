/*
 * Lazily created singleton; init must run before put or get, since file() builds paths under mDir.
 * put and get are synchronized on the instance, so a get never reads a file that a put through
 * this instance is still writing.
 */
package com.obrilor.video.cache;

import android.content.Context;

import com.obrilor.video.logger.FSLogcat;
import com.obrilor.video.util.FSDigest;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Text cache on disk, one file per key (named by the key's md5) in the app's cache folder.
 */
public class FSCache {
	private static final String TAG = "FSCache";
	private static FSCache instance = null;
	private File mDir;

	public static synchronized FSCache getInstance() {
		if (instance == null) {
			instance = new FSCache();
		}
		return instance;
	}

	public void init(Context ctx) {
		mDir = new File(ctx.getCacheDir(), "fscache");
		// The mkdirs result is ignored; if the folder can't be made, put logs the IOException and
		// get returns null.
		mDir.mkdirs();
	}

	public synchronized void put(String key, String value) {
		try (OutputStream out = new FileOutputStream(file(key))) {
			out.write(value.getBytes("UTF-8"));
		} catch (IOException e) {
			FSLogcat.e(TAG, "put " + key, e);
		}
	}

	/** The value last put under the key, or null. */
	public synchronized String get(String key) {
		File f = file(key);
		if (!f.isFile()) {
			return null;
		}
		// The buffer holds the whole file, so readFully reads the value in one go; an empty file
		// gives an empty string.
		byte[] data = new byte[(int) f.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
			in.readFully(data);
			return new String(data, "UTF-8");
		} catch (IOException e) {
			FSLogcat.e(TAG, "get " + key, e);
			return null;
		}
	}

	private File file(String key) {
		return new File(mDir, FSDigest.md5(key));
	}
}
