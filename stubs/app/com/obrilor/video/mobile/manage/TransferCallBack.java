// Plain stand-in for the P2P engine (com.obrilor.video.mobile.manage), not the engine itself.
package com.obrilor.video.mobile.manage;

/**
 * Callbacks of the P2P transfer engine.
 */
public class TransferCallBack {

    /**
     * Receives the local play URL of a task. Called on the engine's background thread.
     */
    public interface PlayCallback {
        void onRecievePlayURL(String infohash, String url);
    }
}
