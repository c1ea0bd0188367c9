package com.velvator.apps.android.emlreader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/* Sample mail files for the tests, made here: an .eml, an Outlook .msg written with POIFS and a
   winmail.dat written byte by byte. The .pst is the one pst-extractor ships, fetched by the build. */
public final class Campioni {
  public static final byte[] PDF = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
  public static final String RTF = "{\\rtf1\\ansi{\\fonttbl{\\f0 Arial;}}\\f0 Hello <Bruno>\\par Price: 5\\'80}";
  public static final File PST = new File("target/pst/package/example/testdata/enron.pst");

  public static String eml(String contentType, String corpo) {
    return "From: Anna Rossi <anna@example.com>\r\n"
        + "To: Bruno Bianchi <bruno@example.com>, carla@example.com\r\n"
        + "Cc: Dario Verdi <dario@example.com>\r\n"
        + "Subject: March report\r\n"
        + "Date: Tue, 10 Mar 2026 14:30:00 +0000\r\n"
        + "MIME-Version: 1.0\r\n"
        + "Content-Type: " + contentType + "\r\n\r\n" + corpo;
  }

  /* Text, HTML with a cid: image, the image and a PDF attachment */
  public static String emlCompleto() {
    return eml("multipart/mixed; boundary=\"M\"", "--M\r\n"
        + "Content-Type: multipart/related; boundary=\"R\"\r\n\r\n"
        + "--R\r\nContent-Type: text/plain; charset=utf-8\r\n\r\nHello Bruno, the report is attached.\r\n"
        + "--R\r\nContent-Type: text/html; charset=utf-8\r\n\r\n"
        + "<html><body><p>Hello</p><img src=\"cid:logo@example.com\"></body></html>\r\n"
        + "--R\r\nContent-Type: image/png\r\nContent-ID: <logo@example.com>\r\n\r\nPNG\r\n--R--\r\n"
        + "--M\r\nContent-Type: application/pdf; name=\"report.pdf\"\r\n"
        + "Content-Transfer-Encoding: base64\r\n\r\n"
        + Base64.getEncoder().encodeToString(PDF) + "\r\n--M--\r\n");
  }

  public static File scrivi(File file, byte[] dati) throws IOException {
    OutputStream out = new FileOutputStream(file);
    out.write(dati);
    out.close();
    return file;
  }

  public static File scrivi(File file, String testo) throws IOException {
    return scrivi(file, testo.getBytes(StandardCharsets.UTF_8));
  }

  /* An Outlook message as MAPIMessage reads it; html may be null */
  public static File msg(File file, String html) throws IOException {
    return msg(file, html, true);
  }

  public static File msg(File file, String html, boolean conRtf) throws IOException {
    POIFSFileSystem fs = new POIFSFileSystem();
    DirectoryEntry root = fs.getRoot();
    testo(root, 0x0037, "Order 42");
    testo(root, 0x0C1A, "Anna Rossi");
    testo(root, 0x0E04, "Bruno Bianchi; Carla Neri");
    testo(root, 0x0E03, "Dario Verdi");
    testo(root, 0x1000, "Please find the price list attached.");
    if (html != null)
      testo(root, 0x1013, html);
    byte[] rtf = RTF.getBytes(StandardCharsets.US_ASCII);
    if (conRtf)
      root.createDocument("__substg1.0_10090102", new ByteArrayInputStream(le(16 + rtf.length)
        .putInt(12 + rtf.length).putInt(rtf.length).putInt(0x414C454D).putInt(0).put(rtf).array()));
    // CLIENT_SUBMIT_TIME, 10 Mar 2026 14:30 UTC, in the properties stream
    long filetime = (1773153000000L + 11644473600000L) * 10000;
    root.createDocument("__properties_version1.0", new ByteArrayInputStream(le(48)
        .putLong(0).putInt(3).putInt(1).putInt(3).putInt(1).putLong(0)
        .putInt(0x00390040).putInt(6).putLong(filetime).array()));
    String[] indirizzi = {"bruno@example.com", "carla@example.com", "dario@example.com"};
    for (int i = 0; i < indirizzi.length; i++) {
      DirectoryEntry recip = root.createDirectory("__recip_version1.0_#0000000" + i);
      testo(recip, 0x39FE, indirizzi[i]);
    }
    DirectoryEntry allegato = root.createDirectory("__attach_version1.0_#00000000");
    testo(allegato, 0x3704, "listino.csv");
    allegato.createDocument("__substg1.0_37010102", new ByteArrayInputStream("item;price\n".getBytes()));
    OutputStream out = new FileOutputStream(file);
    fs.writeFilesystem(out);
    out.close();
    return file;
  }

  private static void testo(DirectoryEntry dir, int id, String valore) throws IOException {
    dir.createDocument(String.format("__substg1.0_%04X001F", id),
        new ByteArrayInputStream(valore.getBytes(StandardCharsets.UTF_16LE)));
  }

  /* A TNEF stream: sender, subject, date sent and RTF body, then one attachment */
  public static File winmail(File file) throws IOException {
    ByteArrayOutputStream tnef = new ByteArrayOutputStream();
    tnef.write(le(6).putInt(0x223E9F78).putShort((short) 1).array());
    ByteArrayOutputStream mapi = new ByteArrayOutputStream();
    mapi.write(le(4).putInt(4).array());
    mapiValore(mapi, 0x001F, 0x0C1A, "Anna Rossi\0".getBytes(StandardCharsets.UTF_16LE));
    mapiValore(mapi, 0x001F, 0x0C1F, "anna@example.com\0".getBytes(StandardCharsets.UTF_16LE));
    mapiValore(mapi, 0x001F, 0x0037, "Order 42\0".getBytes(StandardCharsets.UTF_16LE));
    byte[] rtf = RTF.getBytes(StandardCharsets.US_ASCII);
    mapiValore(mapi, 0x0102, 0x1009, le(16 + rtf.length).putInt(12 + rtf.length).putInt(rtf.length)
        .putInt(0x414C454D).putInt(0).put(rtf).array());
    attributo(tnef, 1, 0x0003, 0x8005, le(14).putShort((short) 2026).putShort((short) 3)
        .putShort((short) 10).putShort((short) 14).putShort((short) 30).putShort((short) 0)
        .putShort((short) 2).array());
    attributo(tnef, 1, 0x0006, 0x9003, mapi.toByteArray());
    attributo(tnef, 2, 0x0006, 0x9002, new byte[14]);
    attributo(tnef, 2, 0x0001, 0x8010, "listino.csv\0".getBytes(StandardCharsets.US_ASCII));
    attributo(tnef, 2, 0x0006, 0x800F, "item;price\n".getBytes(StandardCharsets.US_ASCII));
    return scrivi(file, tnef.toByteArray());
  }

  private static void attributo(ByteArrayOutputStream out, int livello, int tipo, int id, byte[] dati)
      throws IOException {
    int somma = 0;
    for (byte b : dati)
      somma += b & 0xFF;
    out.write(livello);
    out.write(le(8).putShort((short) id).putShort((short) tipo).putInt(dati.length).array());
    out.write(dati);
    out.write(le(2).putShort((short) somma).array());
  }

  private static void mapiValore(ByteArrayOutputStream out, int tipo, int id, byte[] dati) throws IOException {
    out.write(le(12).putShort((short) tipo).putShort((short) id).putInt(1).putInt(dati.length).array());
    out.write(dati);
    out.write(new byte[(4 - dati.length % 4) % 4]);
  }

  private static ByteBuffer le(int lunghezza) {
    return ByteBuffer.allocate(lunghezza).order(ByteOrder.LITTLE_ENDIAN);
  }
}
