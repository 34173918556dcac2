// Plain stand-in for the P2P engine (com.obrilor.video.mobile.manage), not the engine itself.
// It downloads nothing: it keeps a task per info hash and hands back a play URL on the server
// stand-in, <base>/media/<infohash>, where <base> is the P2P_ADDRESS setting of FSConfig (which a
// JVM system property P2P_ADDRESS overrides).
package com.obrilor.video.mobile.manage;

import android.content.Context;

import com.obrilor.video.config.FSConfig;
import com.obrilor.video.logger.FSLogcat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Transfer {

    private static final String TAG = "Transfer";

    public static class TransferInitParam {
        public String ip;
        public String mac;
        public String version;
        public int appType;
    }

    private static class Task {
        int state = TransferConstants.TaskState.RUNNING;
        int playPosition = 0;
    }

    private static final Transfer sInstance = new Transfer();

    /** Tasks by lower-case info hash. */
    private final Map<String, Task> mTasks = new HashMap<String, Task>();

    /** The "engine" thread: play URLs are handed back from here, one at a time. */
    private final ExecutorService mEngine = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "p2p-transfer");
        t.setDaemon(true);
        return t;
    });

    public static Transfer getInstance() {
        return sInstance;
    }

    private Transfer() {
    }

    /**
     * Records the settings; the stand-in needs none of them to work.
     */
    public synchronized void init(String rootPath, String mediaPath, int mode, Context context,
            TransferInitParam param) {
        FSLogcat.i(TAG, String.format("init root:%s media:%s mode:%d ip:%s mac:%s version:%s appType:%d",
                rootPath, mediaPath, mode, param != null ? param.ip : null, param != null ? param.mac : null,
                param != null ? param.version : null, param != null ? param.appType : 0));
    }

    public void playMedia(String infohash, String mediaId, String mediaName, long filesize, String name,
            TransferCallBack.PlayCallback cb) {
        FSLogcat.i(TAG, String.format("playMedia hash:%s media:%s/%s size:%d name:%s", infohash, mediaId,
                mediaName, filesize, name));
        play(infohash, cb);
    }

    public void playVideo(String infohash, String vid, String mediaName, long filesize, String name,
            String filename, TransferCallBack.PlayCallback cb) {
        FSLogcat.i(TAG, String.format("playVideo hash:%s vid:%s media:%s size:%d name:%s file:%s", infohash, vid,
                mediaName, filesize, name, filename));
        play(infohash, cb);
    }

    /**
     * Creates or resumes the task and hands its URL to cb on the engine thread, unless the task is
     * deleted before then.
     */
    private void play(final String infohash, final TransferCallBack.PlayCallback cb) {
        if (infohash == null) {
            return;
        }
        synchronized (this) {
            Task task = mTasks.get(key(infohash));
            if (task == null) {
                task = new Task();
                mTasks.put(key(infohash), task);
            }
            task.state = TransferConstants.TaskState.RUNNING;
        }
        mEngine.execute(() -> {
            synchronized (Transfer.this) {
                if (!mTasks.containsKey(key(infohash))) {
                    FSLogcat.d(TAG, "task deleted before its url was ready:" + infohash);
                    return;
                }
            }
            String url = baseAddress() + "/media/" + infohash;
            FSLogcat.i(TAG, "play url:" + url);
            if (cb != null) {
                cb.onRecievePlayURL(infohash, url);
            }
        });
    }

    public synchronized void start(String infohash, boolean b1, boolean b2) {
        Task task = infohash != null ? mTasks.get(key(infohash)) : null;
        if (task != null) {
            task.state = TransferConstants.TaskState.RUNNING;
        }
        FSLogcat.d(TAG, "start:" + infohash + " known:" + (task != null));
    }

    public synchronized void stop(String infohash, boolean b, int state) {
        Task task = infohash != null ? mTasks.get(key(infohash)) : null;
        if (task != null) {
            task.state = state;
        }
        FSLogcat.d(TAG, "stop:" + infohash + " state:" + state + " known:" + (task != null));
    }

    public synchronized void delete(String infohash, boolean deleteFile) {
        Task task = infohash != null ? mTasks.remove(key(infohash)) : null;
        FSLogcat.d(TAG, "delete:" + infohash + " known:" + (task != null));
    }

    /**
     * Remembers where playback is, as the engine would to fetch that part of the file first.
     */
    public synchronized void setPlayPosition(String infohash, int msec) {
        Task task = infohash != null ? mTasks.get(key(infohash)) : null;
        if (task != null) {
            task.playPosition = msec;
        }
        FSLogcat.d(TAG, "setPlayPosition:" + infohash + " msec:" + msec + " known:" + (task != null));
    }

    private static String key(String infohash) {
        return infohash.toLowerCase(Locale.US);
    }

    private static String baseAddress() {
        String base = FSConfig.getInstance().getString(FSConfig.ConfigID.P2P_ADDRESS);
        if (base == null) {
            base = "";
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }
}
