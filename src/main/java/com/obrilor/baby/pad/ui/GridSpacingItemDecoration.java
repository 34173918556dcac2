/*
 * Spaces grid items evenly. Each item gets half the gap on every side, and the RecyclerView gets
 * the same half as padding. Two neighbours therefore sit one full gap apart, and edge items are a
 * full gap from the list edge.
 */
package com.obrilor.baby.pad.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

	private int horizontal_halfSpace;
	private int vertical_halfSpace;

	public GridSpacingItemDecoration(int horizontalSpace, int verticalSpace) {
		//对半分计算，每个item左右的width一样
		horizontal_halfSpace = horizontalSpace / 2;
		vertical_halfSpace = verticalSpace / 2;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// The padding is set on the first call and skipped after that while it still matches.
		// Turning clipping off lets items scroll through the padded edge.
		if (parent.getPaddingLeft() != horizontal_halfSpace) {
			parent.setPadding(horizontal_halfSpace, vertical_halfSpace, horizontal_halfSpace, vertical_halfSpace);
			parent.setClipToPadding(false);
		}

		outRect.left = horizontal_halfSpace;
		outRect.top = vertical_halfSpace;
		outRect.right = horizontal_halfSpace;
		outRect.bottom = vertical_halfSpace;
	}
}
