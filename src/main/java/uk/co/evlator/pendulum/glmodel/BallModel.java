/*
 * Builds the ball mesh once in the constructor and draws it every frame. The vertices form
 * VERTICAL_SLICES rings of HORIZONTAL_SLICES points, stacked along the z axis just beyond the
 * pendulum end. A parallel colour buffer gives each vertex an RGBA value, and one index buffer per
 * pair of adjacent rings describes a closed triangle strip. draw binds the vertex and colour
 * arrays, issues one strip per index buffer and logs any GL errors after each step.
 */
package uk.co.evlator.pendulum.glmodel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The ball on the end of the pendulum.
 */
class BallModel
        implements Model {
    private static final int HORIZONTAL_SLICES = 24;
    private static final int VERTICAL_SLICES = 10;
    /**
     * The ball's radius, which is also how far its centre sits beyond the pendulum end.
     */
    private static final float BALL_SIZE = 0.25f;

    /**
     * One strip per band between adjacent rings, so VERTICAL_SLICES - 1 = 9 buffers.
     */
    private ShortBuffer[] ballIndexBuffer = null;
    private FloatBuffer ballVertexBuffer = null;
    private FloatBuffer ballColorBuffer = null;

    /**
     * Create a new ball model.
     */
    BallModel() {
        // The point on the end of the pendulum.
        final float EXTENSION_LENGTH = WorldModel.PENDULUM_FULCRUM[2] + WorldModel.PENDULUM_LENGTH + BALL_SIZE;

        /**** BALL ****/
        // Vertex buffer
        ByteBuffer bb = ByteBuffer.allocateDirect(VERTICAL_SLICES * HORIZONTAL_SLICES * Model.BYTES_PER_VERTEX);
        // GL reads these arrays directly, so they must be direct buffers in native byte order.
        bb.order(ByteOrder.nativeOrder());
        ballVertexBuffer = bb.asFloatBuffer();
        bb = ByteBuffer.allocateDirect(VERTICAL_SLICES * HORIZONTAL_SLICES * Model.BYTES_PER_COLOR);
        bb.order(ByteOrder.nativeOrder());
        ballColorBuffer = bb.asFloatBuffer();
        // Height and radius of each tier.
        for (int j = 0; j < VERTICAL_SLICES; j++) {
            // At j=0 the height is EXTENSION_LENGTH - BALL_SIZE, i.e. PENDULUM_FULCRUM[2] +
            // PENDULUM_LENGTH, where the ball touches the pendulum end. j stops at 9, so the top
            // ring sits at 0.9π and no top pole vertex is made.
            float height =
                    (float) (EXTENSION_LENGTH - BALL_SIZE * Math.cos((Math.PI * j) / VERTICAL_SLICES));
            // Ring j has radius 0.25·sin(πj/10). At j=0 that is 0, so all 24 vertices of the first
            // ring coincide at the bottom pole. At j=5 it reaches the full 0.25.
            float radius =
                    (float) (BALL_SIZE * Math.sin((Math.PI * j) / VERTICAL_SLICES));
            for (int i = 0; i < HORIZONTAL_SLICES; i++) {
                // Vertex i sits at angle 2πi/24, in 15° steps around the ring.
                float x =
                        (float) (Math.sin((2 * Math.PI * i) / HORIZONTAL_SLICES) * radius);
                float y =
                        (float) (Math.cos((2 * Math.PI * i) / HORIZONTAL_SLICES) * radius);
                ballVertexBuffer.put(x);
                ballVertexBuffer.put(y);
                ballVertexBuffer.put(height);
            }
        }
        // Build colour table
        for (int j = 0; j < VERTICAL_SLICES; j++) {
            for (int i = 0; i < HORIZONTAL_SLICES; i++) {
                // Only green varies, with i. At i=0 it is 0.62 - 0.41·24/24 = 0.21, and at i=12 it
                // is 0.62, so each ring shades from dark on one side to brightest opposite.
                float[] color =
                        {0.4f, 0.62f - 0.41f * Math.abs(i * 2 - HORIZONTAL_SLICES) / HORIZONTAL_SLICES, 0.63f, 1.0f};
                ballColorBuffer.put(color);
            }
        }
        // The puts left each position at the end, and rewinding makes GL read from the first
        // element.
        ballVertexBuffer.rewind();
        ballColorBuffer.rewind();

        // Construct indices
        ballIndexBuffer = new ShortBuffer[VERTICAL_SLICES - 1];
        for (int j = 0; j < ballIndexBuffer.length; j++) {
            // Each band holds two indices per ring position plus one closing pair: 24·2 + 2 = 50
            // shorts, or 100 bytes.
            bb = ByteBuffer.allocateDirect(HORIZONTAL_SLICES * 2 * Model.BYTES_PER_INDEX + 2 * Model.BYTES_PER_INDEX);
            bb.order(ByteOrder.nativeOrder());
            ballIndexBuffer[j] = bb.asShortBuffer();
            for (int i = 0; i < HORIZONTAL_SLICES; i++) {
                // Alternates between position i on ring j and position i on ring j+1. For j=0 this
                // gives 0, 24, 1, 25 and so on.
                ballIndexBuffer[j].put((short) (i + j * HORIZONTAL_SLICES));
                ballIndexBuffer[j].put((short) (i + (j + 1) * HORIZONTAL_SLICES));
            }
            // Repeats the first pair so the strip closes back to i=0.
            ballIndexBuffer[j].put((short) (j * HORIZONTAL_SLICES));
            ballIndexBuffer[j].put((short) ((j + 1) * HORIZONTAL_SLICES));
            ballIndexBuffer[j].rewind();
        }
    }

    @Override
    public void draw(GL10 gl) {
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        this.checkError("1", gl);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        this.checkError("2", gl);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, ballVertexBuffer);
        this.checkError("3", gl);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, ballColorBuffer);
        this.checkError("4", gl);
        for (ShortBuffer indices : ballIndexBuffer) {
            // Every buffer is filled exactly to capacity, so limit() is 50 for each band.
            gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, indices.limit(), GL10.GL_UNSIGNED_SHORT, indices);
            this.checkError("5", gl);
        }
    }

    private void checkError(String log, GL10 gl) {
        int error;
        // glGetError returns and clears one error flag per call, so the loop drains all pending
        // flags. The prefix identifies which step raised them.
        while ((error = gl.glGetError()) != GL10.GL_NO_ERROR) {
            System.out.println(log + "GL error: " + error);
        }
    }
}
