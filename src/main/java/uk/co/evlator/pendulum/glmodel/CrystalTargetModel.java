/*
 * Draws a hexagonal prism target at a fixed centre. The vertex and index buffers are static: the
 * first instance builds them and every later instance reuses them. Each instance builds its own
 * colour buffer, randomly shaded from a base colour that getBaseColor picks from the level.
 * Vertices 0–5 form a ring at z = -0.05 and vertices 6–11 a matching ring at z = +0.05. Three
 * triangle strips cover one cap, the side walls and the other cap. draw translates to the centre
 * between a push and a pop of the matrix, so the world transform is unchanged afterwards.
 */
package uk.co.evlator.pendulum.glmodel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Faceted block target.
 */
class CrystalTargetModel
        extends TargetModel {
    /**
     * Six sides make the hexagon.
     */
    private static final int TARGET_SIDES = 6;
    /**
     * The distance from the centre to each corner.
     */
    private static final float SIDE_LENGTH = 0.1f;

    /**
     * Per instance, so each crystal can have its own random shading.
     */
    private FloatBuffer mColorBuffer = null;
    /**
     * Static, and created only while null, so all crystals share the same geometry.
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
     * @param level
     *            Selects the base color of the target.
     */
    CrystalTargetModel(HitData hitData, float[] center, int level) {
        super(hitData);
        // The clone gives this instance its own copy of the base colour.
        mColor = this.getBaseColor(level).clone();
        assert center.length == 3;
        // Copied so later changes to the caller's array cannot move the target.
        mCenter = center.clone();
        int i;
        // Shared between all crystals, only created once
        if (sVertexBuffer == null) {
            // Two hexagons, one for the back and one for the front
            ByteBuffer bb = ByteBuffer.allocateDirect(TARGET_SIDES * Model.BYTES_PER_VERTEX * 2);
            // 6 vertices × 12 bytes × 2 rings = 144 bytes, which is 36 floats.
            bb.order(ByteOrder.nativeOrder());
            sVertexBuffer = bb.asFloatBuffer();
            for (i = 0; i < TARGET_SIDES; i++) {
                float x = (float) Math.sin((2 * Math.PI * i) / TARGET_SIDES) * SIDE_LENGTH;
                float y = (float) Math.cos((2 * Math.PI * i) / TARGET_SIDES) * SIDE_LENGTH;
                // Absolute puts write vertex i at float index 3i and do not move the buffer
                // position.
                sVertexBuffer.put((i)*3, x);
                sVertexBuffer.put(((i)*3)+1, y);
                sVertexBuffer.put(((i)*3)+2, -0.05f);

                // Vertex i+6 has the same x and y as vertex i, so the two rings line up to form
                // straight side walls.
                sVertexBuffer.put((i+TARGET_SIDES)*3, x);
                sVertexBuffer.put(((i+TARGET_SIDES)*3)+1, y);
                sVertexBuffer.put(((i+TARGET_SIDES)*3)+2, 0.05f);
            }
            sVertexBuffer.rewind();
        }
        // Build colour table, fresh build every time
        ByteBuffer bb = ByteBuffer.allocateDirect(TARGET_SIDES * Model.BYTES_PER_COLOR * 2);
        bb.order(ByteOrder.nativeOrder());
        mColorBuffer = bb.asFloatBuffer();
        // The back hexagon gets brightness 0.5 to 1.
        for (i = 0; i < TARGET_SIDES; i++) {
            float light = (float) Math.max(0.5, Math.random());
            float color[] = {mColor[0] * light, mColor[1] * light, mColor[2] * light, 1.0f};
            mColorBuffer.put(color);
        }
        for (i = 0; i < TARGET_SIDES; i++) {
            // The second ring's brightness is min(0.8, random), which lies in [0, 0.8]. Those
            // vertices can go almost black and never exceed 0.8 of the base colour.
            float light = (float) Math.min(0.8f, Math.random());
            float color[] = {mColor[0] * light, mColor[1] * light, mColor[2] * light, 1.0f};
            mColorBuffer.put(color);
        }
        mColorBuffer.rewind();
        // Construct indices
        if (sIndexBuffer == null) {
            // Three strips: a cap on the first ring, the side walls, and a cap on the second ring.
            sIndexBuffer = new ShortBuffer[3];
            // 6 shorts, 12 bytes, which holds exactly three index pairs.
            bb = ByteBuffer.allocateDirect(TARGET_SIDES * Model.BYTES_PER_INDEX);
            bb.order(ByteOrder.nativeOrder());
            sIndexBuffer[0] = bb.asShortBuffer();
            
            for (i = 0; i < 3; i++ ) {
                // For i = 0..2 this zig-zags 0, 5, 1, 4, 2, 3. As a strip that makes the triangles
                // (0,5,1), (5,1,4), (1,4,2) and (4,2,3), which cover the hexagon.
                sIndexBuffer[0].put( (short) i );
                sIndexBuffer[0].put( (short) (TARGET_SIDES - 1 - i) );
            }
            
            sIndexBuffer[0].rewind();
            
            bb = ByteBuffer.allocateDirect(TARGET_SIDES * 2 * Model.BYTES_PER_INDEX  + 2 * Model.BYTES_PER_INDEX);
            bb.order(ByteOrder.nativeOrder());
            sIndexBuffer[1] = bb.asShortBuffer();
            
            // limit()/3/2 = 36/3/2 = 6 vertices per ring. Each vertex i is paired with vertex i+6,
            // giving 0, 6, 1, 7 … 5, 11.
            for (i = 0; i < (sVertexBuffer.limit()/3)/2; i++) {
                sIndexBuffer[1].put ( (short) i);
                sIndexBuffer[1].put( (short)( i + sVertexBuffer.limit()/3/2));
            }
            // The closing pair 0, 6 wraps the wall back to its start, for 14 indices in all.
            sIndexBuffer[1].put( (short) 0);
            sIndexBuffer[1].put( (short) (sVertexBuffer.limit()/3/2));
            
            sIndexBuffer[1].rewind();

            bb = ByteBuffer.allocateDirect(TARGET_SIDES * Model.BYTES_PER_INDEX);
            bb.order(ByteOrder.nativeOrder());
            sIndexBuffer[2] = bb.asShortBuffer();
            
            for (i = 0; i < 3; i++ ) {
                // The same zig-zag on the second ring: i+6 and 11-i give 6, 11, 7, 10, 8, 9.
                sIndexBuffer[2].put( (short) (i + (sVertexBuffer.limit()/3/2)) );
                sIndexBuffer[2].put( (short) ((sVertexBuffer.limit()/3) - i - 1) );
            }
            
            sIndexBuffer[2].rewind();
        }
    }

    @Override
    public void draw(GL10 gl) {
        // Assumes the glModelView matrix is set to the game world.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        this.checkError("1", gl);
        gl.glPushMatrix();
        // The translation is applied after the push, so the pop undoes it.
        gl.glTranslatef(mCenter[0], mCenter[1], mCenter[2]);
        this.checkError("2", gl);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, sVertexBuffer);
        this.checkError("3", gl);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, mColorBuffer);
        this.checkError("4", gl);
        for (ShortBuffer indices : sIndexBuffer) {
            // The limits are 6, 14 and 6, matching how full each buffer was filled.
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
