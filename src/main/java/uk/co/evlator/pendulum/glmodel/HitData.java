package uk.co.evlator.pendulum.glmodel;

/**
 * Class that provides details of the result a pendulum suffers when it hits a particular target.
 */
public class HitData {
    /**
     * Local x coordinate of the centre of the hit.
     */
    float mX;

    /**
     * Local y coordinate of the centre of the hit.
     */
    float mY;

    /**
     * Value of the target hit to the score.
     */
    int mScoreValue;

    /** Special effects. Currently there is only a bounce effect. */
    enum SpecialEffect {
        /**
         * NONE is the default set by the constructor. The wave loader switches a target to BOUNCE
         * after constructing its HitData.
         */
        NONE,
        BOUNCE
    }

    SpecialEffect mSpecialEffect;

    /**
     * Creates a new hit data instance.
     * 
     * @param x
     *            Coordinate of the hit.
     * @param y
     *            Coordinate of the hit.
     * @param value
     *            The value of the target.
     */
    HitData(float x, float y, int value) {
        this.mX = x;
        this.mY = y;
        this.mScoreValue = value;
        // A special effect is never set here; callers assign mSpecialEffect afterwards.
        this.mSpecialEffect = SpecialEffect.NONE;
    }
}
