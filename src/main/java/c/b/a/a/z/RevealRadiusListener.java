/*
 * At the end of the animation, opens a circular-reveal widget fully by setting its reveal radius
 * to the largest float, so no finite view lies outside the reveal circle. The widget is fixed at
 * construction.
 */
package c.b.a.a.z;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.transformation.FabTransformationBehavior;

/**
 * Sets the reveal radius to Float.MAX_VALUE when the animation ends.
 */
public class RevealRadiusListener extends AnimatorListenerAdapter {

  public final CircularRevealWidget revealView;

  public RevealRadiusListener(
      FabTransformationBehavior fabTransformationBehavior,
      CircularRevealWidget revealView) {
    this.revealView = revealView;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // Because the info is read only at the end, it keeps whatever center the widget holds at that
    // moment.
    CircularRevealWidget.RevealInfo revealInfo = revealView.getRevealInfo();
    // Only the radius is replaced, with Float.MAX_VALUE; the other reveal info fields are passed
    // back as they were read.
    revealInfo.radius = Float.MAX_VALUE;
    revealView.setRevealInfo(revealInfo);
  }
}
