package c.b.a.a.z;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.FabTransformationBehavior;

/**
 * Sets the reveal radius to Float.MAX_VALUE when the animation ends.
 */
public class c_2 extends AnimatorListenerAdapter {

  public final c.b.a.a.k.d a;

  public c_2(
      FabTransformationBehavior fabTransformationBehavior,
      c.b.a.a.k.d revealView) {
    this.a = revealView;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    c.b.a.a.k.d.e revealInfo = a.getRevealInfo();
    // Only field c is replaced, with Float.MAX_VALUE; the other reveal info fields are passed back
    // as they were read.
    revealInfo.c = Float.MAX_VALUE;
    a.setRevealInfo(revealInfo);
  }
}
