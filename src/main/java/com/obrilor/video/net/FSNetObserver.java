package com.obrilor.video.net;

/**
 * Told by FSNetMonitor of every connectivity change, on the main thread.
 */
public abstract class FSNetObserver {

	public abstract void notify(NetAction action);

	public static class NetAction {
		private final boolean available;

		public NetAction(boolean available) {
			this.available = available;
		}

		public boolean isAvailable() {
			return available;
		}
	}
}
