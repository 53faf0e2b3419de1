/*
 * Starts GameActivity under Robolectric and checks how it is wired. One WorldModel is built for
 * the intent's difficulty and shared by the GL surface's renderer and the score view, and the
 * accelerometer listener is held only while the activity is resumed. The tests also check the
 * renderer's GL calls and target counts per frame, and the score text. Private fields are read by
 * reflection, and GL10 is a dynamic proxy that logs method names, so drawing can be counted
 * without a GL context.
 */
package uk.co.evlator.pendulum.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorBuilder;

import uk.co.evlator.pendulum.R;
import uk.co.evlator.pendulum.glmodel.WorldModel;
import uk.co.evlator.pendulum.glmodel.WorldRenderer;
import uk.co.evlator.pendulum.model.Difficulty;
import uk.co.evlator.pendulum.views.GameGLSurfaceView;
import uk.co.evlator.pendulum.views.GameScoreView;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    static Object field(Object owner, String name) throws Exception {
        // Looks only at fields declared on the owner's runtime class, so an inherited field throws
        // NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static ActivityController<GameActivity> start(Difficulty difficulty) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        // With null the extra is left out, which lets a test see the activity's default
        // difficulty.
        if (difficulty != null) {
            intent.putExtra(GameActivity.EXTRA_DIFFICULTY, difficulty.ordinal());
        }
        // setup() runs the lifecycle through resume, so the views, the world and the sensor
        // listener exist when this returns.
        return Robolectric.buildActivity(GameActivity.class, intent).setup();
    }

    static WorldModel world(GameActivity activity) throws Exception {
        // The world is taken from the surface view's private mWorld, and the other views are
        // compared against this instance.
        return (WorldModel) field(activity.findViewById(R.id.pendulumSurface), "mWorld");
    }

    /** A GL10 that answers GL_NO_ERROR and records the name of every other call. */
    static GL10 recordingGl(List<String> calls) {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    // glGetError is answered but not logged, so the renderer's error checks pass
                    // and the counts hold only real GL work.
                    if (method.getName().equals("glGetError")) {
                        return GL10.GL_NO_ERROR;
                    }
                    calls.add(method.getName());
                    // Every other call returns null, which suits void methods; a method that
                    // returns a primitive would throw NullPointerException on unboxing.
                    return null;
                });
    }

    static long count(List<String> calls, String name) {
        return calls.stream().filter(name::equals).count();
    }

    @Test
    public void gameScreenBuildsWorldOfChosenDifficulty() throws Exception {
        // null sends no extra, and the world must then fall back to EASY.
        for (Difficulty difficulty : new Difficulty[] {Difficulty.HARD, null}) {
            GameActivity activity = start(difficulty).get();
            GameGLSurfaceView view = activity.findViewById(R.id.pendulumSurface);
            WorldModel world = world(activity);
            assertEquals(difficulty == null ? Difficulty.EASY : difficulty, field(world, "mDifficulty"));
            assertSame(world, field(field(view, "mRenderer"), "mWorld"));
            assertSame(world.getScore(), field(activity.findViewById(R.id.scoreView), "mScore"));
        }
    }

    @Test
    public void tiltMovesPendulumWhileResumed() throws Exception {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        Sensor sensor = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build();
        // The accelerometer has to be registered before start so that the activity finds it when
        // it resumes.
        shadow.addSensor(sensor);
        ActivityController<GameActivity> controller = start(Difficulty.EASY);
        GameGLSurfaceView view = controller.get().findViewById(R.id.pendulumSurface);
        assertTrue(shadow.hasListener(view, sensor));

        // A full Earth-gravity reading on x, at timestamp 1, is expected to push posX above zero.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[] {SensorManager.GRAVITY_EARTH, 0, 0}).setTimestamp(1).build());
        WorldModel world = world(controller.get());
        assertTrue((float) field(world, "posX") > 0);

        // Pausing must unregister the view's listener.
        controller.pause();
        assertFalse(shadow.hasListener(view, sensor));
    }

    @Test
    public void frameLoadsWaveScoresHitsAndDraws() throws Exception {
        GameActivity activity = start(Difficulty.EASY).get();
        WorldModel world = world(activity);
        WorldRenderer renderer = (WorldRenderer) field(activity.findViewById(R.id.pendulumSurface), "mRenderer");
        List<String> calls = new ArrayList<>();
        GL10 gl = recordingGl(calls);

        renderer.onSurfaceChanged(gl, 480, 800);
        assertEquals(1, count(calls, "glViewport"));
        assertEquals(1, count(calls, "glFrustumf"));

        // Cleared so that the frame's counts leave out the viewport and frustum calls.
        calls.clear();
        renderer.onDrawFrame(gl);
        assertEquals(200, world.mTargets.size());
        // The first frame loads the wave: 200 targets with 4 bouncers leaves 196 crystals, so the
        // draws are 3 + 9 + 588 + 16 = 616.
        assertEquals(4, world.mTargets.stream().filter(t -> t.getClass().getSimpleName().equals("BouncerTargetModel")).count());
        // pendulum 3 strips + ball 9 bands + 3 strips for each crystal + 4 for each bouncer
        assertEquals(3 + 9 + 196 * 3 + 4 * 4, count(calls, "glDrawElements"));

        // With no input, the second frame is expected to remove 20 targets worth 5 points each,
        // 100 in all.
        renderer.onDrawFrame(gl);
        assertEquals(180, world.mTargets.size());
        assertEquals(20 * 5, world.getScore().getPoints());
    }

    @Test
    public void scoreViewShowsPoints() throws Exception {
        GameActivity activity = start(Difficulty.EASY).get();
        world(activity).getScore().add(42);
        // Runs pending main-looper work so the score view shows the added points before its text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42", ((GameScoreView) activity.findViewById(R.id.scoreView)).getText().toString());
    }
}
