// Plain stand-in for the P2P engine (com.obrilor.video.mobile.manage), not the engine itself.
package com.obrilor.video.mobile.manage;

public class TransferConstants {

    /**
     * States of a transfer task.
     */
    public static class TaskState {
        /** Downloading and serving its play URL; set by playMedia, playVideo and start. */
        public static final int RUNNING = 1;
        /** Stopped by the player (screen off, mobile network, another task). */
        public static final int PAUSE = 2;
    }
}
