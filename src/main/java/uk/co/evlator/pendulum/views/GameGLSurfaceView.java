/*
 * Turns accelerometer tilt into a smoothed direction for the world model and redraws the scene
 * only when tilt arrives. The renderer is made once and is given the model later, so setWorldModel
 * must be called before sensor events are delivered.
 */
package uk.co.evlator.pendulum.views;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import uk.co.evlator.pendulum.glmodel.WorldModel;
import uk.co.evlator.pendulum.glmodel.WorldRenderer;

public class GameGLSurfaceView extends GLSurfaceView implements
		SensorEventListener {
	private WorldModel mWorld;
	private WorldRenderer mRenderer;
	private float x;
	private float y;

	public GameGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEGLConfigChooser(true);

		mRenderer = new WorldRenderer();
		setRenderer(mRenderer);
		// Frames are drawn only on request, so requestRender in onSensorChanged is what drives
		// redraws.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	public void setWorldModel(WorldModel world) {
		mWorld = world;
		mRenderer.setModel(mWorld);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private float minMax(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Low-pass filter of the clamped, gravity-normalised tilt
		final float k = 0.7f;
		// Each axis is scaled by gravity, clamped to ±1, then blended at 30% into the previous
		// value. From x=0, a reading of twice gravity clamps to 1 and gives x=0.3, then 0.51 on
		// the next event.
		x = (x * k) + (minMax((event.values[0] / SensorManager.GRAVITY_EARTH),
				-1, 1) * (1 - k));
		y = (y * k) + (minMax((event.values[1] / SensorManager.GRAVITY_EARTH),
				-1, 1) * (1 - k));
		// The y axis is passed negated.
		mWorld.inputDirection(x, -y);
		requestRender();
	}

	public SensorEventListener getGravityListener() {
		return this;
	}
}
