/*
 * Reaches the game screen through the same intent the start screen builds. The tests then tap
 * tiles with synthetic touch events, move the virtual clock, pause, resume or recreate the
 * activity, and read the activity's board, grid and counters directly. Tiles are found by the
 * number their TextView shows, and assertBoard checks cell by cell that the board model and the
 * GridLayout agree. The rotation tests rely on the current number, elapsed time, colors and
 * regions surviving each recreate.
 */
package com.calvotix.Increment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.TextView;

import app.game.model.Region;
import app.game.model.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Kept so that one activity can be paused, resumed and recreated. The activity field must be
     * reassigned after each recreate, because recreate yields a new instance.
     */
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    // запустить игру так же, как её запускает стартовый экран (difficulty 0 - ничего не выбрано)
    private void startGame(int difficulty) {
        var start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Passing 0 clicks nothing, so the intent carries no size extra and the game builds the
        // 3-tile board that newGameFillsFullScreenBoard expects.
        if (difficulty != 0) {
            start.findViewById(difficulty).performClick();
        }
        StartActivityTest.clickStartButton(start);
        // The start screen's launch is only recorded, not performed. Building the game from that
        // intent gives it exactly the extras a real launch would carry.
        Intent intent = shadowOf(start).getNextStartedActivity();
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        activity = controller.get();
    }

    private TextView tileView(int number) {
        for (int i = 0; i < activity.grid.getChildCount(); i++) {
            var tv = (TextView) activity.grid.getChildAt(i);
            if (tv.getText().toString().equals(Integer.toString(number))) {
                return tv;
            }
        }
        throw new AssertionError("no tile " + number);
    }

    private boolean tap(int number) {
        // A single ACTION_DOWN at (1, 1) is the whole tap. The return value says whether the tile
        // consumed it, which is how the tests tell an accepted number from a refused one.
        var event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        return tileView(number).dispatchTouchEvent(event);
    }

    private void turnScreen(String qualifiers, int rotation) {
        // The qualifiers and the display rotation are both set before recreate, so the new
        // instance sees the turned screen when it builds its board.
        RuntimeEnvironment.setQualifiers(qualifiers);
        var display = ((WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        shadowOf(display).setRotation(rotation);
        activity = controller.recreate().get();
    }

    private Region region(int number) {
        for (Tile tile : activity.board.tiles) {
            if (tile.number == number) {
                return tile.region;
            }
        }
        throw new AssertionError("no tile " + number);
    }

    // плитки 1..size по одной, каждая внутри доски, без наложений, и у каждой свой TextView
    private void assertBoard(int size) {
        var board = activity.board;
        assertEquals(size, board.tiles.size());
        assertEquals(size, activity.grid.getChildCount());
        var numbers = new HashSet<Integer>();
        // Region.column and columnSpan run along board.rows, and Region.row and rowSpan run along
        // board.columns, as both the bounds checks and the GridLayout specs below show. The used
        // array is indexed the same way.
        var used = new boolean[board.rows][board.columns];
        for (Tile tile : board.tiles) {
            numbers.add(tile.number);
            Region r = tile.region;
            assertTrue(r.column >= 0 && r.columnSpan > 0 && r.column + r.columnSpan <= board.rows);
            assertTrue(r.row >= 0 && r.rowSpan > 0 && r.row + r.rowSpan <= board.columns);
            for (int y = r.column; y < r.column + r.columnSpan; y++) {
                for (int x = r.row; x < r.row + r.rowSpan; x++) {
                    // Each covered cell is marked once, so a cell claimed by two tiles fails the
                    // test; empty cells are not checked.
                    assertFalse("tiles overlap", used[y][x]);
                    used[y][x] = true;
                }
            }
            var tv = tileView(tile.number);
            var params = (GridLayout.LayoutParams) tv.getLayoutParams();
            assertEquals(GridLayout.spec(r.column, r.columnSpan), params.rowSpec);
            assertEquals(GridLayout.spec(r.row, r.rowSpan), params.columnSpec);
            // The expected size is cast to int, so a fractional cell size loses its fraction; for
            // example, a span of 3 at 33.4 gives 100.
            assertEquals((int) (r.rowSpan * activity.cellWidth), tv.getWidth());
            assertEquals((int) (r.columnSpan * activity.cellHeight), tv.getHeight());
        }
        assertEquals(size, numbers.size());
        assertTrue(numbers.contains(1) && numbers.contains(size));
        assertEquals(board.columns, activity.grid.getColumnCount());
        assertEquals(board.rows, activity.grid.getRowCount());
    }

    @Test
    public void newGameFillsFullScreenBoard() {
        startGame(R.id.normal);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertBoard(25);
        startGame(0);
        assertBoard(3);
    }

    @Test
    public void onlyNextNumberIsTaken() {
        startGame(R.id.easy);
        var vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        // The taken tile stays visible with the shared shake animation and is hidden only when the
        // next number is taken: after taps 1 and 2, tile 1 is invisible and tile 2 shakes.
        assertTrue(tap(1));
        assertTrue(vibrator.isVibrating());
        assertEquals(30, vibrator.getMilliseconds());
        assertSame(activity.shakeAnimation, tileView(1).getAnimation());
        // Idling past the 30 ms vibration lets the next check show that a refused tap starts no
        // vibration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // While 2 is due, a tap on 5 is not consumed; currentNumber stays at 2 and tile 5 stays
        // visible.
        assertFalse(tap(5));
        assertFalse(vibrator.isVibrating());
        assertEquals(2, activity.currentNumber);
        assertTrue(tap(2));
        assertEquals(View.INVISIBLE, tileView(1).getVisibility());
        assertNull(tileView(1).getAnimation());
        assertSame(activity.shakeAnimation, tileView(2).getAnimation());
        assertEquals(View.VISIBLE, tileView(5).getVisibility());
    }

    @Test
    public void lastNumberReturnsPlayedTime() {
        startGame(R.id.easy);
        // The clock moves before the first tap and taps take no virtual time, so the result extra
        // holds 7000, which is the 7 s in milliseconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
        for (int number = 1; number <= 10; number++) {
            assertTrue(tap(number));
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(7000, shadowOf(activity).getResultIntent()
                .getLongExtra("com.example.Increment.SECONDS_USED", 0));
    }

    @Test
    public void onlyForegroundTimeCounts() {
        startGame(R.id.easy);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        controller.pause();
        // 5 s before the pause plus 3 s after the resume give 8000 ms; the 100 s spent paused add
        // nothing.
        assertEquals(5000, activity.elapsedMillis);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(100));
        controller.resume();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        controller.pause();
        assertEquals(8000, activity.elapsedMillis);
    }

    @Test
    public void quarterTurnKeepsGameAndTurnsBoard() {
        startGame(R.id.easy);
        tap(1);
        tap(2);
        tap(3);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        // After three taps and 4 s, the quarter turn must swap the row and column counts. It must
        // also keep the colors, the next number 4, the 4000 ms, the hidden tiles and the shake on
        // tile 3.
        int rows = activity.board.rows;
        int columns = activity.board.columns;
        int color = activity.board.tiles.get(0).color;
        turnScreen("+land", Surface.ROTATION_90);
        assertEquals(columns, activity.board.rows);
        assertEquals(rows, activity.board.columns);
        assertEquals(color, activity.board.tiles.get(0).color);
        assertEquals(4, activity.currentNumber);
        assertEquals(4000, activity.elapsedMillis);
        assertBoard(10);
        assertEquals(View.INVISIBLE, tileView(1).getVisibility());
        assertEquals(View.INVISIBLE, tileView(2).getVisibility());
        assertSame(activity.shakeAnimation, tileView(3).getAnimation());
        assertNull(tileView(4).getAnimation());
    }

    @Test
    public void turnsBackAndHalfTurn() {
        startGame(R.id.normal);
        int rows = activity.board.rows;
        int columns = activity.board.columns;
        // Indexed by tile number, so slot 0 is unused. The regions are copied because region(n)
        // reads the board of whichever instance is current.
        var before = new Region[26];
        for (int n = 1; n <= 25; n++) {
            before[n] = copy(region(n));
        }
        turnScreen("+land", Surface.ROTATION_90);
        // обратный поворот возвращает доску на место
        turnScreen("+port", Surface.ROTATION_0);
        for (int n = 1; n <= 25; n++) {
            assertRegion(before[n].row, before[n].column, before[n].rowSpan, before[n].columnSpan, region(n));
        }
        // поворот на 180° отражает каждую плитку относительно центра
        turnScreen("+port", Surface.ROTATION_180);
        assertEquals(rows, activity.board.rows);
        assertEquals(columns, activity.board.columns);
        for (int n = 1; n <= 25; n++) {
            Region r = before[n];
            // Worked case: on a 5-column board, a tile at row 1 with rowSpan 2 moves to 5 - 1 - 2
            // = 2; columns mirror against rows in the same way.
            assertRegion(columns - r.row - r.rowSpan, rows - r.column - r.columnSpan,
                    r.rowSpan, r.columnSpan, region(n));
        }
    }

    private static Region copy(Region r) {
        var c = new Region();
        c.row = r.row;
        c.column = r.column;
        c.rowSpan = r.rowSpan;
        c.columnSpan = r.columnSpan;
        return c;
    }

    private static void assertRegion(int row, int column, int rowSpan, int columnSpan, Region actual) {
        assertEquals(row, actual.row);
        assertEquals(column, actual.column);
        assertEquals(rowSpan, actual.rowSpan);
        assertEquals(columnSpan, actual.columnSpan);
    }

    @Test
    public void tileSurvivesParcel() {
        var tile = new Tile();
        tile.number = 7;
        tile.color = 0xFF102030;
        tile.useSerif = true;
        tile.region = new Region();
        tile.region.row = 1;
        tile.region.column = 2;
        tile.region.rowSpan = 3;
        tile.region.columnSpan = 4;
        // Round trip through a parcel. The parcel must be rewound to position 0 before reading, or
        // the creator would start after the written data.
        var parcel = Parcel.obtain();
        tile.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Tile read = Tile.CREATOR.createFromParcel(parcel);
        assertEquals(7, read.number);
        assertEquals(0xFF102030, read.color);
        assertTrue(read.useSerif);
        assertRegion(1, 2, 3, 4, read.region);
    }
}
