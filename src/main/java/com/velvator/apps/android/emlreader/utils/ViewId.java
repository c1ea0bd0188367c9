package com.velvator.apps.android.emlreader.utils;

import android.view.View;

public class ViewId {
  private static final ViewId istanza = new ViewId();

  public static ViewId getInstance() {
    return istanza;
  }

  // Un id che nessun'altra view ha (quelli delle risorse stanno sopra 0x00FFFFFF)
  public int getUniqueId() {
    return View.generateViewId();
  }
}
