package c.b.a.a.z;

import android.animation.ValueAnimator;
import android.view.View;

import com.google.android.material.transformation.FabTransformationBehavior;

/**
 * Invalidates the view on every frame of the animation.
 */
public class a implements ValueAnimator.AnimatorUpdateListener {

  /**
   * The view redrawn on every frame; the behavior passed to the constructor is not kept.
   */
  public final View a;

  public a(FabTransformationBehavior fabTransformationBehavior, View view) {
    this.a = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    // The animated value is never read here; each frame only forces the stored view to redraw.
    a.invalidate();
  }
}
