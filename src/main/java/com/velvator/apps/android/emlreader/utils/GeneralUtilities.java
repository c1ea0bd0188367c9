package com.velvator.apps.android.emlreader.utils;

import android.content.Context;
import android.widget.Toast;

public class GeneralUtilities {
  private Context context;

  public GeneralUtilities(Context context) {
    this.context = context;
  }

  public void lanciaToast(Context context, String testo) {
    Toast.makeText(context, testo, Toast.LENGTH_LONG).show();
  }
}
