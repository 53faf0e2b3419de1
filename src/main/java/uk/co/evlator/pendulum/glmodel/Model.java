package uk.co.evlator.pendulum.glmodel;

import javax.microedition.khronos.opengles.GL10;

/**
 * Interface for OpenGL models that can be drawn onto a screen. Classes
 * implementing this interface should draw their models with the scene already
 * projected.
 */
public interface Model {
    /** Bytes per float */
    public static final int BYTES_PER_FLOAT = (Float.SIZE) / (Byte.SIZE);
    /** Bytes per vertex (translates to 3 floats) */
    public static final int BYTES_PER_VERTEX = 3 * BYTES_PER_FLOAT;
    /** Bytes per color (translates to 4 floats) */
    public static final int BYTES_PER_COLOR = 4 * BYTES_PER_FLOAT;
    /** Bytes per index (translates to 1 short). */
    public static final int BYTES_PER_INDEX = (Short.SIZE) / (Byte.SIZE);

    /**
     * Draws the model.
     * 
     * @param gl
     *            The OpenGL instance to use.
     */
    void draw(GL10 gl);
}
