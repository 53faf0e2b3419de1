/*
 * Runs one game session. onCreate inflates the game layout, reads the difficulty ordinal from the
 * launching intent, builds a WorldModel from it, hands that model to the GL surface view and shows
 * its score in the score view. The accelerometer listener comes from the surface view and is
 * registered in onResume and unregistered in onPause, so tilt input reaches the view only while
 * the activity is in the foreground. Both lifecycle methods rely on the sensor fields that
 * onCreate fills.
 */
package uk.co.evlator.pendulum.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import uk.co.evlator.pendulum.R;
import uk.co.evlator.pendulum.glmodel.WorldModel;
import uk.co.evlator.pendulum.model.Difficulty;
import uk.co.evlator.pendulum.views.GameGLSurfaceView;
import uk.co.evlator.pendulum.views.GameScoreView;

/**
 * The activity for actually playing the game.
 */
public class GameActivity extends Activity {
    /**
     * The extra carries the difficulty's ordinal, not the enum itself. The key is prefixed with
     * this class's canonical name so it cannot clash with other extras.
     */
    public static final String EXTRA_DIFFICULTY = GameActivity.class.getCanonicalName() + ".difficulty";

    private SensorManager mSensorManager;
    private Sensor mGravityMeter;
    private SensorEventListener mGravityListener;

    /**
     * Checks difficulty from the intent and creates an appropriate world
     * model.
     */
    @Override
    public void onCreate(Bundle savedInstState) {
        super.onCreate(savedInstState);
        setContentView(R.layout.game_activity);
        GameGLSurfaceView view = findViewById(R.id.pendulumSurface);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mGravityMeter = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mGravityListener = view.getGravityListener();

        // Check difficulty and create a new game.
        Intent intent = getIntent();
        // A missing extra falls back to EASY. The ordinal is only meaningful while the enum order
        // matches the one the sender used.
        int diffOrdinal = intent.getIntExtra(EXTRA_DIFFICULTY, Difficulty.EASY.ordinal());
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException here.
        Difficulty diff = Difficulty.values()[diffOrdinal];
        WorldModel worldModel = new WorldModel(diff, this);
        view.setWorldModel(worldModel);
        GameScoreView scoreView = findViewById(R.id.scoreView);
        scoreView.setScore(worldModel.getScore());
    }

    @Override
    public void onResume() {
        super.onResume();
        // SENSOR_DELAY_GAME asks for a sampling rate suited to games.
        mSensorManager.registerListener(mGravityListener, mGravityMeter, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the registration in onResume and stops accelerometer updates while
        // paused.
        mSensorManager.unregisterListener(mGravityListener, mGravityMeter);
    }
}
