package com.velvator.apps.android.emlreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/* The start: Robolectric is the Android host here. With -Dmail=FILE it opens FILE in
   MessaggioActivity as another app would (ACTION_VIEW on file://FILE) and prints what the screen
   shows; without it, it starts the launcher, WarningActivity, and prints its text. */
@RunWith(RobolectricTestRunner.class)
public class Start {

  @Test
  public void avvia() throws Exception {
    String mail = System.getProperty("mail", "");
    if (mail.isEmpty()) {
      Activity warning = Robolectric.buildActivity(WarningActivity.class).setup().get();
      stampaTesti(warning.findViewById(android.R.id.content));
      return;
    }
    preparaDownload();
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(mail).getAbsoluteFile()));
    Activity activity = Robolectric.buildActivity(MessaggioActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    stampa("From", activity, R.id.text_from);
    stampa("Subject", activity, R.id.text_subject);
    stampa("Date", activity, R.id.text_date);
    stampaRighe("To", activity, R.id.list_to);
    stampaRighe("Cc", activity, R.id.list_cc);
    stampaRighe("Bcc", activity, R.id.list_bcc);
    stampaRighe("Attachment", activity, R.id.list_allegati);
    stampa("Text", activity, R.id.text_messaggio);
    String url = shadowOf((WebView) activity.findViewById(R.id.webViewMessage)).getLastLoadedUrl();
    System.out.println("WebView: " + url);
    System.out.println(new String(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()), "UTF-8"));
  }

  /* The device's Download folder, which the code names "Download" and "download": one folder on
     the device's case-insensitive storage. */
  static void preparaDownload() throws Exception {
    File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    download.mkdirs();
    File minuscolo = new File(download.getParentFile(), "download");
    if (!minuscolo.exists())
      Files.createSymbolicLink(minuscolo.toPath(), download.toPath());
  }

  private static void stampa(String etichetta, Activity activity, int id) {
    System.out.println(etichetta + ": " + ((TextView) activity.findViewById(id)).getText());
  }

  private static void stampaRighe(String etichetta, Activity activity, int id) {
    ViewGroup lista = (ViewGroup) activity.findViewById(id);
    for (int i = 0; i < lista.getChildCount(); i++)
      stampa(etichetta, activity, lista.getChildAt(i).getId());
  }

  private static void stampaTesti(View v) {
    if (v instanceof TextView)
      System.out.println(((TextView) v).getText());
    else if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
        stampaTesti(((ViewGroup) v).getChildAt(i));
  }
}
