/*
 * Runs the app update flow on top of FSUpdater. init hands it the check and download callbacks and
 * the UPDATE work directory. checkUpdate then starts a server check, either at once or, on launch,
 * only when the network is up and the postponement period has passed. Each stage is published
 * through the shared UpdateState singleton. A found update with a local package path is installed
 * directly. Otherwise a non-cancelable dialog offers to download now, to ask again after 3 days,
 * or after 30.
 */
package com.obrilor.baby.pad.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.obrilor.baby.pad.R;
import com.obrilor.updater.FSUpdater;
import com.obrilor.updater.FSUpdaterCallback;
import com.obrilor.video.config.FSApp;
import com.obrilor.video.config.FSDirMgmt;
import com.obrilor.video.config.FSPreference;
import com.obrilor.video.entity.FSUpdateObrilorAppEntity;
import com.obrilor.video.logger.FSLogcat;
import com.obrilor.video.util.FSDevice;

import java.lang.ref.WeakReference;

public class UpdateProcessorImpl extends UpdateProcessor {

    private static final String TAG = "UpdateProcessorImpl";

    /**
     * Comes from init and is used for network checks, toasts, and as the dialog context when the
     * activity is gone.
     */
    private Context mContext;

    /**
     * Holds the timing of the latest checkUpdate call; onError reads it to keep launch-time
     * failures silent.
     */
    private CheckTiming mCheckTiming;

    /**
     * A weak reference does not keep the calling activity alive while the check is pending.
     */
    protected WeakReference<Activity> mWeakActivity;

