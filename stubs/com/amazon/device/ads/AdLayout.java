package com.amazon.device.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/* Stand-in for Amazon's ad view (obfuscated names): there is no ad service here, so a request
   shows no ad and the view stays empty. */
public class AdLayout extends View {

  public AdLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /* Requests an ad with the given options: none is loaded. */
  public boolean a(bq opzioni) {
    return false;
  }

  /* Destroys the view. */
  public void j() {
    setVisibility(GONE);
  }
}
