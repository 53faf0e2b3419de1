/*
 * Launches the title screen from the package's launcher intent and checks its labels and the
 * cycling of the difficulty button. It also checks that Play starts GameActivity with the chosen
 * difficulty's ordinal.
 */
package uk.co.evlator.pendulum.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.evlator.pendulum.R;
import uk.co.evlator.pendulum.model.Difficulty;

@RunWith(RobolectricTestRunner.class)
public class TitleScreenActivityTest {

    private TitleScreenActivity launch() {
        // Resolving the launcher intent also proves that the launcher points at this activity.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("uk.co.evlator.pendulum");
        assertEquals(TitleScreenActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TitleScreenActivity.class, intent).setup().get();
    }

    private String text(TitleScreenActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsTitleScreen() {
        TitleScreenActivity activity = launch();
        assertEquals("1.0", text(activity, R.id.versionView));
        assertEquals(activity.getString(R.string.play_button), text(activity, R.id.play_button));
        // The button starts on EASY's title, the default difficulty.
        assertEquals(activity.getString(Difficulty.EASY.title), text(activity, R.id.change_difficulty_button));
    }

    @Test
    public void changeDifficultyStepsAndWraps() {
        TitleScreenActivity activity = launch();
        Button button = activity.findViewById(R.id.change_difficulty_button);
        button.performClick();
        assertEquals(activity.getString(Difficulty.HARD.title), button.getText().toString());
        // A second click returns to EASY, so the button cycles EASY, HARD, EASY.
        button.performClick();
        assertEquals(activity.getString(Difficulty.EASY.title), button.getText().toString());
    }

    @Test
    public void playStartsGameWithChosenDifficulty() {
        TitleScreenActivity activity = launch();
        // One click moves from EASY to HARD before Play is pressed.
        activity.findViewById(R.id.change_difficulty_button).performClick();
        activity.findViewById(R.id.play_button).performClick();
        // Robolectric records the started intent instead of launching it, so the test can inspect
        // it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        // A default of -1 makes a missing extra fail instead of matching an ordinal.
        assertEquals(Difficulty.HARD.ordinal(), started.getIntExtra(GameActivity.EXTRA_DIFFICULTY, -1));
    }
}
