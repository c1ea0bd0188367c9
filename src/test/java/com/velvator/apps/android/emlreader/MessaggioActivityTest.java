package com.velvator.apps.android.emlreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessaggioActivityTest {
  @Rule
  public TemporaryFolder cartella = new TemporaryFolder();

  private ActivityController<MessaggioActivity> controller;
  private File download;

  @Before
  public void preparaDownload() throws Exception {
    Start.preparaDownload();
    download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
  }

  private MessaggioActivity apri(Uri uri) {
    controller = Robolectric.buildActivity(MessaggioActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup();
    shadowOf(Looper.getMainLooper()).idle();
    return controller.get();
  }

  private MessaggioActivity apri(File file) {
    return apri(Uri.fromFile(file));
  }

  private static String testo(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static List<String> righe(Activity activity, int id) {
    ViewGroup lista = (ViewGroup) activity.findViewById(id);
    List<String> righe = new ArrayList<String>();
    for (int i = 0; i < lista.getChildCount(); i++)
      righe.add(((TextView) lista.getChildAt(i)).getText().toString());
    return righe;
  }

  private static String html(Activity activity) throws Exception {
    String url = shadowOf((WebView) activity.findViewById(R.id.webViewMessage)).getLastLoadedUrl();
    return new String(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()), "UTF-8");
  }

  /* Long-presses the view and picks the item of its context menu that has this title */
  private static void premiAALungo(View v, String voce) {
    assertTrue(v.performLongClick());
    AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
    ListAdapter voci = menu.getListView().getAdapter();
    for (int i = 0; i < voci.getCount(); i++)
      if (voce.equals(voci.getItem(i).toString()))
        shadowOf(menu).clickOnItem(i);
  }

  @Test
  public void apreUnFileEml() throws Exception {
    Activity activity = apri(Campioni.scrivi(cartella.newFile("report.eml"), Campioni.emlCompleto()));
    assertEquals("Anna Rossi <anna@example.com>", testo(activity, R.id.text_from));
    assertEquals("March report", testo(activity, R.id.text_subject));
    assertTrue(testo(activity, R.id.text_date).startsWith("3/10/2026"));
    assertEquals(Arrays.asList("Bruno Bianchi <bruno@example.com>", "carla@example.com"), righe(activity, R.id.list_to));
    assertEquals(Arrays.asList("Dario Verdi <dario@example.com>"), righe(activity, R.id.list_cc));
    assertEquals(Arrays.asList("inlineimage_1.png", "report.pdf"), righe(activity, R.id.list_allegati));
    assertEquals("Hello Bruno, the report is attached.", testo(activity, R.id.text_messaggio).trim());
    String html = html(activity);
    assertTrue(html, html.contains("<img src=\"inlineimage_1.png\">"));
    File cache = new File(activity.getCacheDir(), "work");
    assertArrayEquals(Campioni.PDF, Files.readAllBytes(new File(cache, "report.pdf").toPath()));
    controller.destroy();
  }

  /* What every sample .msg shows, with an RTF body or without one */
  private static void mostraIlMsg(Activity activity) throws Exception {
    assertEquals("Anna Rossi", testo(activity, R.id.text_from));
    assertEquals("Order 42", testo(activity, R.id.text_subject));
    assertEquals(Arrays.asList("Bruno Bianchi <bruno@example.com>", "Carla Neri <carla@example.com>"), righe(activity, R.id.list_to));
    assertEquals(Arrays.asList("Dario Verdi <dario@example.com>"), righe(activity, R.id.list_cc));
    assertEquals("Please find the price list attached.", testo(activity, R.id.text_messaggio));
    assertEquals("<p>Price list</p>", html(activity));
  }

  @Test
  public void apreUnFileMsg() throws Exception {
    Activity activity = apri(Campioni.msg(cartella.newFile("order.msg"), "<p>Price list</p>"));
    mostraIlMsg(activity);
    assertTrue(testo(activity, R.id.text_date).startsWith("3/10/2026"));
    assertEquals(Arrays.asList("body.rtf", "listino.csv"), righe(activity, R.id.list_allegati));
  }

  @Test
  public void apreUnFileMsgSenzaRtf() throws Exception {
    Activity activity = apri(Campioni.msg(cartella.newFile("order.msg"), "<p>Price list</p>", false));
    mostraIlMsg(activity);
    assertEquals(Arrays.asList("listino.csv"), righe(activity, R.id.list_allegati));
  }

  @Test
  public void apreUnWinmailDat() throws Exception {
    Activity activity = apri(Campioni.winmail(cartella.newFile("winmail.dat")));
    assertEquals("Anna Rossi <anna@example.com>", testo(activity, R.id.text_from));
    assertEquals("Order 42", testo(activity, R.id.text_subject));
    assertTrue(testo(activity, R.id.text_date).startsWith("3/10/2026"));
    assertEquals(Arrays.asList("body.rtf", "listino.csv"), righe(activity, R.id.list_allegati));
    assertEquals("Hello &lt;Bruno&gt;<br>Price: 5\u20ac", html(activity));
  }

  @Test
  public void apreUnFilePst() throws Exception {
    String albero = testo(apri(Campioni.PST), R.id.text_messaggio);
    assertTrue(albero, albero.contains("\n  Top of Personal Folders\n    Deleted Items\n    lokay-m\n"));
    assertTrue(albero, albero.contains("        TW-Commercial Group\n          - Lee  Dennis: New OBA's\n"));
  }

  @Test
  public void riconosceIlTipoDalContenuto() throws Exception {
    File senzaNome = cartella.newFile("allegato");
    Campioni.msg(senzaNome, null);
    assertEquals("Order 42", testo(apri(senzaNome), R.id.text_subject));
    File eml = Campioni.scrivi(cartella.newFile("posta"), Campioni.emlCompleto());
    assertEquals("March report", testo(apri(eml), R.id.text_subject));
    File tnef = Campioni.winmail(cartella.newFile("dati"));
    assertEquals("Order 42", testo(apri(tnef), R.id.text_subject));
  }

  /* A mail app's provider: the attachment's display name */
  public static class AllegatoProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
      MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DISPLAY_NAME});
      cursor.addRow(new Object[] {"Inbox/report.eml"});
      return cursor;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues v) {
      return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] a) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues v, String s, String[] a) {
      return 0;
    }
  }

  @Test
  public void apreUnContenuto() throws Exception {
    byte[] eml = Campioni.emlCompleto().getBytes("UTF-8");
    Uri uri = Uri.parse("content://posta/allegati/7");
    Robolectric.setupContentProvider(AllegatoProvider.class, "posta");
    shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(eml));
    Activity activity = apri(uri);
    assertEquals("March report", testo(activity, R.id.text_subject));
    assertArrayEquals(eml, Files.readAllBytes(new File(activity.getCacheDir(), "messaggio/report.eml").toPath()));
  }

  private View riga(Activity activity, int lista, int indice) {
    return ((ViewGroup) activity.findViewById(lista)).getChildAt(indice);
  }

  @Test
  public void allegatoApriSalvaCondividi() throws Exception {
    Activity activity = apri(Campioni.scrivi(cartella.newFile("report.eml"), Campioni.emlCompleto()));
    View pdf = riga(activity, R.id.list_allegati, 1);
    File copia = new File(download, "report.pdf");

    premiAALungo(pdf, "Open");
    Intent apri = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, apri.getAction());
    assertEquals("application/pdf", apri.getType());
    assertArrayEquals(Campioni.PDF, Files.readAllBytes(new File(apri.getData().getPath()).toPath()));

    copia.delete();
    premiAALungo(pdf, "Save");
    assertEquals("Attachment saved: " + copia, ShadowToast.getTextOfLatestToast());
    assertArrayEquals(Campioni.PDF, Files.readAllBytes(copia.toPath()));

    premiAALungo(pdf, "Share");
    Intent scelta = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, scelta.getAction());
    Intent invia = scelta.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, invia.getAction());
    assertEquals("application/pdf", invia.getType());
    Uri flusso = invia.getParcelableExtra(Intent.EXTRA_STREAM);
    assertArrayEquals(Campioni.PDF, Files.readAllBytes(new File(flusso.getPath()).toPath()));
  }

  @Test
  public void indirizzoCreaUnContatto() throws Exception {
    Activity activity = apri(Campioni.scrivi(cartella.newFile("report.eml"), Campioni.emlCompleto()));
    premiAALungo(riga(activity, R.id.list_to, 0), "Create contact");
    Intent contatto = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_INSERT_OR_EDIT, contatto.getAction());
    assertEquals(ContactsContract.Contacts.CONTENT_ITEM_TYPE, contatto.getType());
    assertEquals("Bruno Bianchi", contatto.getStringExtra(ContactsContract.Intents.Insert.NAME));
    assertEquals("bruno@example.com", contatto.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
  }

  @Test
  public void oggettoNegliAppunti() throws Exception {
    Activity activity = apri(Campioni.scrivi(cartella.newFile("report.eml"), Campioni.emlCompleto()));
    premiAALungo(activity.findViewById(R.id.text_subject), "Copy to clipboard");
    ClipboardManager appunti = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("March report", appunti.getPrimaryClip().getItemAt(0).getText().toString());
  }

  @Test
  public void attesaERotazione() throws Exception {
    File eml = Campioni.scrivi(cartella.newFile("report.eml"), Campioni.emlCompleto());
    controller = Robolectric.buildActivity(MessaggioActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(eml))).setup();
    Dialog attesa = ShadowDialog.getLatestDialog();
    assertTrue(attesa.isShowing());
    // rotated while the dialog shows: the message is kept, not read again
    eml.delete();
    controller.recreate();
    assertEquals("March report", testo(controller.get(), R.id.text_subject));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void salvaIlLogo() throws Exception {
    apri(Campioni.scrivi(cartella.newFile("report.eml"), Campioni.emlCompleto()));
    assertNotNull(BitmapFactory.decodeFile(new File(download, "EMLReaderFREElogo.png").getPath()));
  }

  @Test
  public void menuAbout() throws Exception {
    Activity activity = apri(Campioni.scrivi(cartella.newFile("report.eml"), Campioni.emlCompleto()));
    assertTrue(shadowOf(activity).clickMenuItem(R.id.itemAbout));
    Intent about = shadowOf(activity).getNextStartedActivity();
    assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
    shadowOf(activity).clickMenuItem(R.id.itemAbout);
    assertNull(shadowOf(activity).getNextStartedActivity());
    shadowOf(activity).receiveResult(about, Activity.RESULT_OK, null);
    shadowOf(activity).clickMenuItem(R.id.itemAbout);
    assertNotNull(shadowOf(activity).getNextStartedActivity());
  }
}
