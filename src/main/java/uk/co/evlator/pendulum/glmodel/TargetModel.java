/*
 * Holds a target's hit data, fixed when the target is built, and serves ring colours from one
 * static table that all targets share. Drawing is left to subclasses through Model.
 */
package uk.co.evlator.pendulum.glmodel;

/**
 * A target that the pendulum can hit. It carries the details of what a hit does, and a base colour
 * for each ring level.
 */
public abstract class TargetModel
        implements Model {
    /**
     * One RGBA colour for each ring level 0-9; none is the bouncers' cyan.
     */
    private static final float[][] BASE_COLORS = {
            {1.0f, 0.0f, 0.0f, 1.0f},
            {1.0f, 0.5f, 0.0f, 1.0f},
            {1.0f, 1.0f, 0.0f, 1.0f},
            {0.0f, 1.0f, 0.0f, 1.0f},
            {0.3f, 0.4f, 1.0f, 1.0f},
            {0.6f, 0.0f, 1.0f, 1.0f},
            {1.0f, 0.0f, 1.0f, 1.0f},
            {1.0f, 0.6f, 0.7f, 1.0f},
            {1.0f, 1.0f, 1.0f, 1.0f},
            {0.6f, 0.4f, 0.2f, 1.0f}};

    private final HitData mHitData;

    /**
     * Package-private, so only subclasses in this package can build targets.
     */
    TargetModel(HitData hitData) {
        mHitData = hitData;
    }

    HitData getHitData() {
        return mHitData;
    }

    /**
     * @param level
     *            The ring level, 0-9.
     * @return The level's base colour, shared: callers clone it before changing it.
     */
    float[] getBaseColor(int level) {
        // The table is indexed directly, so a level outside 0-9 throws
        // ArrayIndexOutOfBoundsException.
        return BASE_COLORS[level];
    }
}
