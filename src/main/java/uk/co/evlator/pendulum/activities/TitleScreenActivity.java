/*
 * Shows the title screen. It displays the package's version name, lets the player cycle through
 * difficulties with one button and starts a game with another. The activity is the click listener
 * for both buttons, and onClick tells them apart by view id. The chosen difficulty lives in
 * mDifficulty and reaches GameActivity as its ordinal under GameActivity.EXTRA_DIFFICULTY.
 */
package uk.co.evlator.pendulum.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import uk.co.evlator.pendulum.R;
import uk.co.evlator.pendulum.model.Difficulty;

/**
 * Activity for showing title screen. Allows user to start a new game and select
 * difficulty.
 */
public class TitleScreenActivity extends Activity implements OnClickListener {

    /**
     * Starts at EASY whenever the activity is created.
     */
    private Difficulty mDifficulty = Difficulty.EASY;
    private Button mChangeDifficultyButton;

    @Override
    public void onCreate(Bundle savedInstState) {
        super.onCreate(savedInstState);
        this.setContentView(R.layout.title_screen);

        // Show version name
        try {
            // Looks up this app's own package info. If the lookup throws NameNotFoundException,
            // the empty catch leaves the version view as the layout set it.
            PackageInfo pi = this.getPackageManager().getPackageInfo(this.getApplicationInfo().packageName,
                    PackageManager.GET_META_DATA);
            TextView versionView = findViewById(R.id.versionView);
            versionView.setText(pi.versionName);
        } catch (NameNotFoundException e) {
        }

        Button playButton = this.findViewById(R.id.play_button);
        playButton.setOnClickListener(this);

        mChangeDifficultyButton = this.findViewById(R.id.change_difficulty_button);
        mChangeDifficultyButton.setOnClickListener(this);
        // Called once here so the button shows the starting difficulty's title before any click.
        onDifficultyChanged();
    }

    @Override
    public void onClick(View button) {
        switch (button.getId()) {
        case R.id.play_button:
            Intent intent = new Intent(this, GameActivity.class);
            // Sent as an ordinal, which GameActivity turns back into the enum.
            intent.putExtra(GameActivity.EXTRA_DIFFICULTY, mDifficulty.ordinal());
            this.startActivity(intent);
            break;
        case R.id.change_difficulty_button:
            // Advances to the next difficulty and wraps around. With n values, ordinal n-1 becomes
            // (n-1+1) % n = 0.
            int difficulty = mDifficulty.ordinal();
            difficulty++;
            difficulty %= Difficulty.values().length;
            mDifficulty = Difficulty.values()[difficulty];
            onDifficultyChanged();
            break;
        }
    }

    private void onDifficultyChanged() {
        // Refreshes the button label from the current difficulty's title field.
        mChangeDifficultyButton.setText(mDifficulty.title);
    }
}
