/*
 * Runs all three transformation listeners on one real 100 ms ValueAnimator and checks what they do
 * together to a plain view and a recording circular-reveal widget. The animator is driven to
 * completion by advancing the main looper. A second update listener samples the widget's overlay
 * on every frame, so the test sees the overlay both during the run and after it.
 */
package c.b.a.a.z;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.google.android.material.circularreveal.CircularRevealFrameLayout;
import com.google.android.material.circularreveal.CircularRevealWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransformationListenersTest {

  /** The circular-reveal widget that the library's caller would hand in. */
  static class Widget extends CircularRevealFrameLayout {
    Drawable overlay;
    /**
     * The radius starts at 5, so a MAX_VALUE radius at the end can only come from the listener.
     */
    CircularRevealWidget.RevealInfo revealInfo = new CircularRevealWidget.RevealInfo(0f, 0f, 5f);
    final List<CircularRevealWidget.RevealInfo> setInfos = new ArrayList<>();

    Widget() {
      super(RuntimeEnvironment.getApplication());
    }

    @Override
    public void setCircularRevealOverlayDrawable(Drawable drawable) {
      overlay = drawable;
    }

    @Override
    public CircularRevealWidget.RevealInfo getRevealInfo() {
      return revealInfo;
    }

    @Override
    public void setRevealInfo(CircularRevealWidget.RevealInfo info) {
      setInfos.add(info);
    }
  }

  @Test
  public void listenersFollowTheAnimation() {
    int[] invalidations = {0};
    View view = new View(RuntimeEnvironment.getApplication()) {
      @Override
      public void invalidate() {
        invalidations[0]++;
        super.invalidate();
      }
    };
    Widget widget = new Widget();
    Drawable overlay = new ColorDrawable(0xFF00FF00);
    List<Drawable> overlaysWhileRunning = new ArrayList<>();

    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(100);
    animator.addUpdateListener(new InvalidateOnUpdateListener(null, view));
    animator.addUpdateListener(animation -> overlaysWhileRunning.add(widget.overlay));
    animator.addListener(new RevealOverlayListener(null, widget, overlay));
    animator.addListener(new RevealRadiusListener(null, widget));
    animator.start();
    // 500 ms is five times the duration, so the animator runs past its end and the end callbacks
    // fire before the checks.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

    assertTrue(overlaysWhileRunning.size() > 1);
    // Each frame invalidated the view exactly once, matching the number of overlay samples taken
    // on the same frames.
    assertEquals(overlaysWhileRunning.size(), invalidations[0]);
    for (Drawable d : overlaysWhileRunning) {
      assertSame(overlay, d);
    }
    assertNull(widget.overlay);
    assertEquals(1, widget.setInfos.size());
    assertSame(widget.revealInfo, widget.setInfos.get(0));
    assertEquals(Float.MAX_VALUE, widget.revealInfo.radius, 0f);
  }
}
