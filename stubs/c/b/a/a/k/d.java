// Stand-in for the material library's circular-reveal widget, which it ships only under this
// obfuscated name: the members that c.b.a.a.z calls, no more.
package c.b.a.a.k;

import android.graphics.drawable.Drawable;

public interface d {

  void setCircularRevealOverlayDrawable(Drawable drawable);

  e getRevealInfo();

  void setRevealInfo(e revealInfo);

  /**
   * The widget's reveal info; {@code c} is the reveal radius.
   */
  class e {
    public float c;
  }
}
