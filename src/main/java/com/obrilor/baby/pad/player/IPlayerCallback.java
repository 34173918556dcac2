/*
 * Notifies a listener that full-screen mode was switched on or off.
 */
package com.obrilor.baby.pad.player;

public interface IPlayerCallback {

    public void fullScreenChanged(boolean isFullscreen);
}
