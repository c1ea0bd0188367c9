package com.velvator.apps.android.emlreader.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvator.apps.android.emlreader.Campioni;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/* MessaggioMail as MessaggioActivity creates it: a work folder, then caricaFileEml on a file */
@RunWith(RobolectricTestRunner.class)
public class MessaggioMailTest {
  private static final String META = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">";

  @Rule
  public TemporaryFolder cartella = new TemporaryFolder();

  private File work;

  private MessaggioMail carica(File file) throws IOException {
    work = cartella.newFolder();
    MessaggioMail messaggio = new MessaggioMail(work, RuntimeEnvironment.getApplication());
    messaggio.caricaFileEml(file.getPath(), null);
    return messaggio;
  }

  private MessaggioMail caricaEml(String contentType, String corpo) throws IOException {
    return carica(Campioni.scrivi(cartella.newFile(), Campioni.eml(contentType, corpo)));
  }

  @Test
  public void wrapHtmlBodyCompletaLIntestazione() throws Exception {
    String[][] casi = {
        {"<p>Hi</p>", "<html><head>" + META + "</head><body><p>Hi</p></body></html>"},
        {"<html><head><title>T</title></head><body>x</body></html>",
            "<html><head><title>T</title>" + META + "</head><body>x</body></html>"},
        {"<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\"></head><body>x</body></html>",
            "<html><head>" + META + "</head><body>x</body></html>"},
        {"<html><body>x</body></html>", "<html><head>" + META + "</head><body>x</body></html>"}};
    for (String[] caso : casi)
      assertEquals(caso[1], caricaEml("text/html; charset=utf-8", caso[0]).getMessaggioHTML());
  }

  @Test
  public void nomiDegliAllegati() throws Exception {
    MessaggioMail messaggio = caricaEml("multipart/mixed; boundary=\"M\"", "--M\r\n"
        + "Content-Type: application/pdf; name=\"=?UTF-8?Q?listino_pi=C3=B9.pdf?=\"\r\n\r\nPDF\r\n"
        + "--M\r\nContent-Type: image/gif\r\n\r\nGIF\r\n"
        + "--M\r\nContent-Type: text/plain\r\nContent-Disposition: attachment; filename=\"../../segreto.txt\"\r\n\r\nS\r\n"
        + "--M--\r\n");
    List<String> nomi = new ArrayList<String>();
    for (Allegato allegato : messaggio.getAllegati())
      nomi.add(allegato.getNome());
    assertEquals(Arrays.asList("listino pi\u00f9.pdf", "inlineimage_1.gif", "segreto.txt"), nomi);
    File segreto = new File(work, "segreto.txt");
    assertEquals(segreto.getPath(), messaggio.getAllegati().get(2).getPathName());
    assertEquals("S", new String(Files.readAllBytes(segreto.toPath())));
  }

  @Test
  public void testoInBase64() throws Exception {
    MessaggioMail messaggio = caricaEml("multipart/alternative; boundary=\"A\"",
        "--A\r\nContent-Type: text/plain\r\n\r\nSGVsbG8sIHdvcmxkIQ==\r\n--A--\r\n");
    assertEquals("Hello, world!", messaggio.getMessaggioTesto());
    // plain text of letters, digits and spaces, or one word, stays as it is
    for (String testo : new String[] {"Ciao a tutti\r\nA domani 10", "Ciao"})
      assertEquals(testo, caricaEml("multipart/alternative; boundary=\"A\"",
          "--A\r\nContent-Type: text/plain\r\n\r\n" + testo + "\r\n--A--\r\n").getMessaggioTesto());
  }

  @Test
  public void unSecondoMessaggioNonTieneLHtmlDelPrimo() throws Exception {
    MessaggioMail messaggio = caricaEml("text/html; charset=utf-8", "<p>Hi</p>");
    messaggio.caricaFileEml(Campioni.winmail(cartella.newFile("winmail.dat")).getPath(), null);
    assertEquals("Hello &lt;Bruno&gt;<br>Price: 5\u20ac", messaggio.getMessaggioHTML());
  }

  @Test
  public void msgSenzaHtmlUsaIlCorpoRtf() throws Exception {
    MessaggioMail messaggio = carica(Campioni.msg(cartella.newFile("order.msg"), null));
    assertEquals("Hello &lt;Bruno&gt;<br>Price: 5\u20ac", messaggio.getMessaggioHTML());
    Allegato rtf = messaggio.getAllegati().get(0);
    assertEquals("body.rtf", rtf.getNome());
    assertTrue(new String(Files.readAllBytes(new File(rtf.getPathName()).toPath())).startsWith("{\\rtf1"));
  }
}
