/*
 * Gives CircularRevealFrameLayout a second class name that layout XML can use. Nothing is
 * overridden, so every instance draws and reveals exactly as its superclass does.
 */
package c.b.a.a.z;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.circularreveal.CircularRevealFrameLayout;

/**
 * Deprecated subclass that adds no members to its superclass.
 */
@Deprecated
public class TransformationChildLayout extends CircularRevealFrameLayout {

  /**
   * The constructor that a layout inflates the view with; the superclass has no default one.
   */
  public TransformationChildLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
