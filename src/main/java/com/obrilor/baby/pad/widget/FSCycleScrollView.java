/*
 * Lays out a horizontal strip of adapter item views that wraps around endlessly when it is wider
 * than the view. The adapter registers itself through setAdapter. Drags and the update methods
 * change mOffset and request a layout. onMeasure then keeps a fixed number of child slots and
 * binds each slot whose tag no longer matches the list position it should show, and onLayout
 * shifts the slots by the part of mOffset inside one item. Each child's tag holds its list
 * position: refresh clears it to force a bind, and a tap reports it.
 */
package com.obrilor.baby.pad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.obrilor.baby.pad.adapter.CycleScrollAdapter;

/**
 * A horizontal row of the adapter's item views. When the items are wider than the view, the row
 * scrolls endlessly, the first item following the last; otherwise each item shows once. A drag
 * scrolls, a tap tells the listener the list position of the item under it.
 */
public class FSCycleScrollView<T> extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private CycleScrollAdapter<T> mAdapter;
    private OnItemClickListener mListener;
    /** how far the row is scrolled to the left, in [0, count * mItemWidth) */
    private int mOffset = 0;
    /**
     * Width of the first child, at least 1, so the divisions in onMeasure and onLayout never
     * divide by zero; every slot is placed as if it had this width.
     */
    private int mItemWidth = 0;
    /**
     * True when count * mItemWidth exceeds the view width; only then do scrolling and mOffset have
     * any effect.
     */
    private boolean mCycling = false;
    private final int mTouchSlop;
    private float mDownX, mLastX;
    private boolean mDragging;

    public FSCycleScrollView(Context context) {
        this(context, null);
    }

    public FSCycleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(CycleScrollAdapter<T> adapter) {
        removeAllViews();
        mAdapter = adapter;
        mOffset = 0;
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Scrolls the row left by distance pixels (right when negative). */
    public void scrollView(int distance) {
        if (mCycling) {
            int cycle = mAdapter.getCount() * mItemWidth;
            // Wraps the offset into [0, cycle), adding cycle once more so that a negative
            // remainder from a rightward scroll turns positive. With 5 items of 100 px the cycle
            // is 500: offset 30 scrolled by -80 gives -50 % 500 = -50, then (-50 + 500) % 500 =
            // 450.
            mOffset = ((mOffset + distance) % cycle + cycle) % cycle;
            requestLayout();
        }
    }

    /** With true, the row is put back so that the adapter's current item stands at the left edge. */
    public void setmCurrentViewAtLeft(boolean atLeft) {
        if (atLeft) {
            mOffset = mAdapter == null ? 0 : mAdapter.getCurrentPosition() * mItemWidth;
            scrollView(0);
            refresh();
        }
    }

    /** Redraws the items and scrolls the one at position to the left edge. */
    public void updateCurrentView(int position) {
        mOffset = position * mItemWidth;
        scrollView(0);
        refresh();
    }

    /** Shows each item again, e.g. after the adapter's current item changed. */
    public void refresh() {
        // Clearing the tags makes the tag test in onMeasure fail for every slot, so all slots are
        // bound again even if their positions did not move.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTag(null);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count == 0) {
            removeAllViewsInLayout();
        } else {
            if (getChildCount() == 0) {
                addItemView(0);
            }
            measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
            mItemWidth = Math.max(1, getChildAt(0).getMeasuredWidth());
            mCycling = count * mItemWidth > width;
            // When cycling, the slots cover the width plus one partly shown item at each edge: a
            // 450 px view with 100 px items gets 450 / 100 + 2 = 6 slots. Otherwise there is one
            // slot per item.
            int slots = mCycling ? width / mItemWidth + 2 : count;
            while (getChildCount() > slots) {
                removeViewInLayout(getChildAt(getChildCount() - 1));
            }
            while (getChildCount() < slots) {
                addItemView(getChildCount());
            }
            // List position of the leftmost slot; slot i shows (first + i) % count, so after the
            // last item the row continues with the first.
            int first = mCycling ? mOffset / mItemWidth : 0;
            for (int i = 0; i < slots; i++) {
                View child = getChildAt(i);
                Integer position = (first + i) % count;
                // Binding only on a changed tag means a slot that still shows the same item is not
                // bound again on each scroll step.
                if (!position.equals(child.getTag())) {
                    mAdapter.bindView(child, mAdapter.getList().get(position));
                    child.setTag(position);
                }
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || getChildCount() == 0
                ? MeasureSpec.getSize(heightMeasureSpec) : getChildAt(0).getMeasuredHeight();
        setMeasuredDimension(width, height);
    }

    private void addItemView(int position) {
        View child = mAdapter.getView(mAdapter.getList().get(position));
        child.setTag(position);
        addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Starts the row left of 0 by how far the offset reaches into the leftmost item; offset
        // 450 with 100 px items starts at -50.
        int left = mCycling ? -(mOffset % mItemWidth) : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = (b - t - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // Steps by mItemWidth, not by the child's own width, so slots stay on the grid that
            // mOffset and first assume.
            left += mItemWidth;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = mLastX = x;
            mDragging = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
                mDragging = true;
            }
            if (mDragging) {
                scrollView((int) (mLastX - x));
                mLastX = x;
            }
            return true;
        case MotionEvent.ACTION_UP:
            // Only a gesture that never passed the slop is a tap. The child under the lift point
            // gives the position, and a tag cleared by refresh and not yet rebound gives no
            // callback.
            if (!mDragging) {
                performClick();
                View child = childAt((int) x);
                if (child != null && mListener != null && child.getTag() != null) {
                    mListener.onItemClick((Integer) child.getTag());
                }
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }

    private View childAt(int x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()) {
                return child;
            }
        }
        return null;
    }
}
