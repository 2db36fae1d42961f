package c.b.a.a.z;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.circularreveal.cardview.CircularRevealCardView;

/**
 * Deprecated subclass that adds no members to its superclass.
 */
@Deprecated
public class d extends CircularRevealCardView {

  /**
   * The constructor that a layout inflates the view with; the superclass has no default one.
   */
  public d(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
