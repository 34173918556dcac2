package com.obrilor.updater;

/**
 * Hands out the one update module.
 */
public class FSUpdater {
	private static Updater instance = null;

	public static synchronized Updater getInstance() {
		if (instance == null) {
			instance = new UpdaterFSImpl();
		}
		return instance;
	}
}
