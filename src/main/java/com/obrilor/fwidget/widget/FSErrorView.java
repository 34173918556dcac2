/*
 * Compound view that inflates its error layout into itself and shows one of two messages. A click
 * on the retry control is passed to the listener set through setOnRetryClick, and the message
 * starts as the network one.
 */
package com.obrilor.fwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrilor.fwidget.R;

/**
 * Error prompt with a message and a retry control. show(0) says the network is unavailable,
 * show(1) that there is no data. The retry control calls OnRetryClick.retry(this).
 */
public class FSErrorView extends FrameLayout
{
	private static final int ERROR_NETWORK = 0;
	private static final int ERROR_NO_DATA = 1;

	public interface OnRetryClick
	{
		void retry(FSErrorView view);
	}

	private TextView mErrorText;
	private OnRetryClick mRetryClick;

	public FSErrorView(Context context)
	{
		super(context);
		initView(context);
	}

	public FSErrorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public FSErrorView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context)
	{
		// Inflating with attachToRoot true adds the layout's views as children of this
		// FrameLayout, so the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.widget_error, this, true);
		mErrorText = (TextView) findViewById(R.id.error_text);
		findViewById(R.id.error_retry).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mRetryClick != null)
				{
					mRetryClick.retry(FSErrorView.this);
				}
			}
		});
		show(ERROR_NETWORK);
	}

	public void setTextColor(int color)
	{
		mErrorText.setTextColor(color);
	}

	public void setOnRetryClick(OnRetryClick listener)
	{
		mRetryClick = listener;
	}

	/**
	 * @param errType 0 network error, 1 no data
	 */
	public void show(int errType)
	{
		// Only 1 selects the no-data text; 0 and any other value, such as 7, show the network
		// text.
		mErrorText.setText(errType == ERROR_NO_DATA ? R.string.no_data : R.string.error_msg_network_notavailable);
	}
}
