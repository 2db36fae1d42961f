/*
 * Gives CircularRevealCardView a second class name that layout XML can use. Nothing is overridden,
 * so every instance draws and reveals exactly as its superclass does.
 */
package c.b.a.a.z;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.circularreveal.cardview.CircularRevealCardView;

/**
 * Deprecated subclass that adds no members to its superclass.
 */
@Deprecated
public class TransformationChildCard extends CircularRevealCardView {

  /**
   * The constructor that a layout inflates the view with; the superclass has no default one.
   */
  public TransformationChildCard(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
