package com.google.android.gms.a;

import android.app.Activity;
import android.content.Context;

/* Stand-in for the Google Analytics tracker (obfuscated name): nothing is sent, there is no
   network here. The app's j.a(this).a(this) resolves both calls to the static a(Context), since an
   instance a(Activity) beside it would be the more specific and fail the first, static call. */
public class j {
  private static j istanza;

  /* The one tracker. */
  public static synchronized j a(Context context) {
    if (istanza == null)
      istanza = new j();
    return istanza;
  }

  /* Marks an activity's stop. */
  public void c(Activity activity) {
  }
}
