/*
 * Shows a Score's point total as text. It registers as an observer of one Score at a time and
 * rewrites its text on each notification.
 */
package uk.co.evlator.pendulum.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

import uk.co.evlator.pendulum.model.Score;

public class GameScoreView extends TextView implements Observer {
	private Score mScore;

	public GameScoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GameScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Detaches from any previous score so that it no longer drives this view; null leaves the view
	 * detached.
	 */
	public void setScore(Score score) {
		if (mScore != null) {
			mScore.deleteObserver(this);
		}
		mScore = score;
		if (mScore != null) {
			mScore.addObserver(this);
		}
	}

	/**
	 * Ignores the arguments and reads points from the held score; the wave number is not shown.
	 */
	@Override
	public void update(Observable observable, Object data) {
		this.setText(String.valueOf(mScore.getPoints()));
	}
	
}
