package c.b.a.a.z;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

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
  static class Widget implements c.b.a.a.k.d {
    Drawable overlay;
    c.b.a.a.k.d.e revealInfo = new c.b.a.a.k.d.e();
    final List<c.b.a.a.k.d.e> setInfos = new ArrayList<>();

    @Override
    public void setCircularRevealOverlayDrawable(Drawable drawable) {
      overlay = drawable;
    }

    @Override
    public c.b.a.a.k.d.e getRevealInfo() {
      return revealInfo;
    }

    @Override
    public void setRevealInfo(c.b.a.a.k.d.e info) {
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
    widget.revealInfo.c = 5f;
    Drawable overlay = new ColorDrawable(0xFF00FF00);
    List<Drawable> overlaysWhileRunning = new ArrayList<>();

    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(100);
    animator.addUpdateListener(new a(null, view));
    animator.addUpdateListener(animation -> overlaysWhileRunning.add(widget.overlay));
    animator.addListener(new b_2(null, widget, overlay));
    animator.addListener(new c_2(null, widget));
    animator.start();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

    assertTrue(overlaysWhileRunning.size() > 1);
    assertEquals(overlaysWhileRunning.size(), invalidations[0]);
    for (Drawable d : overlaysWhileRunning) {
      assertSame(overlay, d);
    }
    assertNull(widget.overlay);
    assertEquals(1, widget.setInfos.size());
    assertSame(widget.revealInfo, widget.setInfos.get(0));
    assertEquals(Float.MAX_VALUE, widget.revealInfo.c, 0f);
  }
}
