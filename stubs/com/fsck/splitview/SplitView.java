package com.fsck.splitview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/* Stand-in for the split-pane widget (obfuscated names): a LinearLayout of two panes. */
public class SplitView extends LinearLayout {

  public SplitView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /* Gives the two panes half of the space each. */
  public void d() {
    for (int i = 0; i < getChildCount(); i++) {
      LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
      lp.weight = 1;
    }
    requestLayout();
  }
}
