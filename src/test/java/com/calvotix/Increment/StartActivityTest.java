/*
 * Builds a fresh start screen before each test and picks difficulties by clicking radio buttons. A
 * game is played by capturing the intent that was started and feeding a result back the way
 * Android would. Scores are read from the activity's private preferences under keys such as
 * easy_high_score and easy_last_score. They are stored in milliseconds, while the screen shows
 * whole seconds.
 */
package com.calvotix.Increment;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static android.content.Context.MODE_PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private static final String GAME_SIZE = "com.example.Increment.GAME_SIZE";
    /**
     * Listed in the order that matches the game sizes 10, 25, 50 and 90 checked in
     * startSendsGameSizeOfCheckedDifficulty.
     */
    private static final int[] DIFFICULTIES = {R.id.easy, R.id.normal, R.id.hard, R.id.expert};

    private ActivityController<StartActivity> controller;
    private StartActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    // кнопка старта - последний элемент разметки
    static void clickStartButton(Activity activity) {
        // Goes through android.R.id.content to the layout's root and clicks its last child,
        // without looking up any id. Reordering that layout therefore breaks every test that
        // starts a game, GameActivityTest included.
        var root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick();
    }

    private Intent clickStart() {
        clickStartButton(activity);
        // The game must be started for a result with request code 0; that request is what
        // receiveResult below uses to route the outcome back.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        assertEquals(GameActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    // сыграть игру и вернуть её результат так, как это делает Android
    private void play(int resultCode, Long millis) {
        var request = clickStart();
        // A null millis sends no data intent, as when the game is left without a result.
        var data = millis == null ? null
                : new Intent().putExtra("com.example.Increment.SECONDS_USED", (long) millis);
        shadowOf(activity).receiveResult(request, resultCode, data);
    }

    private long stored(String key) {
        // A missing key reads as 0, which is distinct from the -1 stored for a left game.
        return activity.getPreferences(MODE_PRIVATE).getLong(key, 0);
    }

    @Test
    public void firstStartShowsNoGames() {
        assertEquals(activity.getString(R.string.no_games), text(R.id.record));
        assertEquals("", text(R.id.result));
    }

    @Test
    public void choosingDifficultyChecksOnlyItAndShowsItsScores() {
        activity.getPreferences(MODE_PRIVATE).edit()
                .putLong("normal_high_score", 20000).putLong("normal_last_score", 25500).commit();
        click(R.id.easy);
        assertEquals(activity.getString(R.string.no_games), text(R.id.record));
        click(R.id.normal);
        for (int id : DIFFICULTIES) {
            assertEquals(id == R.id.normal, ((RadioButton) activity.findViewById(id)).isChecked());
        }
        // Stored milliseconds are shown as whole seconds with the fraction dropped: 20000 shows 20
        // and 25500 shows 25.
        assertEquals(activity.getString(R.string.record, 20), text(R.id.record));
        assertEquals(activity.getString(R.string.last_result, 25), text(R.id.result));
    }

    @Test
    public void startSendsGameSizeOfCheckedDifficulty() {
        // With no radio button checked, the intent has no size extra at all rather than a default
        // value.
        assertFalse(clickStart().hasExtra(GAME_SIZE));
        int[] sizes = {10, 25, 50, 90};
        for (int i = 0; i < DIFFICULTIES.length; i++) {
            click(DIFFICULTIES[i]);
            assertEquals(sizes[i], clickStart().getIntExtra(GAME_SIZE, 0));
        }
    }

    @Test
    public void finishedGameIsStoredAndFirstOneIsRecord() {
        click(R.id.hard);
        // 12999 ms shows as 12 s. The first finished game becomes both the last score and the high
        // score, and is announced as a new record.
        play(Activity.RESULT_OK, 12999L);
        assertEquals(12999, stored("hard_last_score"));
        assertEquals(12999, stored("hard_high_score"));
        assertEquals(activity.getString(R.string.last_result, 12), text(R.id.result));
        assertEquals(activity.getString(R.string.new_record, 12), text(R.id.record));
    }

    @Test
    public void onlyFasterGameBeatsRecord() {
        click(R.id.easy);
        play(Activity.RESULT_OK, 20000L);
        // A slower 30000 leaves the 20000 record in place and shows the plain record text; 15000
        // then replaces it and shows new_record.
        play(Activity.RESULT_OK, 30000L);
        assertEquals(20000, stored("easy_high_score"));
        assertEquals(activity.getString(R.string.record, 20), text(R.id.record));
        assertEquals(activity.getString(R.string.last_result, 30), text(R.id.result));
        play(Activity.RESULT_OK, 15000L);
        assertEquals(15000, stored("easy_high_score"));
        assertEquals(activity.getString(R.string.new_record, 15), text(R.id.record));
    }

    @Test
    public void leftGameShowsCanceledAndKeepsRecord() {
        click(R.id.expert);
        play(Activity.RESULT_OK, 40000L);
        // A canceled game stores -1 as its last score and leaves the high score as it was.
        play(Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.canceled), text(R.id.result));
        assertEquals(40000, stored("expert_high_score"));
        assertEquals(-1, stored("expert_last_score"));
    }

    @Test
    public void recreatedActivityShowsRestoredDifficulty() {
        activity.getPreferences(MODE_PRIVATE).edit()
                .putLong("hard_high_score", 33000).putLong("hard_last_score", -1).commit();
        click(R.id.hard);
        // The checked difficulty survives the recreate, and the stored last score of -1 is shown
        // as the canceled text.
        activity = controller.recreate().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.hard)).isChecked());
        assertEquals(activity.getString(R.string.record, 33), text(R.id.record));
        assertEquals(activity.getString(R.string.canceled), text(R.id.result));
    }
}
