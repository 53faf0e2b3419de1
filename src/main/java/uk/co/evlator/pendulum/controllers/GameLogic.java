package uk.co.evlator.pendulum.controllers;

import uk.co.evlator.pendulum.model.Score;

/**
 * Interface for updating the game and keeping score.
 */
public interface GameLogic {
    /**
     * Updates the game state.
     */
    void logic();

    /**
     * Returns a {@link Score} object that can be interrogated to determine
     * game information.
     * 
     * @return The score for the game that provided this.
     */
    Score getScore();
}
