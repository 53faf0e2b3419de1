/*
 * Keeps a running point total and wave counter. Construction and every change mark the object
 * changed and notify its observers on the activity's UI thread.
 */
package uk.co.evlator.pendulum.model;

import android.app.Activity;

import java.util.Observable;

public class Score extends Observable {
	private Activity mActivity;
	int mScore=0;
	int mWave=0; 
	
	public Score(Activity activity) {
		mActivity = activity;
		mScore = 0;
		mWave = 0;
		updateDisplay();
	}

	/**
	 * Posting to the UI thread lets observers such as text views change widgets even when add or
	 * nextWave is called from another thread.
	 */
	private void updateDisplay() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setChanged();
				notifyObservers();
			}
		});
	}
	
	public void add(int inc) {
		mScore += inc;
		updateDisplay();
	}
	
	public int getPoints() {
		return mScore;
	}
	
	public void nextWave() {
		mWave++;
		updateDisplay();
	}
	
	public int getWave() {
		return mWave;
	}
}
