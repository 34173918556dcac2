package com.obrilor.player.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Surface the video is drawn on. Once the video size is known it measures itself to the largest
 * size with the video's aspect ratio that fits the space its parent offers.
 */
public class FSSurfaceView extends SurfaceView
{
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;

	public FSSurfaceView(Context context)
	{
		super(context);
	}

	public FSSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FSSurfaceView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("deprecation")
	public void setHolderType(int type)
	{
		getHolder().setType(type);
	}

	public void setVideoSize(int width, int height)
	{
		mVideoWidth = width;
		mVideoHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
		if (mVideoWidth > 0 && mVideoHeight > 0)
		{
			// Shrink the side that is too long for the video's ratio. With 1000x1000 offered and a
			// 1280x720 video this gives 1000x562.
			if ((long) mVideoWidth * height > (long) width * mVideoHeight)
			{
				height = (int) ((long) width * mVideoHeight / mVideoWidth);
			}
			else if ((long) mVideoWidth * height < (long) width * mVideoHeight)
			{
				width = (int) ((long) height * mVideoWidth / mVideoHeight);
			}
		}
		setMeasuredDimension(width, height);
	}
}
