/*
 * Drives WorldModel's logic() and inputDirection() directly and reads its private float position
 * and speed by reflection. A bouncer hit must reverse speed. A crystal hit must slow the pendulum
 * and score, and clearing the last target must load the next wave. Input steps must differ by
 * difficulty and stop at POSITION_LIMIT.
 */
package uk.co.evlator.pendulum.glmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.evlator.pendulum.model.Difficulty;

@RunWith(RobolectricTestRunner.class)
public class WorldModelTest {

    private static WorldModel newWorld(Difficulty difficulty) {
        // Each world is built with a freshly set-up activity.
        return new WorldModel(difficulty, Robolectric.buildActivity(Activity.class).setup().get());
    }

    private static float get(WorldModel world, String name) throws Exception {
        Field field = WorldModel.class.getDeclaredField(name);
        field.setAccessible(true);
        // getFloat needs a primitive float field; any other type throws IllegalArgumentException.
        return field.getFloat(world);
    }

    private static void set(WorldModel world, String name, float value) throws Exception {
        Field field = WorldModel.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setFloat(world, value);
    }

    /** Puts the pendulum on the target's hit centre, moving with speed 1 on both axes. */
    private static void aimAt(WorldModel world, TargetModel target) throws Exception {
        set(world, "posX", target.getHitData().mX);
        set(world, "posY", target.getHitData().mY);
        set(world, "speedX", 1f);
        set(world, "speedY", 1f);
    }

    private static long bouncers(WorldModel world) {
        return world.mTargets.stream()
                .filter(t -> t.getHitData().mSpecialEffect == HitData.SpecialEffect.BOUNCE).count();
    }

    @Test
    public void bouncerHitReversesSpeed() throws Exception {
        WorldModel world = newWorld(Difficulty.EASY);
        // The first logic() call is what fills mTargets with the wave.
        world.logic();
        TargetModel bouncer = world.mTargets.stream().filter(t -> t instanceof BouncerTargetModel).findFirst().get();
        aimAt(world, bouncer);
        world.logic();
        // A speed of 1 on both axes must come out negative on both.
        assertFalse(world.mTargets.contains(bouncer));
        assertTrue(get(world, "speedX") < 0 && get(world, "speedY") < 0);
    }

    @Test
    public void crystalHitSlowsAndLastHitLoadsNextWave() throws Exception {
        WorldModel world = newWorld(Difficulty.EASY);
        world.logic();
        TargetModel last = world.mTargets.getLast();
        // Leaving only the last target makes this hit clear the wave.
        world.mTargets.retainAll(java.util.List.of(last));
        aimAt(world, last);
        world.logic();
        // A crystal hit scales a speed of 1 down to 0.98.
        assertEquals(0.98f, get(world, "speedX"), 1e-6);
        assertEquals(last.getHitData().mScoreValue, world.getScore().getPoints());
        assertEquals(2, world.getScore().getWave());
        // Wave 2 again holds 200 targets, but with 20 bouncers against 4 in wave 1.
        assertEquals(200, world.mTargets.size());
        assertEquals(20, bouncers(world));
    }

    @Test
    public void inputMovesByDifficultyWithinLimit() throws Exception {
        WorldModel easy = newWorld(Difficulty.EASY);
        WorldModel hard = newWorld(Difficulty.HARD);
        easy.inputDirection(1, 0);
        hard.inputDirection(1, 0);
        assertTrue(get(easy, "posX") > 0);
        // The same input at a different difficulty must give a different step.
        assertNotEquals(get(easy, "posX"), get(hard, "posX"), 1e-6);

        set(hard, "posX", 0.7f);
        set(hard, "speedX", 10f);
        // From 0.7 with speed 10 the step overshoots, so posX must be clamped exactly to
        // POSITION_LIMIT.
        hard.inputDirection(1, 0);
        assertEquals(WorldModel.POSITION_LIMIT, get(hard, "posX"), 0);
    }
}
