/*
 * Update listener for a ValueAnimator that asks one fixed view to redraw on every frame, so the
 * view is invalidated exactly once for each update the animator delivers.
 */
package c.b.a.a.z;

import android.animation.ValueAnimator;
import android.view.View;

import com.google.android.material.transformation.FabTransformationBehavior;

/**
 * Invalidates the view on every frame of the animation.
 */
public class InvalidateOnUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  /**
   * The view redrawn on every frame; the behavior passed to the constructor is not kept.
   */
  public final View view;

  /**
   * The behavior argument is never read, so null works here; the test passes null.
   */
  public InvalidateOnUpdateListener(
      FabTransformationBehavior fabTransformationBehavior,
      View view) {
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    // The animated value is never read here; each frame only forces the stored view to redraw.
    view.invalidate();
  }
}
