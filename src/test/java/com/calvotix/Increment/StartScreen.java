/*
 * Renders the start screen with native graphics and asserts nothing. The activity is made visible
 * and the main looper is idled so that layout and drawing have run. Then the decor view is drawn
 * into a bitmap of its own size and saved losslessly.
 */
package com.calvotix.Increment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

// Запуск стартового экрана в Robolectric: mvn test -Dtest=StartScreen
// (не входит в обычный прогон тестов). Снимок окна пишется в target/start.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    @Test
    public void start() throws Exception {
        var activity = Robolectric.buildActivity(StartActivity.class).create().start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the run fails if layout has not given
        // the window a size.
        var bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (var out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("target/start.png");
    }
}
