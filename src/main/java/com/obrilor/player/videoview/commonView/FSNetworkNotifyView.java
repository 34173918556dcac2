package com.obrilor.player.videoview.commonView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrilor.player.videoview.FSVideoView;
import com.obrilor.player.videoview.R;
import com.obrilor.player.videoview.utils.FSPlayerNetUtil;
import com.obrilor.video.logger.FSLogcat;
import com.obrilor.video.util.FSDevice;

/**
 * Mobile data notice over the video. It follows the network (CONNECTIVITY_ACTION, and once right
 * after initView) and tells the listener: on Wi-Fi, or on mobile data the user has allowed,
 * onFreeNetwork(); on mobile data not yet allowed, onMobileNetwork(). Without a connection it
 * says nothing. The notice itself is shown and hidden by the owner through showView(); its play
 * button allows mobile data (FSPlayerNetUtil.setPlayInMobile(true)), hides the notice and calls
 * onFreeNetwork(); its back button calls FSVideoView.goBack().
 */
public class FSNetworkNotifyView
{
	private static final String TAG = "FSNetworkNotifyView";

	public interface OnMobileNetworkListner
	{
		void onFreeNetwork();

		void onMobileNetwork();
	}

	private Context mContext;
	private FSVideoView mVideoView;
	private OnMobileNetworkListner mListener;
	private View mRootView;
	private View mBackView;
	private ImageView mLogoView;
	private boolean mRegistered = false;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mCheckRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			checkNetwork();
		}
	};

	private final BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The sticky state delivered on registration is covered by the check posted in initView.
			if (!isInitialStickyBroadcast())
			{
				checkNetwork();
			}
		}
	};

	public void initView(Context context, FSVideoView videoView, OnMobileNetworkListner listener)
	{
		mContext = context;
		mVideoView = videoView;
		mListener = listener;

		mRootView = LayoutInflater.from(context).inflate(R.layout.fp_mobile_notify_view, videoView, false);
		mBackView = mRootView.findViewById(R.id.fp_player_notify_goback);
		mLogoView = (ImageView) mRootView.findViewById(R.id.obrilor_logo);
		mRootView.findViewById(R.id.mobile_tip_play_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FSPlayerNetUtil.setPlayInMobile(true);
				showView(false);
				if (mListener != null)
				{
					mListener.onFreeNetwork();
				}
			}
		});
		mBackView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mVideoView.goBack();
			}
		});
		mRootView.setVisibility(View.GONE);
		videoView.addView(mRootView);

		context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		mRegistered = true;
		// Posted: the caller is still building its views when this returns.
		mHandler.post(mCheckRunnable);
	}

	private void checkNetwork()
	{
		if (mListener == null || mContext == null) return;
		int type = FSDevice.Network.getType(mContext);
		if (type == FSDevice.Network.TYPE_NONE)
		{
			FSLogcat.d(TAG, "no network");
			return;
		}
		if (FSPlayerNetUtil.isAutoPlay(mContext))
		{
			FSLogcat.d(TAG, "free network, type:" + type);
			mListener.onFreeNetwork();
		}
		else
		{
			FSLogcat.d(TAG, "mobile network, type:" + type);
			mListener.onMobileNetwork();
		}
	}

	public void setBackVisibility(int visibility)
	{
		if (mBackView != null)
		{
			mBackView.setVisibility(visibility);
		}
	}

	public void setNotifyLogo(int resId)
	{
		if (mLogoView != null)
		{
			mLogoView.setImageResource(resId);
		}
	}

	public void showView(boolean show)
	{
		if (mRootView == null) return;
		if (show)
		{
			mRootView.setVisibility(View.VISIBLE);
			// Above the controllers added after it.
			mRootView.bringToFront();
		}
		else
		{
			mRootView.setVisibility(View.GONE);
		}
	}

	public void setViewMargin(int left, int top, int right, int bottom)
	{
		if (mRootView == null) return;
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRootView.getLayoutParams();
		if (lp != null)
		{
			lp.setMargins(left, top, right, bottom);
			mRootView.setLayoutParams(lp);
		}
	}

	/**
	 * Stops following the network; the listener is not called any more.
	 */
	public void destroyView()
	{
		mHandler.removeCallbacks(mCheckRunnable);
		if (mRegistered)
		{
			try
			{
				mContext.unregisterReceiver(mReceiver);
			}
			catch (Exception e)
			{
				FSLogcat.e(TAG, "unregister failed", e);
			}
			mRegistered = false;
		}
		mListener = null;
	}
}
