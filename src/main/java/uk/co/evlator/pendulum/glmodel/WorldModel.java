package uk.co.evlator.pendulum.glmodel;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

import uk.co.evlator.pendulum.controllers.GameLogic;
import uk.co.evlator.pendulum.model.Difficulty;
import uk.co.evlator.pendulum.model.Score;

public class WorldModel implements Model, GameLogic {

	/**
	 * Hit scoring is done by addressing a circle of area around the target.
	 */
	private static final float HIT_ARC_RADIUS = (float) Math.atan(0.1428571429f);

	/**
	 * Easy game is more squidgy. Pendulum movement is very responsive to input
	 * and uses little gravity. Momentum / dampening is comparatively
	 * quick.
	 */
	private static final float EASY_DAMPENING = 0.05f;
	private static final double EASY_INPUT_PER_FRAME = 0.2;
	private static final double EASY_CENTERING_PER_FRAME = 0.15;

	/**
	 * Hard game is more like a pendulum. Swingy and harder to control, with
	 * much more momentum.
	 * 
	 * Gravity is higher than easy game.
	 */
	private static final float HARD_DAMPENING = 0.002f;
	private static final double HARD_INPUT_PER_FRAME = 0.1;
	private static final double HARD_CENTERING_PER_FRAME = 0.25;

	static final float BALL_RADIUS = 0.25f;
	
	private static final float MAX_SPEED = 10f;
	public static final float POSITION_LIMIT = 0.8f;

	/**
	 * Scale applied to the speed when advancing the position each frame.
	 */
	private static final float SPEED_PER_FRAME = 0.05f;

	static float NEAR_PLANE = 1f;
	static float FAR_PLANE = 5f;
	/**
	 * Computed once at class initialization: 1.15 with NEAR_PLANE at 1. Later changes to
	 * NEAR_PLANE do not update it.
	 */
	static float GAMEWORLD_NEAR_Z = NEAR_PLANE + 0.15f;

	static final float PENDULUM_LENGTH = 1.75f;

	public static final float[] PENDULUM_FULCRUM = { 0f, 0f, GAMEWORLD_NEAR_Z + 0.15f };

	private Score mScore;
	public LinkedList<TargetModel> mTargets;
	private Difficulty mDifficulty;

	private float posX;
	private float posY;
	private float speedX;
	private float speedY;
	public PendulumModel mPendulumModel;

	public WorldModel(Difficulty difficulty, Activity activity) {
		mDifficulty = difficulty;
		mScore = new Score(activity);
		mPendulumModel = new PendulumModel();
		mTargets = new LinkedList<TargetModel>();
	}

	public void draw(GL10 gl) {

		gl.glPushMatrix();
		gl.glTranslatef(PENDULUM_FULCRUM[0], PENDULUM_FULCRUM[1], PENDULUM_FULCRUM[2]);
		// Rotates about the fulcrum rather than the origin; posX and posY are angles in radians.
		gl.glRotatef((float) Math.toDegrees(-posX), 0f, 1f, 0f);
		gl.glRotatef((float) Math.toDegrees(-posY), 1f, 0f, 0f);
		gl.glTranslatef(-PENDULUM_FULCRUM[0], -PENDULUM_FULCRUM[1], -PENDULUM_FULCRUM[2]);
		mPendulumModel.draw(gl);
		gl.glPopMatrix();
		
		for (Model target : mTargets) {
			target.draw(gl);
		}
	}

	public synchronized void logic() {
		// Squared distances are compared, so no square root is needed.
		double hitDist = HIT_ARC_RADIUS * HIT_ARC_RADIUS;

		int pointsScored = 0;

		Iterator<TargetModel> iter = mTargets.iterator();
		while (iter.hasNext()) {
			TargetModel target = iter.next();
			HitData hit = target.getHitData();
			double x = posX - hit.mX;
			double y = posY - hit.mY;
			x = Math.abs(x);
			y = Math.abs(y);
			if (x * x + y * y < hitDist) {
				// Removing through the iterator avoids a ConcurrentModificationException while
				// looping.
				iter.remove();
				pointsScored += hit.mScoreValue;
				switch (hit.mSpecialEffect) {
				case NONE:
					// Slow down
					speedX *= 0.98f;
					speedY *= 0.98f;
					break;
				case BOUNCE:
					// Bounce back
					speedX = -speedX;
					speedY = -speedY;

					break;
				}
			}
		}

		if (pointsScored != 0) {
			mScore.add(pointsScored);
		}

		// Also true on the first call, since the constructor leaves the list empty. nextWave()
		// runs first so getWave() returns the new wave.
		if (mTargets.isEmpty()) {
			// Need to advance wave.

			mScore.nextWave();
			WaveLoader waveLoader = new OriginalWaveLoader(mScore.getWave());
			
			waveLoader.generateTargets(mTargets);
		}

	}

	private float minMax(double value, float min, float max) {
		return Math.max(min, Math.min(max, (float) value));
	}

	/**
	 * Moves the pendulum. As input is less than one this means it will be under
	 * control to an extent. Acceleration will keep the pendulum moving but
	 * dampening will slowly reduce momentum.
	 * 
	 * @param x
	 * @param y
	 */
	public synchronized void inputDirection(float x, float y) {
		// limit to circle
		double len2 = x * x + y * y;
		// Longer inputs are scaled to unit length and shorter ones are kept, so the magnitude
		// never exceeds 1.
		if (len2 > 1) {
			double len = Math.sqrt(len2);
			x /= len;
			y /= len;
		}

		// Restoring pull toward zero that grows with the angle.
		double gravityX = -Math.sin(posX);
		double gravityY = -Math.sin(posY);
		
		double centeringPerFrame;
		double inputPerFrame;
		double dampening;

		if (Difficulty.HARD == mDifficulty) {
			centeringPerFrame = HARD_CENTERING_PER_FRAME;
			inputPerFrame = HARD_INPUT_PER_FRAME;
			dampening = HARD_DAMPENING;
		} else {
			centeringPerFrame = EASY_CENTERING_PER_FRAME;
			inputPerFrame = EASY_INPUT_PER_FRAME;
			dampening = EASY_DAMPENING;
		}
		
		// E.g. hard, speed 1, x=1, pos 0: 1*0.998 + 0.1 + 0 = 1.098.
		speedX = (float) (speedX * (1.0 - dampening) + (x * inputPerFrame) + gravityX * centeringPerFrame);
		speedY = (float) (speedY * (1.0 - dampening) + y * inputPerFrame + gravityY * centeringPerFrame);

		// Clamp speed
		speedX = minMax(speedX, -MAX_SPEED, MAX_SPEED);
		speedY = minMax(speedY, -MAX_SPEED, MAX_SPEED);

		double dist2 = posX*posX + posY*posY;
		// Threshold just inside the position limit
		if (dist2 > POSITION_LIMIT * POSITION_LIMIT * 0.99) {
			// Nudge towards centre to avoid pendulum going too far out
			speedX = (float) (speedX + (gravityX * centeringPerFrame));
			speedY = (float) (speedY + (gravityY * centeringPerFrame));
		}

		// Clamped per axis, so each angle stays within ±0.8 radians.
		posX = minMax(posX + speedX * SPEED_PER_FRAME, -POSITION_LIMIT, POSITION_LIMIT);
		posY = minMax(posY + speedY * SPEED_PER_FRAME, -POSITION_LIMIT, POSITION_LIMIT);
	}

	@Override
	public Score getScore() {
		return mScore;
	}

}
