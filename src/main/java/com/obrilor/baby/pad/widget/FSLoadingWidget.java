/*
 * Shows a loading indicator or an error view inside one frame, inflated once from a layout by
 * every constructor. show picks the state from its flags, with loading checked before error, and
 * hides the whole widget when neither is set. A retry listener is kept in a field and handed on to
 * the error view.
 */
package com.obrilor.baby.pad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.obrilor.baby.pad.R;
import com.obrilor.fwidget.widget.FSErrorView;

public class FSLoadingWidget extends FrameLayout {
	
	private View mLoading;
	private FSErrorView mError;
	private FSErrorView.OnRetryClick mRetryListener;
	private Context mContext;
	

	public FSLoadingWidget(Context context) {
		super(context);
		initView(context);
	}
	

	public FSLoadingWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	

	public FSLoadingWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public void setOnRetryClickListener(FSErrorView.OnRetryClick listener) {
		mRetryListener = listener;
		if(mError != null) {
			mError.setOnRetryClick(mRetryListener);
		}
	}
	
	/**
	 * The layout is inflated with no parent and then added as the only child, so every constructor
	 * ends with the same view tree.
	 */
	private void initView(Context ctx) {
		mContext = ctx;
		View root = LayoutInflater.from(mContext).inflate(R.layout.baby_view_common_loading_error, null);
		mLoading = root.findViewById(R.id.loading);
		mError = (FSErrorView) root.findViewById(R.id.fs_error_view);
		mError.setTextColor(mContext.getResources().getColor(android.R.color.white));
		addView(root);
	}
	
	/**
	 * Loading wins over error: show(true, true, 2) shows only the loading view, and errType is
	 * read only in the error branch.
	 */
	public void show(boolean isLoading, boolean isError, int errType) {
		if(isLoading) {
			setVisibility(View.VISIBLE);
			mError.setVisibility(View.GONE);
			mLoading.setVisibility(View.VISIBLE);
		} else if(isError) {
			setVisibility(View.VISIBLE);
			mError.setVisibility(View.VISIBLE);
			mError.show(errType);
			mLoading.setVisibility(View.GONE);
		} else {
			setVisibility(View.GONE);
			mError.setVisibility(View.GONE);
			mLoading.setVisibility(View.GONE);
		}
	}
}
