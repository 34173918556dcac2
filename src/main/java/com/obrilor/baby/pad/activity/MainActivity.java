/*
 * Home screen showing a two-row grid that scrolls sideways, with content grouped under three tabs.
 * requestChannels fetches the homepage blocks through FSDas, and the handler flattens them into
 * one list, records where each block starts in mGenerationIndex and installs a new adapter.
 * Tapping a tab scrolls to its block, while user scrolling moves the highlight to the tab of the
 * first visible item; the chosen tab is saved and restored in onResume. The loading, no-data and
 * network-error layouts are shown one at a time, and tapping either prompt or any network change
 * repeats the request.
 */
package com.obrilor.baby.pad.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrilor.baby.pad.FSApadApp;
import com.obrilor.baby.pad.R;
import com.obrilor.baby.pad.adapter.ChannelHomepageAdapter;
import com.obrilor.baby.pad.ui.GridSpacingItemDecoration;
import com.obrilor.baby.pad.update.UpdateProcessor;
import com.obrilor.baby.pad.utils.FSBabyContent;
import com.obrilor.baby.pad.utils.FSReportUtils;
import com.obrilor.baby.pad.utils.FSUMeng;
import com.obrilor.http.FSHttpParams;
import com.obrilor.video.config.FSPreference;
import com.obrilor.video.das.FSDas;
import com.obrilor.video.das.FSDasReq;
import com.obrilor.video.das.FSHandler;
import com.obrilor.video.entity.FSBaseEntity;
import com.obrilor.video.entity.FSEnterMediaEntity;
import com.obrilor.video.entity.FSMediaAlbumEntity;
import com.obrilor.video.logger.FSLogcat;
import com.obrilor.video.net.FSNetMonitor;
import com.obrilor.video.net.FSNetObserver;
import com.obrilor.video.util.FSDevice;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FSBaseActivity implements View.OnClickListener {
	private static final String TAG = "MainActivity";
	/**
	 * Number of rows in the horizontal grid; positions fill column by column, so each column holds
	 * two consecutive positions.
	 */
	private static final int HOMEPAGE_SPANCOUNT = 2;

	// pad tab index id
	public static final int ID_TODDLER = 0;
	public static final int ID_PRESCHOOLE = 1;
	public static final int ID_SCHOOLCHILD = 2;

	private RelativeLayout mLoadingLayout;
	private RelativeLayout mNoDataLayout;
	private RelativeLayout mNetErrorLayout;

	private RecyclerView mRecyclerView;
	private ImageButton mSoundButton;

	private ImageView mToddlerView;
	private ImageView mPreschoolerView;
	private ImageView mSchoolchildView;

	public static final String CHANNEL_NAV_ID = "nav_id";

	/**
	 * Adapter start position of each block, indexed by tab ID. Begins as three zeros and is
	 * replaced with one entry per block whenever more than one block loads.
	 */
	private int[] mGenerationIndex = new int[3];
	/**
	 * Size of the list given to the adapter, used to map clicked positions back into the data.
	 */
	private int mAdapterDatasize = 0;
	/**
	 * Offset from initBaselineIndex, a multiple of mAdapterDatasize, that is added to every block
	 * start.
	 */
	private int mBaseIndex = 0;
	/**
	 * True while a request is outstanding; it blocks requestChannels until onSuccess or onFailed
	 * clears it.
	 */
	private boolean mIsHomepageLoading = false;
	private boolean mIsDataRequest = false;
	/**
	 * False until the first selection, so the same-tab shortcut in setCurrentSelection cannot skip
	 * the first call; reset in onDestroy.
	 */
	private boolean mIsTabSelected = false;

	private GridLayoutManager mLayoutManager;
	private ChannelHomepageAdapter mHomepageAdapter;

	/**
	 * Selected tab ID, restored from preferences in onResume.
	 */
	private int mCurrentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reports the launch with the btype taken from the intent and the startup time measured in
		// FSApadApp.
		FSReportUtils.startReport(this, getBtype(this.getIntent()),
				FSApadApp.getInstance().getStartTime(), true);
		// Views must exist before requestChannels, because the loading layout is shown at once and
		// the handler fills mRecyclerView.
		setContentView();
		requestChannels();
		FSNetMonitor.getInstance().addObserver(mNetObserver);
		UpdateProcessor.getInstance().checkUpdate(this,
				UpdateProcessor.CheckTiming.onLaunch);
	}

	private void setContentView() {
		setContentView(R.layout.activity_main);
		mLoadingLayout = (RelativeLayout) this
				.findViewById(R.id.loading_more_layout);
		mNoDataLayout = (RelativeLayout) this
				.findViewById(R.id.no_data_prompt_layout);
		mNetErrorLayout = (RelativeLayout) this
				.findViewById(R.id.net_error_prompt_layout);

		mToddlerView = (ImageView) findViewById(R.id.toddler);
		mToddlerView.setOnClickListener(this);

		mPreschoolerView = (ImageView) findViewById(R.id.preschooler);
		mPreschoolerView.setOnClickListener(this);

		mSchoolchildView = (ImageView) findViewById(R.id.schoolchild);
		mSchoolchildView.setOnClickListener(this);

		mSoundButton = (ImageButton) findViewById(R.id.sound_switch);
		mSoundButton.setOnClickListener(this);

		mRecyclerView = (RecyclerView) findViewById(R.id.horizontal_recyclerview);
		mRecyclerView.setHasFixedSize(true);
		final Resources res = this.getResources();
		int horizontalSpace = (int) (res
				.getDimension(R.dimen.recyclerview_item_horizontal_space));
		int verticalSpace = (int) (res
				.getDimension(R.dimen.recyclerview_item_vertical_space));
		mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(
				horizontalSpace, verticalSpace));
		// HORIZONTAL orientation with span count 2 gives two rows that scroll sideways.
		mLayoutManager = new GridLayoutManager(this, HOMEPAGE_SPANCOUNT,
				GridLayoutManager.HORIZONTAL, false);
		mRecyclerView.setLayoutManager(mLayoutManager);
		setViewListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toddler:
			// false makes the grid scroll to the tab's block; scroll-driven changes pass true
			// instead.
			setCurrentSelection(ID_TODDLER, false);
			break;
		case R.id.preschooler:
			setCurrentSelection(ID_PRESCHOOLE, false);
			break;
		case R.id.schoolchild:
			setCurrentSelection(ID_SCHOOLCHILD, false);
			break;
		default:
			break;
		}
	}

	public void setViewListener() {
		// Tapping either prompt hides it and requests the homepage again.
		mNoDataLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNoData(false);
				requestChannels();
			}
		});

		mNetErrorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNetError(false);
				requestChannels();
			}
		});

		if (mRecyclerView != null) {
			mRecyclerView
					.addOnScrollListener(new RecyclerView.OnScrollListener() {
						@Override
						public void onScrolled(RecyclerView recyclerView,
								int dx, int dy) {
							super.onScrolled(recyclerView, dx, dy);
							int state = mRecyclerView.getScrollState();
							// The highlight follows only drag and fling, passing inScrolling so no
							// programmatic scroll is triggered.
							if (state == RecyclerView.SCROLL_STATE_DRAGGING
									|| state == RecyclerView.SCROLL_STATE_SETTLING) {
								changeNavigationTab();
							}
						}

						@Override
						public void onScrollStateChanged(
								RecyclerView recyclerView, int newState) {
							super.onScrollStateChanged(recyclerView, newState);
							// Image loading is paused while the list moves and resumed once it
							// stops.
							switch (newState) {
							// 滑动停止
							case RecyclerView.SCROLL_STATE_IDLE:
								ImageLoader.getInstance().resume();
								break;
							// 手指拖着滑动
							case RecyclerView.SCROLL_STATE_DRAGGING:
								ImageLoader.getInstance().pause();
								break;
							// 惯性滑行状态
							case RecyclerView.SCROLL_STATE_SETTLING:
								ImageLoader.getInstance().pause();
								break;
							}
						}
					});
		}
	}

	/**
	 * Computes a multiple of length near the middle of the int range and adds it to every block
	 * start. For length 10, Integer.MAX_VALUE % 10 is 7 and temp is 2147483647 - 14 = 2147483633.
	 * Then 2147483633 / 10 / 2 * 10 gives 1073741810, so a start of 4 becomes 1073741814. A length
	 * of 0 changes nothing.
	 */
	private void initBaselineIndex(int length) {
		if (length == 0)
			return;
		// % and * bind left to right, so twice the remainder is subtracted.
		int temp = Integer.MAX_VALUE - Integer.MAX_VALUE % length * 2;
		mBaseIndex = temp / length / 2 * length;
		if (mGenerationIndex != null) {
			for (int i = 0; i < mGenerationIndex.length; i++) {
				mGenerationIndex[i] += mBaseIndex;
			}
		}
	}

	/**
	 * Highlights the tab of the first visible item, taking its tab ID from the view holder's
	 * getGeneration().
	 */
	private void changeNavigationTab() {
		GridLayoutManager gridManager = (GridLayoutManager) mRecyclerView
				.getLayoutManager();
		int firstViewItemPosition = gridManager.findFirstVisibleItemPosition();

		ChannelHomepageAdapter.ViewHolder vh = (ChannelHomepageAdapter.ViewHolder) mRecyclerView
				.findViewHolderForAdapterPosition(firstViewItemPosition);
		setCurrentSelection(vh.getGeneration(), true);
	}

	private void setCurrentSelection(int index, boolean inScrolling) {
		// Once a tab has been chosen, selecting it again does nothing, so continuous scrolling
		// does not repeat the image swaps and preference writes.
		if (mIsTabSelected && index == mCurrentIndex)
			return;
		// Only IDs 0 to 2 change the tab images; any other value still becomes the current index.
		switch (index) {
		case ID_TODDLER:
			mToddlerView.setImageResource(R.drawable.toddler_selected);
			mPreschoolerView.setImageResource(R.drawable.preschooler_normal);
			mSchoolchildView.setImageResource(R.drawable.schoolchild_normal);
			break;
		case ID_PRESCHOOLE:
			mToddlerView.setImageResource(R.drawable.toddler_normal);
			mPreschoolerView.setImageResource(R.drawable.preschooler_selected);
			mSchoolchildView.setImageResource(R.drawable.schoolchild_normal);
			break;
		case ID_SCHOOLCHILD:
			mToddlerView.setImageResource(R.drawable.toddler_normal);
			mPreschoolerView.setImageResource(R.drawable.preschooler_normal);
			mSchoolchildView.setImageResource(R.drawable.schoolchild_selected);
			break;
		default:
			break;
		}
		mIsTabSelected = true;
		mCurrentIndex = index;

		if (!inScrolling) {
			// Tab taps and onResume scroll to the block start; scroll-driven updates do not,
			// because the user is already moving the list.
			scrollToPosition(mGenerationIndex[mCurrentIndex]);
		}

		// Saved on every accepted change so onResume restores the same tab.
		FSPreference.getInstance().putInt(
				FSPreference.PrefID.PREF_CHILD_PAD_HOMEPAGE_INDEX, index);
	}

	/**
	 * A target at or before the first visible item uses scrollToPosition, which brings it in at
	 * the leading edge. A later target would only be scrolled just into view at the trailing edge,
	 * so scrollToPositionWithOffset with offset 0 aligns it to the leading edge instead.
	 */
	private void scrollToPosition(final int position) {
		int firstVisibleItemPosition = mLayoutManager
				.findFirstVisibleItemPosition();
		if (firstVisibleItemPosition >= position){
			mRecyclerView.scrollToPosition(position);
		}else{
			mLayoutManager.scrollToPositionWithOffset(position, 0);
		}
	}

	private void requestChannels() {
		// Ignored while a request is outstanding, so retries, network changes and onCreate do not
		// stack requests.
		if (!mIsHomepageLoading) {
			try {
				showLoading(true);
				mIsHomepageLoading = true;
				String url = FSDas.getInstance().get(
						FSDasReq.PO_CHILD_CHANNEL_HOMEPAGE,
						FSHttpParams.newParams().put(CHANNEL_NAV_ID, "47"),
						mChannelHandler);
				FSLogcat.d(TAG, String.format("request channel:%s", url));
			} catch (Exception e) {
				FSLogcat.e(TAG, "requestChannels exception");
				FSHandler.EResp eResp = new FSHandler.EResp(
						FSDasReq.PO_CHANNEL_V7.getPath(), 0, 0, e.getMessage());
				mIsHomepageLoading = false;
				mChannelHandler.onFailed(eResp);
			}
		}
	}

	private FSHandler mChannelHandler = new FSHandler() {
		@Override
		public void onSuccess(SResp resp) {
			// Handles the response if the activity is showing or no response is being processed;
			// mIsDataRequest stays true while the entity is loaded.
			if (isShowing()||!mIsDataRequest) {
				// A cached response still has content to show, so any network-error prompt is
				// hidden.
				if (resp.getType() == SResp.Type.CACHE) {
					showNetError(false);
				}
				mIsDataRequest = true;
				showLoading(false);
				try {
					FSMediaAlbumEntity model = (FSMediaAlbumEntity) resp
							.getEntity();
					// A null entity leaves the grid as it was, although the loading layout has
					// already been hidden.
					if (model != null) {
						loadHomePageData(model.getBlocks());
					}
				} catch (Exception e) {
					FSLogcat.e(TAG, "HomePage request data exception");
					e.printStackTrace();
				}
				mIsHomepageLoading = false;
				mIsDataRequest= false;
			}
		}

		@Override
		public void onFailed(EResp resp) {
			mIsHomepageLoading = false;
			FSLogcat.d(TAG, "onFailed error msg:" + resp.getErrMsg());
			// Network errors show the network prompt and any other error shows the no-data prompt;
			// both retry when tapped.
			if (resp.getErrCode() == FSDas.ERR_NETWORK) {
				showNetError(true);
			} else {
				showNoData(true);
			}
		}
	};

	/**
	 * Wraps each item of a block in FSBabyContent, tagged with the block's name. A null list, or
	 * one with fewer than two items, gives an empty list, so that block adds nothing to the grid.
	 */
	private List<FSBabyContent> getContent(String generation,
			List<FSBaseEntity.Content> itemList) {
		List<FSBabyContent> filtData = new ArrayList<FSBabyContent>();
		if (itemList != null) {
			int size = itemList.size();
			if (size > 1) {
				for (FSBaseEntity.Content item : itemList) {
					FSBabyContent c = new FSBabyContent(generation);
					c.setContent(item);
					filtData.add(c);
				}
			}
		}
		return filtData;
	}

	private void loadHomePageData(List<FSBaseEntity.Block> blocks) {
		List<FSBabyContent> homepageData = new ArrayList<FSBabyContent>();
		int block_size = 0;
		if (blocks != null) {
			block_size = blocks.size();
			// With one block or none, nothing is loaded and the previous adapter stays.
			if (block_size > 1) {
				homepageData.clear();
				mGenerationIndex = new int[block_size];
				for (int i = 0; i < block_size; i++) {
					List<FSBaseEntity.Content> itemList = blocks.get(i)
							.getContents();
					String generation = blocks.get(i).getName();
					int index = homepageData.size();
					// Rounds the block's first position down to an even value, which is the top of
					// its column in the two-row grid. If the earlier blocks hold 5 items, the
					// block starts at 5 and is recorded as 4, so its tab scrolls to the column
					// holding positions 4 and 5.
					mGenerationIndex[i] = index - index % HOMEPAGE_SPANCOUNT;

					FSLogcat.d(TAG, generation+ " mGenerationIndex["+ i + "]:"+ mGenerationIndex[i]);
					homepageData.addAll(getContent(generation, itemList));
				}
				setHomePageData(homepageData);
			}
		}
	}

	/**
	 * Drops a trailing odd item so every column is full: 7 items become 6, while a single item
	 * stays because trimming needs at least two.
	 */
	private void setHomePageData(final List<FSBabyContent> data) {
		int data_size = data.size();
		List<FSBabyContent> adapterList = new ArrayList<FSBabyContent>();
		if (data_size % HOMEPAGE_SPANCOUNT != 0
				&& data_size >= HOMEPAGE_SPANCOUNT) {
			adapterList = data.subList(0, data_size - data_size
					% HOMEPAGE_SPANCOUNT);
		} else {
			adapterList = data;
		}
		mAdapterDatasize = adapterList.size();
		// Computed after trimming, so the baseline is a multiple of the size actually shown.
		initBaselineIndex(mAdapterDatasize);
		mHomepageAdapter = new ChannelHomepageAdapter(adapterList);
		mRecyclerView.setAdapter(mHomepageAdapter);
		mHomepageAdapter
				.setOnItemClickLitener(new ChannelHomepageAdapter.OnItemClickLitener() {
					@Override
					public void onItemClick(View view, int position) {
						// position % mAdapterDatasize maps any adapter position back into the
						// list. It reads from data, whose first mAdapterDatasize entries are the
						// adapter list.
						FSBabyContent babyContent = data.get(position
								% mAdapterDatasize);
						mediaItemOnClick(babyContent.getContent());
					}

					@Override
					public void onItemLongClick(View view, int position) {

					}
				});

		// Jumps to the current tab's block start, which already includes the baseline offset.
		mRecyclerView.scrollToPosition(mGenerationIndex[mCurrentIndex]);
	}

	/******* lifecycle region ************/
	@Override
	protected void onResume() {
		super.onResume();
		// Restores the saved tab; as a non-scroll selection, this also scrolls the grid to its
		// block.
		mCurrentIndex = FSPreference.getInstance().getInt(
				FSPreference.PrefID.PREF_CHILD_PAD_HOMEPAGE_INDEX);
		setCurrentSelection(mCurrentIndex, false);
		FSUMeng.getInstance().onPageStart(TAG);
		FSUMeng.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FSUMeng.getInstance().onPageEnd(TAG);
		FSUMeng.getInstance().onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Reports the exit before teardown. Clearing mIsTabSelected makes the next selection run
		// in full, and removing the observer stops network changes from reaching this activity.
		reportAppExit();
		mIsTabSelected = false;
		FSNetMonitor.getInstance().delObserver(mNetObserver);
		super.onDestroy();
	}

	private void mediaItemOnClick(FSBaseEntity.Content content) {
		FSLogcat.d(TAG, "mieadItemOnClick " + content.getMid());
		// Without a network, only the error prompt is shown and no playback starts.
		if (!FSDevice.Network.isAvailable(this))
			showNetError(true);
		else {
			if (content != null) {
				FSUMeng.getInstance().startPlay(this);
				// The player receives only the item's media ID and name.
				FSEnterMediaEntity entity = new FSEnterMediaEntity();
				entity.setId(content.getMid());
				entity.setName(content.getName());
				MediaPlayActivity.start(this, entity);
			}
		}
	}

	private FSNetObserver mNetObserver = new FSNetObserver() {
		@Override
		public void notify(NetAction action) {
			FSLogcat.d(TAG, "netObserver:" + action.isAvailable());
			// Every network change, up or down, also requests the homepage again; the request is
			// skipped if one is already outstanding.
			if (action.isAvailable()) {
				showNetError(false);
			} else {
				showNetError(true);
			}
			requestChannels();
		}
	};

	/**
	 * Showing any one of the three state layouts hides the other two, while hiding one affects
	 * only that layout.
	 */
	private void showLoading(Boolean status) {
		if (status) {
			mLoadingLayout.setVisibility(View.VISIBLE);
			mNoDataLayout.setVisibility(View.GONE);
			mNetErrorLayout.setVisibility(View.GONE);
		} else {
			mLoadingLayout.setVisibility(View.GONE);
		}
	}

	private void showNoData(Boolean status) {
		if (status) {
			mLoadingLayout.setVisibility(View.GONE);
			mNoDataLayout.setVisibility(View.VISIBLE);
			mNetErrorLayout.setVisibility(View.GONE);
		} else {
			mNoDataLayout.setVisibility(View.GONE);
		}
	}

	private void showNetError(Boolean status) {
		if (status) {
			mLoadingLayout.setVisibility(View.GONE);
			mNetErrorLayout.setVisibility(View.VISIBLE);
			mNoDataLayout.setVisibility(View.GONE);
		} else {
			mNetErrorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the report btype from the launching intent and ignores any exception thrown while
	 * reading the extra.
	 */
	private String getBtype(Intent in) {
		String btype = "";
		if (in != null) {
			try {
				btype = in.getStringExtra(FSReportUtils.BTYPE);
			} catch (Exception e) {
			}
		}
		// A missing, empty or unreadable extra falls back to BTYPE_MANUAL ("1").
		if (TextUtils.isEmpty(btype)) {
			btype = FSReportUtils.BTYPE_MANUAL;
		}
		return btype;
	}

	/**
	 * Exceptions from the exit report are ignored so onDestroy always continues.
	 */
	private void reportAppExit() {
		try {
			FSReportUtils.exitReport(this);
		} catch (Exception e) {
		}
	}

}
