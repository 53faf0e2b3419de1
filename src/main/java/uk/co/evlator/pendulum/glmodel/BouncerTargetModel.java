package uk.co.evlator.pendulum.glmodel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Special faceted block target. Has a different color and can bounce the pendulum.
 */
class BouncerTargetModel
        extends TargetModel {
    /**
     * The bouncer is a thick ring with 16 sides: outer and inner rings at z = +0.05 and -0.05.
     */
    private static final int TARGET_SIDES = 16;
    private static final float SIDE_LENGTH = 0.1f;

    private FloatBuffer mColorBuffer = null;
    /**
     * Shared geometry, built by the first instance and reused by every later bouncer. Only the
     * colours belong to each instance.
     */
    private static ShortBuffer[] sIndexBuffer = null;
    private static FloatBuffer sVertexBuffer = null;
    private float[] mColor;
    private float[] mCenter;

    /**
     * Creates the shape model at a particular location.
     * 
     * @param hitData
     *            The details of the target's hit outcome, used to work on hit.
     * @param center
     *            The center location of the target, a 3 element x,y,z array.
     */
    BouncerTargetModel(HitData hitData, float[] center) {
        super(hitData);
        // The bouncer is always cyan
        mColor = new float[] {0.0f, 1.0f, 1.0f, 1.0f};
        assert center.length == 3;
        // Copied so that later changes to the caller's array do not move this target.
        mCenter = center.clone();
        int i;
        // Shared between all bouncers, only created once
        if (sVertexBuffer == null) {
            // Four rings of vertices: outer and inner, each at +0.05f and -0.05f on the Z axis
            ByteBuffer bb = ByteBuffer.allocateDirect(TARGET_SIDES * Model.BYTES_PER_VERTEX * 2 *2 );
            bb.order(ByteOrder.nativeOrder());
            sVertexBuffer = bb.asFloatBuffer();
            for (i = 0; i < TARGET_SIDES; i++) {
                float x = (float) Math.sin((2 * Math.PI * i) / TARGET_SIDES) * SIDE_LENGTH;
                float y = (float) Math.cos((2 * Math.PI * i) / TARGET_SIDES) * SIDE_LENGTH;
                // outer ring at +0.05f
                sVertexBuffer.put((i)*3, x);
                sVertexBuffer.put(((i)*3)+1, y);
                sVertexBuffer.put(((i)*3)+2, 0.05f);

                // outer ring at -0.05f
                sVertexBuffer.put((i+TARGET_SIDES)*3, x);
                sVertexBuffer.put(((i+TARGET_SIDES)*3)+1, y);
                sVertexBuffer.put(((i+TARGET_SIDES)*3)+2, -0.05f);
                
                // inner ring at -0.05f
                sVertexBuffer.put((i+TARGET_SIDES*2)*3, x/2.0f);
                sVertexBuffer.put(((i+TARGET_SIDES*2)*3)+1, y/2.0f);
                sVertexBuffer.put(((i+TARGET_SIDES*2)*3)+2, -0.05f);

                // inner ring at +0.05f
                sVertexBuffer.put((i+TARGET_SIDES*3)*3, x/2.0f);
                sVertexBuffer.put(((i+TARGET_SIDES*3)*3)+1, y/2.0f);
                sVertexBuffer.put(((i+TARGET_SIDES*3)*3)+2, 0.05f);
            }
            sVertexBuffer.rewind();
        }
        // Build colour table, fresh build every time
        ByteBuffer bb = ByteBuffer.allocateDirect(TARGET_SIDES * Model.BYTES_PER_COLOR * 2 *2);
        bb.order(ByteOrder.nativeOrder());
        mColorBuffer = bb.asFloatBuffer();
        // Randomly shaded cyan for every vertex
        for (i = 0; i < TARGET_SIDES * 2 *2; i++) {
            // Brightness lies between 0.5 and 1. It is re-rolled for each instance, so no two
            // bouncers are shaded alike.
            float light = (float) Math.max(0.5, Math.random());
            float color[] = {mColor[0] * light, mColor[1] * light, mColor[2] * light, 1.0f};
            mColorBuffer.put(color);
        }
        mColorBuffer.rewind();
        // Construct indices
        if (sIndexBuffer == null) {
            // One strip joining each pair of consecutive rings, the last ring back to the first
            sIndexBuffer = new ShortBuffer[4];
            for (int j = 0; j < sIndexBuffer.length; j++) {
                // 16 pairs plus one closing pair, 34 shorts per strip.
                bb = ByteBuffer.allocateDirect(TARGET_SIDES * 2 * Model.BYTES_PER_INDEX + 2 * Model.BYTES_PER_INDEX);
                bb.order(ByteOrder.nativeOrder());
                sIndexBuffer[j] = bb.asShortBuffer();

                for (i = 0; i < TARGET_SIDES; i++) {
                    sIndexBuffer[j].put((short) ((j + 0) * TARGET_SIDES + i ));
                    sIndexBuffer[j].put((short) (((j + 1) % sIndexBuffer.length) * TARGET_SIDES + i ));
                }
                // Repeats the first pair to close the strip around the seam.
                sIndexBuffer[j].put((short) ((j + 0) * TARGET_SIDES  ));
                sIndexBuffer[j].put((short) (((j + 1) % sIndexBuffer.length) * TARGET_SIDES  ));
                sIndexBuffer[j].rewind();
            }
        }
    }

    @Override
    public void draw(GL10 gl) {
        // Assumes the glModelView matrix is set to the game world.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        this.checkError("1", gl);
        // Push and pop keep this target's translation local, so the world model-view matrix is
        // unchanged for the next model.
        gl.glPushMatrix();
        gl.glTranslatef(mCenter[0], mCenter[1], mCenter[2]);
        this.checkError("2", gl);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, sVertexBuffer);
        this.checkError("3", gl);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, mColorBuffer);
        this.checkError("4", gl);
        for (ShortBuffer indices : sIndexBuffer) {
            gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, indices.limit(), GL10.GL_UNSIGNED_SHORT, indices);
            this.checkError("5", gl);
        }
        gl.glPopMatrix();
    }

    private void checkError(String log, GL10 gl) {
        int error;
        while ((error = gl.glGetError()) != GL10.GL_NO_ERROR) {
            System.out.println(log + "GL error: " + error);
        }
    }
}
