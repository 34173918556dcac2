/*
 * Keeps one current transfer task for a playable entity and forwards start, stop, seek and delete
 * calls for it to the shared Transfer singleton, keyed by the entity's info hash. requestMedia and
 * requestVideo pause the previous task, if there is one, before making the new entity current and
 * starting it with the stored callback. destroy deletes the current task, then disables every
 * guarded call for good by setting the flag and clearing the callback. Most methods are
 * synchronized, but getCurrentTaskInfoHash and seekTo read the current entity without that lock.
 */
package com.obrilor.baby.pad.player;

import android.text.TextUtils;

import com.obrilor.video.entity.FSBaseEntity;
import com.obrilor.video.logger.FSLogcat;
import com.obrilor.video.mobile.manage.Transfer;
import com.obrilor.video.mobile.manage.TransferCallBack;
import com.obrilor.video.mobile.manage.TransferConstants;

public class P2PController {

    /**
     * Set once by destroy and never cleared; after that, the request methods and start, stop and
     * delete do nothing.
     */
    private boolean                   mIsDestroy      = false;

    private TransferCallBack.PlayCallback mP2pCallback    = null;

    /**
     * The last entity passed to a request method; its info hash names the task that the other
     * calls act on.
     */
    private FSBaseEntity.Play         mCurrentEntity = null;


    public P2PController(TransferCallBack.PlayCallback callback) {
        mP2pCallback = callback;
    }

    public synchronized void requestMedia(FSBaseEntity.Play entity, String mediaId, String mediaName) {
        // Logging happens before the destroyed check, so it runs even after destroy and throws on
        // a null entity.
        FSLogcat.d("P2PController",
                   String.format("entity->code:%s->name:%s->hash:%s->file name:%s->filesize:%d->fsp:%s->http:%s",
                                 entity.getCode(), entity.getName(), entity.getInfohash(),
                                 entity.getFilename(), entity.getFilesize(), entity.getFsp(),
                                 entity.getHttp()));
        if (!mIsDestroy && null != mP2pCallback) {
            // The previous task is paused even when the new entity has the same hash;
            // isSameRequest lets callers detect that case first.
            if (null != mCurrentEntity) {
                Transfer.getInstance()
                        .stop(mCurrentEntity.getInfohash(), true, TransferConstants.TaskState.PAUSE);
            }
            mCurrentEntity = entity;
            Transfer.getInstance().playMedia(entity.getInfohash(),
                                             mediaId,
                                             mediaName,
                                             entity.getFilesize(),
                                             entity.getName(),
                                             mP2pCallback);
            FSLogcat.d("P2PController", "requestMedia 2");
        }
    }

    public synchronized boolean isSameRequest(FSBaseEntity.Play entity) {
        // Compares info hashes only; a current entity with a null hash throws here, and so does a
        // null argument.
        if (null != mCurrentEntity && mCurrentEntity.getInfohash().equals(entity.getInfohash())) {
            return true;
        }
        return false;
    }

    public synchronized void requestVideo(FSBaseEntity.Play entity, String mediaName) {
        if (!mIsDestroy && null != mP2pCallback) {
            if (null != mCurrentEntity) {
                Transfer.getInstance()
                        .stop(mCurrentEntity.getInfohash(), true, TransferConstants.TaskState.PAUSE);
            }
            mCurrentEntity = entity;
            // Unlike requestMedia, the info hash fills both of the first two positions and the
            // file name is passed as well.
            Transfer.getInstance().playVideo(entity.getInfohash(),
                                             entity.getInfohash(),
                                             mediaName,
                                             entity.getFilesize(),
                                             entity.getName(),
                                             entity.getFilename(),
                                             mP2pCallback);
        }
    }

    public synchronized void delete() {
        // Guarded like start and stop: it needs a live controller, a current entity and a
        // non-empty hash.
        if (!mIsDestroy && null != mP2pCallback && null != mCurrentEntity
                && !TextUtils.isEmpty(mCurrentEntity.getInfohash())) {
            // The task is paused before it is deleted, and mCurrentEntity remains set afterwards.
            Transfer.getInstance().stop(mCurrentEntity.getInfohash(), true, TransferConstants.TaskState.PAUSE);
            Transfer.getInstance().delete(mCurrentEntity.getInfohash(), true);
        }
    }

    public synchronized void start() {
        if (!mIsDestroy && null != mP2pCallback && null != mCurrentEntity
                && !TextUtils.isEmpty(mCurrentEntity.getInfohash())) {
            Transfer.getInstance().start(mCurrentEntity.getInfohash(), true, true);
        }
    }

    public synchronized void stop() {
        if (!mIsDestroy && null != mP2pCallback && null != mCurrentEntity
                && !TextUtils.isEmpty(mCurrentEntity.getInfohash())) {
            Transfer.getInstance().stop(mCurrentEntity.getInfohash(), true, TransferConstants.TaskState.PAUSE);
        }
    }

    public String getCurrentTaskInfoHash() {
        if (null != mCurrentEntity) {
            return mCurrentEntity.getInfohash();
        } else {
            return null;
        }
    }

    public synchronized void destroy() {
        // delete runs while the flag is still false; setting the flag first would make its guard
        // skip the cleanup.
        delete();
        mIsDestroy = true;
        mP2pCallback = null;
    }

    public void seekTo(int msec) {
        // Not guarded by the destroyed flag, so a position can still be sent for the last entity
        // after destroy.
        if (null != mCurrentEntity && !TextUtils.isEmpty(mCurrentEntity.getInfohash())) {
            Transfer.getInstance().setPlayPosition(mCurrentEntity.getInfohash(), msec);
        }
    }
}
