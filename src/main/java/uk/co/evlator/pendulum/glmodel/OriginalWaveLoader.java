/*
 * Fills the given list with 200 targets, laid out as 10 concentric rings of 20 on a sphere of
 * radius PENDULUM_LENGTH about the fulcrum. Each target's HitData holds the negated arcsine of x,
 * the arcsine of y and a score value from 5 to 9 that depends on the ring. Ring 8 holds the
 * bouncers: at positions 0, 5, 10 and 15 normally, or at all 20 positions in wave 2. Every other
 * slot gets a crystal coloured by its ring index.
 */
package uk.co.evlator.pendulum.glmodel;

import java.util.LinkedList;

/**
 * Produces the targets for a wave.
 */
public class OriginalWaveLoader
        implements WaveLoader {

    /**
     * True only for wave 2.
     */
    private final boolean mMoreBouncers;

    public OriginalWaveLoader(int wave) {
        if (wave == 2) {
            mMoreBouncers = true;
        } else {
            mMoreBouncers = false;
        }
    }

    @Override
    public void generateTargets(LinkedList<TargetModel> targets) {
        // for each ring
        for (int j = 0; j < 10; j++) {
            // for each position around the ring
            for (int i = 0; i < 20; i++) {
                // 20 steps of about 0.314 rad each go roughly once around the ring.
                double angle = 0.3141592700403172 * i;
                // Distance from the centre grows with each ring
                double r = 0.080000006f * (j + 1);
                float x = (float) (Math.sin(angle) * r);
                float y = (float) (Math.cos(angle) * r);
                // z puts the point on the unit sphere. At j=9, r = 0.8 and z = 0.6.
                float z = (float) Math.sqrt(1.0f - (x * x) - (y * y));

                float[] center = new float[3];
                // Scaled by PENDULUM_LENGTH about the fulcrum, as BallModel places the ball.
                center[0] = x * WorldModel.PENDULUM_LENGTH + WorldModel.PENDULUM_FULCRUM[0];
                center[1] = y * WorldModel.PENDULUM_LENGTH + WorldModel.PENDULUM_FULCRUM[1];
                center[2] = z * WorldModel.PENDULUM_LENGTH + WorldModel.PENDULUM_FULCRUM[2];
                float xA = (float) Math.asin(x);
                float yA = (float) Math.asin(y);

                // j % 5 + 5 gives 5–9 for rings 0–4 and again for rings 5–9.
                HitData hitData = new HitData(-xA, yA, j % 5 + 5);

                // In ring 8 this gives 4 bouncers and 16 crystals normally, or 20 bouncers in wave
                // 2.
                if ((j == 8) && (mMoreBouncers || (i % 5 == 0))) {
                    hitData.mSpecialEffect = HitData.SpecialEffect.BOUNCE;
                    targets.add(new BouncerTargetModel(hitData, center));
                } else {
                    targets.add(new CrystalTargetModel(hitData, center, j));
                }
            }
        }

    }
}