    /**
     * 版本检查回调
     */
    private FSUpdaterCallback.CheckUpdateCallback mCheckCallback = new FSUpdaterCallback.CheckUpdateCallback()
    {

        @Override
        public void onSuccess(FSUpdateObrilorAppEntity entry,String appPath)
        {
            // A null entry changes nothing, so the state stays CHECKING.
            if (null != entry) {
                FSLogcat.i(TAG, "CheckUpdateCallback Flag:" + entry.getFlag());
                FSLogcat.i(TAG, "CheckUpdateCallback md5:" + entry.getMd5());

                // Only the exact flag "none" means no update; any other flag is treated as an
                // available update.
                if (entry.getFlag().equals("none")) {
                    FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_UPDATE_IS_HAVE, false);
                    UpdateState.getInstance().setCurStateAndNotify(UpdateState.UpdateStateType.NOUPDATE);
                } else {
                    FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_UPDATE_IS_HAVE, true);
                    UpdateState.getInstance().setCurStateAndNotify(UpdateState.UpdateStateType.CHECKED);
                    handleUpdateByStrategy(entry,appPath);
                }
            }

        }

        @Override
        public void onError()
        {
            UpdateState.getInstance().setCurStateAndNotify(UpdateState.UpdateStateType.PRECHECK);
            // Failures during launch checks stay silent. Other checks show a toast that tells a
            // missing network apart from a failed request.
            if (UpdateProcessor.CheckTiming.onLaunch != mCheckTiming) {
                // 检测失败时网络类型
                if (!FSDevice.Network.isAvailable(mContext)) {
                    Toast.makeText(mContext, R.string.update_net_down, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, R.string.update_check_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }

    };

	/**
	 * 下载回调
	 */
	private FSUpdaterCallback.DownloadCallback mDownloadCallback = new FSUpdaterCallback.DownloadCallback() {

		@Override
		public void onComplete(String version, String path) {
            // The finished download goes straight to installation, with the version and file path
            // the download reports.
            UpdateState.getInstance().setCurStateAndNotify(UpdateState.UpdateStateType.DOWNLOADED);
            installAPP(version, path);
		}

		@Override
		public void onError(int errorCode) {
			FSLogcat.e(TAG,"mDownloadCallback:" + errorCode);
			// Like a failed check, a failed download lets another check start, and the user is told.
			UpdateState.getInstance().setCurStateAndNotify(UpdateState.UpdateStateType.PRECHECK);
			Toast.makeText(mContext, R.string.update_download_failed, Toast.LENGTH_SHORT).show();
		}
	};



	@Override
    public void init(Context ctx) {
        mContext = ctx;
        FSUpdater.getInstance().init(ctx,FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.UPDATE),
                                     mCheckCallback,mDownloadCallback);
        // The state starts at PRECHECK so an observer sees a defined stage before any check.
        UpdateState.getInstance().setCurStateAndNotify(UpdateState.UpdateStateType.PRECHECK);
    }

    @Override
    public void checkUpdate(Activity activity, CheckTiming checkTiming) {
        // Both fields are overwritten on each call, so the callbacks use only the latest caller's
        // timing and activity.
        mCheckTiming = checkTiming;
        mWeakActivity = new WeakReference<Activity>(activity);
        FSLogcat.i(TAG, "checkUpdate:" + activity.getLocalClassName());

        if (mCheckTiming == CheckTiming.onLaunch) {
            checkUpdateOnLaunching();
        } else {
            checkUpdateAndNotify();
        }
    }

    private void checkUpdateOnLaunching() {
        // For example, after "later" (interval 3) on day 100, launches on days 101 and 102 give
        // diffs 1 and 2 and skip the check. Day 103 gives 3 and checks.
        long timeDiff = getTimeDiffFromLastCancelUpdate();
        long threshold = FSPreference.getInstance().getLong(FSPreference.PrefID.PREF_UPDATE_PROMPT_INTERVAL);
        FSLogcat.i(TAG, "checkUpdateOnLaunching:" + threshold);
        // The network check applies only to launch. Other timings always query, and a failure is
        // reported through onError.
        if (FSDevice.Network.isAvailable(mContext) && timeDiff >= threshold) {
            checkUpdateAndNotify();
        }
    }

    private void checkUpdateAndNotify() {
        // CHECKING is published before the request, so the observer shows progress while FSUpdater
        // works; the answer arrives in mCheckCallback.
        UpdateState.getInstance().setCurStateAndNotify(UpdateState.UpdateStateType.CHECKING);

        FSUpdater.getInstance().check(FSApp.getInstance().getVersion(), FSApp.getInstance().getType(), "", FSDevice.OS.getVersion());
    }


    private void handleUpdateByStrategy(FSUpdateObrilorAppEntity entry,String appPath){
        // A non-empty appPath is handed to install at once, with no prompt and no download.
        if(!TextUtils.isEmpty(appPath)){
            UpdateState.getInstance().setCurStateAndNotify(UpdateState.UpdateStateType.DOWNLOADED);
            installAPP(entry.getVersion(), appPath);
        } else {

            showDialog(entry);
        }
    }

    private void installAPP(String version, String path) {
        boolean isInstallSuccess = FSUpdater.getInstance().install(version, path);
        // On success the state stays DOWNLOADED; only a failed install moves it on, to
        // INSTALLFAILLED.
        if(!isInstallSuccess) UpdateState.getInstance().setCurStateAndNotify(UpdateState.UpdateStateType.INSTALLFAILLED);

    }

    /**
     * 构造对话框
     *
     * @param entry
     *            服务器升级信息
     */
    private void showDialog(final FSUpdateObrilorAppEntity entry) {
        // mWeakActivity is set by checkUpdate. When its activity has been collected, the context
        // stored by init is used instead.
        Context context = mWeakActivity.get();
        if (context == null) {
            context = mContext;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(R.string.update_install_latest_version).setMessage(entry.getInfo())
                    .setPositiveButton(R.string.update_download_latest_version_immediately, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Interval 0 means the next launch check is not held back by any
                            // earlier cancel.
                            setUpdateInterval(0);
                            // Set before the download, whose callbacks may already answer inside it.
                            UpdateState.getInstance().setCurStateAndNotify(UpdateState.UpdateStateType.DOWNLOADING);
                            FSUpdater.getInstance().download(entry, true, false);
                        }
                    }).setNeutralButton(R.string.update_download_latest_version_later, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stores today's day and a 3-day wait before launch checks resume; the
                            // "don't update" button does the same with 30.
                            setUpdateInterval(3);
                            setCancelUpdateTime();
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.update_download_latest_version_dont_update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setUpdateInterval(30);
                            setCancelUpdateTime();
                            dialog.dismiss();
                        }
                    });

            //构建弹窗后才能设置弹窗属性
            Dialog dialog = builder.create();
            // Back cannot close the dialog, so the user must pick one of the three buttons, each
            // of which records a choice.
            dialog.setCancelable(false);
            // The system-alert window type lets the dialog appear even when the context is not an
            // activity. If adding such a window is refused, show throws and the catch only logs
            // it.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
        } catch (Exception e) {
            FSLogcat.e("in UpdateManage showDialog exception is:" + e.toString());
        }
    }


}
