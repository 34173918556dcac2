package com.obrilor.baby.pad.adapter;

import android.content.Context;
import android.view.View;

import com.obrilor.baby.pad.widget.FSCycleScrollView;

import java.util.List;

/**
 * Supplies the item views of an FSCycleScrollView; the item at mCurrentPosition is drawn as the
 * current one. The constructor hands the adapter to the view.
 */
public abstract class CycleScrollAdapter<T> {
    protected List<T> list;
    protected Context mContext;
    protected int mCurrentPosition = 0;
    private final FSCycleScrollView<T> mCycleScrollView;

    public CycleScrollAdapter(List<T> list, FSCycleScrollView<T> cycleScrollView, Context context) {
        this.list = list;
        this.mContext = context;
        this.mCycleScrollView = cycleScrollView;
        cycleScrollView.setAdapter(this);
    }

    /** A new view showing the item. */
    public abstract View getView(T item);

    /** Shows the item in a view that getView made before. */
    public abstract void bindView(View child, T item);

    public List<T> getList() {
        return list;
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /** Makes the item at position the current one and redraws the views. */
    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
        mCycleScrollView.refresh();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }
}
