/*
 * Builds a thin tube of two 24-vertex rings, radius 0.05, running PENDULUM_LENGTH along z from
 * GAMEWORLD_NEAR_Z. The constructor fills the vertex and colour buffers once, and three index
 * buffers reuse them as triangle strips for the near cap, the side wall and the far cap. draw
 * binds both arrays, draws each strip, then draws the ball.
 */
package uk.co.evlator.pendulum.glmodel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

class PendulumModel implements Model {

	/**
	 * One index buffer per strip; draw uses each buffer's limit as its index count.
	 */
	private ShortBuffer pendulumIndexBuffer[] = null;
	private FloatBuffer pendulumVertexBuffer = null;
	private FloatBuffer pendulumColorBuffer = null;

	private BallModel ball;

	 PendulumModel() {
		// 48 vertices: ring 0–23 at GAMEWORLD_NEAR_Z, ring 24–47 one PENDULUM_LENGTH further.
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(48 * Model.BYTES_PER_VERTEX);
		// GL reads these bytes directly, so they must be in native order.
		byteBuf.order(ByteOrder.nativeOrder());
		pendulumVertexBuffer = byteBuf.asFloatBuffer();

		byteBuf = ByteBuffer.allocateDirect(48 * Model.BYTES_PER_COLOR);
		byteBuf.order(ByteOrder.nativeOrder());
		pendulumColorBuffer = byteBuf.asFloatBuffer();

		int i = 0;
		while (i < 24) {
			float nextVertexX = (float) Math.sin(i * 2 * Math.PI / 24) * 0.05f;
			float nextVertexY = (float) Math.cos(i * 2 * Math.PI / 24) * 0.05f;

			// Absolute puts leave the position at zero; vertex i and i+24 share x and y and differ
			// only in z.
			pendulumVertexBuffer.put(i * 3, nextVertexX);
			pendulumVertexBuffer.put(i * 3 + 1, nextVertexY);
			pendulumVertexBuffer.put(i * 3 + 2, WorldModel.GAMEWORLD_NEAR_Z);

			pendulumVertexBuffer.put((i + 24) * 3, nextVertexX);
			pendulumVertexBuffer.put((i + 24) * 3 + 1, nextVertexY);
			pendulumVertexBuffer.put((i + 24) * 3 + 2, WorldModel.GAMEWORLD_NEAR_Z + WorldModel.PENDULUM_LENGTH);
			i++;
		}

		float nextVertexColor[] = { 0.53f, 0.41f, 0.2f, 1f };

		i = 0;
		while (i < 24) {
			// Near-ring green falls off with distance from vertex 12: i=0 gives 0.82-0.41=0.41,
			// while i=12 gives 0.82.
			float col[] = { 0.93f, 0.82f - Math.abs(i * 2 - 24) * 0.41f / 24f, 0.4f, 1f };
			pendulumColorBuffer.put(col);
			i++;
		}

		i = 0;
		while (i < 24) {
			pendulumColorBuffer.put(nextVertexColor);
			i++;
		}

		pendulumVertexBuffer.rewind();
		// Relative puts left the colour buffer's position at its end, so rewinding lets GL read
		// from the first colour.
		pendulumColorBuffer.rewind();

		pendulumIndexBuffer = new ShortBuffer[3];
		byteBuf = ByteBuffer.allocateDirect(24 * Model.BYTES_PER_INDEX);
		byteBuf.order(ByteOrder.nativeOrder());
		pendulumIndexBuffer[0] = byteBuf.asShortBuffer();

		i = 0;
		// Zig-zags across the disc as 0,23,1,22 … 11,12, so the strip fills the near cap.
		while (i < 12) {
			pendulumIndexBuffer[0].put((short) i);
			pendulumIndexBuffer[0].put((short) (23 - i));
			i++;
		}
		pendulumIndexBuffer[0].rewind();

		byteBuf = ByteBuffer.allocateDirect(50 * Model.BYTES_PER_INDEX);
		byteBuf.order(ByteOrder.nativeOrder());
		pendulumIndexBuffer[1] = byteBuf.asShortBuffer();

		i = 0;
		while (i < 24) {		
			pendulumIndexBuffer[1].put((short) i);
			pendulumIndexBuffer[1].put((short) (i + 24));
			
			i++;
		}
		
		// Repeating 0 and 24 closes the seam between the last side quad and the first, giving 50
		// indices.
		pendulumIndexBuffer[1].put((short) 0);
		pendulumIndexBuffer[1].put((short) 24);
		pendulumIndexBuffer[1].rewind();
		

		byteBuf = ByteBuffer.allocateDirect(24 * Model.BYTES_PER_INDEX);
		byteBuf.order(ByteOrder.nativeOrder());
		pendulumIndexBuffer[2] = byteBuf.asShortBuffer();

		i = 0;
		while (i < 12) {
			// Same zig-zag on the far ring: 24,47,25,46 … 35,36.
			pendulumIndexBuffer[2].put((short) (i + 24));
			pendulumIndexBuffer[2].put((short) (47 - i));
			i++;
		}
		pendulumIndexBuffer[2].rewind();

		ball = new BallModel();
	}

	public void draw(GL10 gl) {

		// the below enables vertex and color arrays
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		checkError("1",gl);

		gl.glColor4f(1f, 1f, 1f, 1f);

		checkError("2",gl);
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, pendulumVertexBuffer);
		checkError("3",gl);
		
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, pendulumColorBuffer);
		checkError("4",gl);
		
		for (ShortBuffer buf : pendulumIndexBuffer) {
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, buf.limit(), GL10.GL_UNSIGNED_SHORT, buf);
			checkError("5",gl);
		}
		
		ball.draw(gl);
	}
	
	private void checkError(String log, GL10 gl) {
		int error;
		// glGetError returns one flag per call, so the loop runs until every pending error is
		// drained.
		while ((error = gl.glGetError()) != GL10.GL_NO_ERROR)
		{
		    System.out.println(log + "GL error: " + error);
		}
	}
}
