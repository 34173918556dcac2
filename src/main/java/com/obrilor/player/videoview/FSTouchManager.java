package com.obrilor.player.videoview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Views that a tap on the video shows or hides together.
 */
public class FSTouchManager
{
	private final List<View> mViews = new ArrayList<View>();

	public void addView(View view)
	{
		if (view != null && !mViews.contains(view))
		{
			mViews.add(view);
		}
	}

	/**
	 * Hides every registered view when any of them is visible, otherwise shows them all.
	 */
	public void onTouch()
	{
		boolean anyVisible = false;
		for (View v : mViews)
		{
			if (v.getVisibility() == View.VISIBLE)
			{
				anyVisible = true;
				break;
			}
		}
		int visibility = anyVisible ? View.GONE : View.VISIBLE;
		for (View v : mViews)
		{
			v.setVisibility(visibility);
		}
	}
}
