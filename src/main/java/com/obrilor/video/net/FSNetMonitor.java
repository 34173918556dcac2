/*
 * Turns the system's connectivity broadcast into calls on registered FSNetObserver objects. init
 * registers the receiver and destroy unregisters it; each real change is checked with
 * FSDevice.Network.isAvailable and sent to the observers in the order they were added. The
 * observer list is kept across destroy and init.
 */
package com.obrilor.video.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.obrilor.video.logger.FSLogcat;
import com.obrilor.video.util.FSDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for connectivity changes and tells every observer.
 */
public class FSNetMonitor {
	private static final String TAG = "FSNetMonitor";
	private static FSNetMonitor instance = null;

	private final List<FSNetObserver> mObservers = new ArrayList<FSNetObserver>();
	private Context mContext;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// the sticky broadcast delivered on registering is the current state, not a change
			if (isInitialStickyBroadcast()) {
				return;
			}
			FSNetObserver.NetAction action = new FSNetObserver.NetAction(FSDevice.Network.isAvailable(context));
			FSLogcat.d(TAG, "network changed, available:" + action.isAvailable());
			// Iterates a copy so an observer may add or remove observers inside notify without a
			// ConcurrentModificationException.
			for (FSNetObserver observer : new ArrayList<FSNetObserver>(mObservers)) {
				observer.notify(action);
			}
		}
	};

	public static synchronized FSNetMonitor getInstance() {
		if (instance == null) {
			instance = new FSNetMonitor();
		}
		return instance;
	}

	public void init(Context ctx) {
		mContext = ctx;
		ctx.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void destroy() {
		// Guarded by mContext, so a second destroy, or one without init, does nothing instead of
		// throwing from unregisterReceiver.
		if (mContext != null) {
			mContext.unregisterReceiver(mReceiver);
			mContext = null;
		}
	}

	public void addObserver(FSNetObserver observer) {
		// A duplicate add is ignored, so each observer is notified once per change.
		if (!mObservers.contains(observer)) {
			mObservers.add(observer);
		}
	}

	public void delObserver(FSNetObserver observer) {
		mObservers.remove(observer);
	}
}
