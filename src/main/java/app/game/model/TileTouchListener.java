/*
 * Checks each touch on a number tile against the game's next expected number. A match hides the
 * previous number, advances the counter and shakes the touched tile, or after the last number
 * returns the total time to the caller and closes the game.
 */
package app.game.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvotix.Increment.GameActivity;

// слушатель нажатий на числа
public class TileTouchListener implements View.OnTouchListener {
    public final GameActivity activity;

    public TileTouchListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        var tv = (TextView) v;
        // The tile text holds only the number the game screen wrote into it, so parsing it tells
        // which number was touched.
        int num = Integer.parseInt(tv.getText().toString());
        // если нажатое число правильное
        if (num == activity.currentNumber) {
            activity.clearTileAnimations();
            // если следовало скрыть предыдущее число, сделать это
            if (activity.hidePassed) {
                for (int i = 0; i < activity.grid.getChildCount(); ++i) {
                    var current = (TextView) activity.grid.getChildAt(i);
                    // This runs before the increment, so with currentNumber 5 the tile showing 4,
                    // the one pressed before, is hidden.
                    if (current.getText().toString().equals(String.valueOf(activity.currentNumber - 1)))
                        current.setVisibility(View.INVISIBLE);
                }
            }
            ++activity.currentNumber;
            // дать тактильный отклик на успешное нажатие
            var myVib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (myVib.hasVibrator())
                myVib.vibrate(30);
            // если достигнуто конечное число
            if (activity.currentNumber > activity.maxNumber) {
                // Adds the current session's time so elapsedMillis is complete before it is
                // returned.
                activity.accumulateElapsed();
                // вернуть полученный результат
                var intent = new Intent();
                intent.putExtra("com.example.Increment.SECONDS_USED", activity.elapsedMillis);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                // иначе встряхнуть нажатое число
                tv.startAnimation(activity.shakeAnimation);
            }
            return true;
        }
        // A wrong number is not consumed and changes no game state.
        return false;
    }
}
