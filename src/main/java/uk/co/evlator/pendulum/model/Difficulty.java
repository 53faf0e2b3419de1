/*
 * Lists the game's two difficulty levels, each holding the string resource id of its display
 * title.
 */
package uk.co.evlator.pendulum.model;

import uk.co.evlator.pendulum.R;

public enum Difficulty {
	EASY(R.string.difficulty_easy),
	HARD(R.string.difficulty_hard);
	
	public final int title;
	
	private Difficulty(int title_resource) {
		title = title_resource;
	}
}
