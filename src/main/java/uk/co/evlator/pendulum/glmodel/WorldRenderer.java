/*
 * Renders the world through GLSurfaceView. onSurfaceChanged sets the viewport and a perspective
 * frustum, and onDrawFrame advances world logic, clears the screen and draws. Both world steps are
 * skipped until setModel supplies a world.
 */
package uk.co.evlator.pendulum.glmodel;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WorldRenderer implements GLSurfaceView.Renderer {

	private WorldModel mWorld;

	public void setModel(WorldModel world) {
		mWorld = world;
	}

	public void onDrawFrame(GL10 gl) {
		if (mWorld != null) {
			mWorld.logic();
		}

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		// This sets the colour for the next glClear, so it takes effect from the following frame.
		gl.glClearColor(0f, 0f, 0.3f, 1f);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		// With the z scale of -1 below, world z between NEAR_PLANE and FAR_PLANE falls inside the
		// frustum, which looks down negative z.
		gl.glEnable(GL10.GL_DEPTH_TEST);// handle depth so near objects occlude
										// far objects
		gl.glScalef(1f, 1f, -1f);

		checkError("gluLookat", gl);

		gl.glFrontFace(GL10.GL_CCW); // counter-clockwise winding is front facing
		if (mWorld != null) {
			mWorld.draw(gl);
		}
	}

	private void checkError(String log, GL10 gl) {
		int error;
		while ((error = gl.glGetError()) != GL10.GL_NO_ERROR)
		{
		    System.out.println(log + "GL error: " + error);
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		checkError("Setup viewport", gl);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Dividing by the height keeps the horizontal extent proportional: 1920x1080 gives ±1.78
		// against ±1 vertically.
		float ratio = width / (float) height;
		gl.glFrustumf(-ratio, ratio, -1, 1, WorldModel.NEAR_PLANE, WorldModel.FAR_PLANE);

		checkError("Setup projection", gl);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

	}

}
