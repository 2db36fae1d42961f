/*
 * Ties an overlay drawable on a circular-reveal widget to a single animator run, so a caller only
 * has to attach this listener. Both fields are fixed at construction, and the behavior argument is
 * dropped.
 */
package c.b.a.a.z;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.transformation.FabTransformationBehavior;

/**
 * Sets the overlay drawable on the reveal view while the animation runs and removes it at the end.
 */
public class RevealOverlayListener extends AnimatorListenerAdapter {

  public final CircularRevealWidget revealView;
  public final Drawable overlayDrawable;

  public RevealOverlayListener(
      FabTransformationBehavior fabTransformationBehavior,
      CircularRevealWidget revealView,
      Drawable overlayDrawable) {
    this.revealView = revealView;
    this.overlayDrawable = overlayDrawable;
  }

  /**
   * Animator also calls onAnimationEnd after a cancel, so a cancelled run clears the overlay as
   * well.
   */
  @Override
  public void onAnimationEnd(Animator animation) {
    // The overlay is cleared at the end, so the drawable stays on the view only while the
    // animation runs.
    revealView.setCircularRevealOverlayDrawable(null);
  }

  @Override
  public void onAnimationStart(Animator animation) {
    // The overlay is set at start rather than in the constructor.
    revealView.setCircularRevealOverlayDrawable(overlayDrawable);
  }
}
