/*
 * Holds the current update stage as a process-wide singleton. Whenever a stage is set with
 * notification, at most one registered observer is told to refresh. Registering replaces any
 * earlier observer.
 */
package com.obrilor.baby.pad.update;

public class UpdateState {

	private static UpdateState instance = null;
	/**
	 * PRECHECK is also where init and failed checks or downloads return.
	 */
	private UpdateStateType mCurState = UpdateStateType.PRECHECK;
	private UpdateObserver observer;

	public static enum UpdateStateType {
		PRECHECK, CHECKING, CHECKED, DOWNLOADING, DOWNLOADED,INSTALLFAILLED, NOUPDATE
	}

	public static UpdateState getInstance() {
		if ( null == instance ) {
			instance = new UpdateState();
		}
		return instance;
	}

	public UpdateStateType getCurState() {
		return mCurState;
	}

	/**
	 * Changes the stage without calling the observer; use setCurStateAndNotify when the view must
	 * refresh.
	 */
	public void setCurState(UpdateStateType state) {
		mCurState = state;
	}

	public void registerObserver(UpdateObserver observer) {
		this.observer = observer;
	}

	public void unregisterObserver(){
		this.observer = null;
	}

	public void notifyObserver() {
		if (observer != null)
			observer.updateView();
	}

	public void setCurStateAndNotify(UpdateStateType state){
		setCurState(state);
		notifyObserver();
	}

	public void notifyCurState() {
		notifyObserver();
	}

	public interface UpdateObserver {
		public void updateView();
	}
}
