/*
 * Loads one mail file from disk and turns it into viewable parts: sender, recipients, subject,
 * date, plain text, an HTML body and a list of attachment descriptors. caricaFileEml is the entry
 * point. It picks a format (MIME/EML, Outlook MSG, TNEF winmail.dat or PST) from the file name, or
 * by trial parsing when the name says nothing. It then fills the fields, writes each attachment
 * into the save directory and writes the HTML body to messageBody.html beside them. The
 * txtBody/htmlBody buffers and the attachments list are filled by parseBodyParts and
 * processaSmime. The allegati list is read back by getFilenameInlineImage to point cid: image
 * references at the saved files.
 */
package com.velvator.apps.android.emlreader.entity;

import android.content.Context;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.velvator.apps.android.emlreader.R;
import com.velvator.apps.android.emlreader.utils.FileUtils;
import com.velvator.apps.android.emlreader.utils.HMEFDumper;
import com.velvator.apps.android.emlreader.utils.PstReader;
import com.velvator.apps.android.emlreader.utils.Rtf2Html;
import com.velvator.extlibs.org.apache.commons.codec.binary.Base64;

import eu.medsea.mimeutil.MimeUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.james.mime4j.MimeException;
import org.apache.james.mime4j.codec.DecodeMonitor;
import org.apache.james.mime4j.codec.DecoderUtil;
import org.apache.james.mime4j.dom.BinaryBody;
import org.apache.james.mime4j.dom.Entity;
import org.apache.james.mime4j.dom.Message;
import org.apache.james.mime4j.dom.MessageBuilder;
import org.apache.james.mime4j.dom.Multipart;
import org.apache.james.mime4j.dom.TextBody;
import org.apache.james.mime4j.dom.address.Mailbox;
import org.apache.james.mime4j.message.DefaultMessageBuilder;
import org.apache.james.mime4j.message.DefaultMessageWriter;
import org.apache.james.mime4j.message.MessageImpl;
import org.apache.james.mime4j.stream.Field;
import org.apache.poi.hmef.Attachment;
import org.apache.poi.hmef.HMEFMessage;
import org.apache.poi.hmef.attribute.MAPIStringAttribute;
import org.apache.poi.hmef.attribute.TNEFDateAttribute;
import org.apache.poi.hmef.attribute.TNEFProperty;
import org.apache.poi.hsmf.MAPIMessage;
import org.apache.poi.hsmf.datatypes.AttachmentChunks;
import org.apache.poi.hsmf.datatypes.Chunk;
import org.apache.poi.hsmf.datatypes.MAPIProperty;
import org.apache.poi.hsmf.datatypes.StringChunk;
import org.apache.poi.hsmf.exceptions.ChunkNotFoundException;

/**
 * A second caricaFileEml with the same path, compared without regard to case, is ignored, so
 * getters keep returning the earlier result until a different path is loaded.
 */
public class MessaggioMail {
  /**
   * Plain-text body; for PST files it holds the folder tree text produced by PstReader instead.
   */
  private String messaggioTesto;

  /**
   * HTML body as finally written to messageBody.html, with cid: image sources already rewritten to
   * saved file names.
   */
  private String messaggioHTML;

  private IndirizzoMail mittente;

  /**
   * MIME parts classified as attachments by parseBodyParts, kept until caricaFileEml or
   * processaSmime writes them to disk.
   */
  private ArrayList<Entity> attachments;

  /**
   * Directory that receives the attachments, the RTF body copy and messageBody.html; it is emptied
   * at the start of every new load.
   */
  private File directorySalvataggio;
  private Context applicationContext;
  private Date dataMessaggio;

  private ArrayList<IndirizzoMail> destinatari, destinatariCc,
      destinatariBcc;

  /**
   * Descriptors of the files written for the current message; besides being returned to callers,
   * they are the lookup table for inline image Content-IDs.
   */
  private ArrayList<Allegato> allegati;

  private String oggetto, pathNameHtml;

  /**
   * Records the charset of the most recent text/html part seen by parseBodyParts.
   */
  private String messaggioHTMLCharset;
  /**
   * Accumulates the plain-text parts in the order parseBodyParts meets them; processaSmime resets
   * it before using it.
   */
  private StringBuffer txtBody;
  /**
   * Accumulates the HTML parts; wrapHtmlBody turns the result into a complete document.
   */
  private StringBuffer htmlBody;
  /**
   * Counter for generated attachment names, reset to 1 per load, so the first unnamed JPEG part
   * becomes inlineimage_1.jpg, the next unnamed part inlineimage_2.*, and so on.
   */
  private int anonymousImageIndex;

  public String getPathNameMessaggio() {
    return pathNameMessaggio;
  }

  /**
   * Strips the extension through FileUtils; this returns whatever that helper yields for a null
   * path until a file has been loaded.
   */
  public String getPathNameMessaggioWithoutExtension() {
    return FileUtils.getFileNameWithoutExtension(pathNameMessaggio);
  }

  /**
   * Path of the currently loaded file, null until the first load; caricaFileEml compares against
   * it to skip reloading the same file.
   */
  private String pathNameMessaggio;

  /**
   * Loads the file immediately, so the object is fully populated when the constructor returns.
   */
  public MessaggioMail(String path, String contentType, File parentDirectory,
      Context applicationContext) {
    this.directorySalvataggio = parentDirectory;
    this.applicationContext = applicationContext;
    pathNameMessaggio = null;
    caricaFileEml(path, contentType);
  }

  /**
   * Leaves the object empty; caricaFileEml must be called before any getter returns message data.
   */
  public MessaggioMail(File parentDirectory, Context applicationContext) {
    this.directorySalvataggio = parentDirectory;
    this.applicationContext = applicationContext;
    pathNameMessaggio = null;
  }

  public void caricaFileEml(String path, String contentType) {

    // A null stored path forces the first load; after that, only a path that differs ignoring case
    // triggers a reload.
    if (pathNameMessaggio == null
        || !pathNameMessaggio.equalsIgnoreCase(path)) {
      this.pathNameMessaggio = path;
      // The directory is cleared before anything is written so that files from the previously
      // loaded message don't linger next to the new ones.
      FileUtils.svuotaDirectory(directorySalvataggio, false);
      txtBody = new StringBuffer();
      htmlBody = new StringBuffer();
      attachments = new ArrayList<Entity>();

      allegati = new ArrayList<Allegato>();
      destinatari = new ArrayList<IndirizzoMail>();
      destinatariCc = new ArrayList<IndirizzoMail>();
      destinatariBcc = new ArrayList<IndirizzoMail>();
      oggetto = "";
      mittente = new IndirizzoMail("","");
      dataMessaggio = null;

      // Reset here so generated names restart at 1 for every message.
      anonymousImageIndex = 1;

      // Empties messageBody.html up front; if parsing below fails, the viewer finds an empty page
      // rather than the previous message.
      pulisciFileHtml();

      // La prima cosa che devo fare e' individuare la tipologia del file
      TipoMessaggio tipoFile = TipoMessaggio.EML; // Assumo sia eml
      // The checks run in this order, so a name like winmail.dat is caught before any suffix test;
      // the pst and eml tests match any name ending in those letters, with or without a dot, while
      // MSG needs ".msg" or the Outlook content type.
      if (path.toLowerCase().endsWith("winmail.dat")) {
        tipoFile = TipoMessaggio.WINMAIL;
      } else if (path.toLowerCase().endsWith("pst")) {
        tipoFile = TipoMessaggio.PST;
      } else if (path.toLowerCase().endsWith("eml")) {
        tipoFile = TipoMessaggio.EML;
      } else if (path.toLowerCase().endsWith(".msg")
          || "application/vnd.ms-outlook".equalsIgnoreCase(contentType)) {
        tipoFile = TipoMessaggio.MSG;
      } else {
        // Provo a riconoscere il tipo dal contenuto del file
        Boolean fileIdentificato = false;

        if (!fileIdentificato) {
          // Prima cosa vediamo se e' un messaggio MSG
          try {
            // Content sniffing starts with MSG: if POI can open the file as an OLE2 MAPI message,
            // it is treated as MSG; every exception and out-of-memory error simply means "not
            // MSG".
            MAPIMessage msMessage = new MAPIMessage(path);
            if (msMessage != null) {
              tipoFile = TipoMessaggio.MSG;
              fileIdentificato = true;
            }
          } catch (Exception e) {

          } catch (OutOfMemoryError oome) {

          }
        }

        if (!fileIdentificato) {
          // Poi vediamo se e' un EML
          FileInputStream inputStream = null;
          try {
            inputStream = new FileInputStream(path);
            MessageBuilder builder = new DefaultMessageBuilder();
            ((DefaultMessageBuilder) builder).setDecodeMonitor(DecodeMonitor.STRICT);
            Message eMailEml = builder.parseMessage(inputStream);
            if (eMailEml != null) {
              tipoFile = TipoMessaggio.EML;
              fileIdentificato = true;
            }

          } catch (IOException e) {

          } catch (MimeException e) {

          } catch (OutOfMemoryError oom) {

          } finally {
            if (inputStream != null) {
              try {
                inputStream.close();
              } catch (IOException thr) {
              }
            }

          }

          if (!fileIdentificato) {
            // Poi vediamo se e' un TNEF
            FileInputStream tnefStream = null;
            try {
              tnefStream = new FileInputStream(path);
              // Dumping the whole TNEF structure is used as the test: if it completes without an
              // exception the file is taken as winmail.dat. If all three probes fail, tipoFile
              // keeps its EML default and the EML branch parses it leniently.
              HMEFDumper dumper = new HMEFDumper(tnefStream);
              dumper.setTruncatePropertyData(true);
              dumper.dumpString();

              tipoFile = TipoMessaggio.WINMAIL;
              fileIdentificato = true;

            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } catch (Exception e) {
            } finally {
              if (tnefStream != null) {
                try {
                  tnefStream.close();
                } catch (IOException thr) {
                }
              }
            }
          }

        }

      }// if (identifica tipo file
      switch (tipoFile) {
      case PST:
        // PST files only yield a textual tree in messaggioTesto; no HTML, recipients or
        // attachments are extracted, and messageBody.html stays as pulisciFileHtml left it.
        PstReader pstReader = new PstReader(path);
        messaggioTesto = pstReader.getTree();

        break;
      case MSG:
        MAPIMessage mapiMessage;
        try {
          mapiMessage = new MAPIMessage(path);
          CharsetDecoder cd = null;
          mapiMessage.setReturnNullOnMissingChunk(true);

          if (mapiMessage.has7BitEncodingStrings()) {

            // An RTF body declaring code page 1251 (\ansicpg1251) selects Cyrillic decoding: cd is
            // kept to re-decode RTF text and attachment names, and for 7-bit strings the message's
            // own string decoding is switched to CP1251 as well.
            if (mapiMessage.getRtfBody() != null
                && mapiMessage.getRtfBody()
                    .toLowerCase(Locale.getDefault()).contains("cpg1251")) {
              cd = Charset.forName("cp1251").newDecoder();
              mapiMessage.set7BitEncoding("CP1251");
            } else {
              // Without that marker POI guesses the 7-bit code page from the message itself.
              mapiMessage.guess7BitEncoding();
            }
          } else {
            if (mapiMessage.getRtfBody() != null
                && mapiMessage.getRtfBody()
                    .toLowerCase(Locale.getDefault()).contains("cpg1251")) {
              cd = Charset.forName("cp1251").newDecoder();
            }
          }
          mapiMessage.setReturnNullOnMissingChunk(false);

          try {
            if (mapiMessage.getDisplayFrom() != null) {
              String mail = mapiMessage.getDisplayFrom();
              // MSG display-from is a single display string, so it serves as both the address and
              // the name.
              mittente = new IndirizzoMail(mail, mail);
            }
          } catch (ChunkNotFoundException enf) {
            Log.e("MainActivity", "From: not found");
            mittente = new IndirizzoMail("","");
          }

          ArrayList<String> emails;
          try {
            // One iterator over all recipient addresses is shared by the To, CC and BCC calls
            // below, so the order of these three calls decides which address pairs with which
            // display name.
            emails = new ArrayList<String>(Arrays.asList(mapiMessage
                .getRecipientEmailAddressList()));
          } catch (ChunkNotFoundException ce) {
            emails = new ArrayList<String>();
          }
          Iterator<String> i = emails.iterator();

          try {
            // listare i destinatari...
            destinatari = handleEmails(destinatari, "To",
                mapiMessage.getDisplayTo(), i);
          } catch (ChunkNotFoundException enf) {
            Log.e("MainActivity", "To: not found");
          }
          try {
            destinatariCc = handleEmails(
                destinatariCc, "CC", mapiMessage.getDisplayCC(),
                i);
          } catch (ChunkNotFoundException enf) {
            Log.e("MainActivity", "Cc: not found");
          }
          try {
            destinatariBcc = handleEmails(
                destinatariBcc, "BCC",
                mapiMessage.getDisplayBCC(), i);
          } catch (ChunkNotFoundException enf) {
            Log.e("MainActivity", "Bcc: not found");
          }

          try {
            if (mapiMessage.getMessageDate() != null) {
              dataMessaggio = mapiMessage.getMessageDate().getTime();
            }
          } catch (ChunkNotFoundException enf) {
            Log.e("MainActivity", "Date: not found");
          }
          try {
            if (mapiMessage.getSubject() != null) {
              oggetto = mapiMessage.getSubject();
            }
          } catch (ChunkNotFoundException enf) {
            Log.e("MainActivity", "Subject: not found");
          }

          try {
            messaggioHTML = mapiMessage.getHtmlBody();
          } catch (ChunkNotFoundException enf) {
            Log.e("MainActivity", "HTML Body: not found");
            messaggioHTML = "";
          }

          try {
            messaggioTesto = mapiMessage.getTextBody();
          } catch (ChunkNotFoundException enf) {
            Log.e("MainActivity", "TXT  Body: not found");
            messaggioTesto = "";
          }

          try {
            // The RTF body is always saved as an extra attachment when present. With cd set, the
            // text is turned back into its original bytes via ISO-8859-1 and re-read as CP1251,
            // recovering Cyrillic characters that were first read as Latin-1.
            Allegato allegatoRTF = processRtfBody(
                (cd != null) ? new String(mapiMessage.getRtfBody()
                    .getBytes("ISO-8859-1"), cd.charset().name()) : mapiMessage
                    .getRtfBody(), directorySalvataggio,
                applicationContext.getString(R.string.rtf_allegato_nomefile));
            if (allegatoRTF != null) {
              this.allegati.add(allegatoRTF);
            }
          } catch (ChunkNotFoundException enf) {
            Log.e("MainActivity", "RTF  Body: not found");
          } catch (Exception e) {
            e.printStackTrace();
          }

          // Adesso i vari allegati...
          AttachmentChunks[] attachments = mapiMessage.getAttachmentFiles();
          if (attachments.length > 0) {
            for (AttachmentChunks attachment : attachments) {
              try {
                // A part named smime.p7m or carrying a multipart/signed MIME tag holds a complete
                // MIME message, so it is parsed as such rather than saved as an opaque file.
                if ((attachment.attachFileName != null && "smime.p7m"
                    .equalsIgnoreCase(attachment.attachFileName.toString()))
                    || (attachment.attachLongFileName != null && "smime.p7m"
                        .equalsIgnoreCase(attachment.attachLongFileName
                            .toString()))
                    || ((attachment.attachMimeTag != null) && attachment.attachMimeTag
                        .toString().toLowerCase()
                        .contains("multipart/signed"))) {
                  processaSmime(attachment);
                } else {
                  Allegato allegato = processAttachment(attachment,
                      directorySalvataggio, null, cd);
                  if (allegato != null) {
                    allegati.add(allegato);
                  }
                }
              } catch (IOException ex) {
                Log.e("MainActivity","Impossibile scrivere sul file "
                    + pathNameHtml);
              }
            }
          }//if (mapiMessage.getAttachmentFiles().length > 0)

          pathNameHtml = directorySalvataggio.getAbsolutePath()
              + "/messageBody.html";

          if (messaggioHTML == "") {

            try {
              String testoRtf = (cd != null) ? new String(mapiMessage
                  .getRtfBody().getBytes("ISO-8859-1"), cd.charset().name())
                  : mapiMessage.getRtfBody();

              if (testoRtf != null && !"".equals(testoRtf)) {
                Rtf2Html rtf2Html = new Rtf2Html();
                messaggioHTML = rtf2Html.stripRtfMarkup(testoRtf);
              }
            } catch (ChunkNotFoundException enf) {
              Log.e("MainActivity","RTF  Body: not found");
            } catch (Exception e) {
              e.printStackTrace();
            }
          } // if (messaggioHTML == ""

          // Must run after all attachments are in allegati, because cid: references are resolved
          // against their Content-IDs.
          sostituisciImmaginiInline();

          FileWriter fileWriterHtml = null;
          try {
            File fileHtml = new File(pathNameHtml);
            // FileWriter uses the platform default charset.
            fileWriterHtml = new FileWriter(fileHtml);
            fileWriterHtml.write(messaggioHTML);
            fileWriterHtml.close();
          } catch (IOException ex) {
            Log.e("MainActivity","Impossibile scrivere sul file "
                + pathNameHtml);
          } finally {
            if (fileWriterHtml != null) {
              try {
                fileWriterHtml.close();
              } catch (IOException ex) {
                Log.e("MainActivity","Impossibile scrivere sul file "
                    + pathNameHtml);
              }
            }
          }

        } catch (IOException e) {
          Log.e("MainActivity","IOException");
          e.printStackTrace();
        } catch (ChunkNotFoundException e) {
          Log.e("MainActivity","ChunkNotFoundException");
          e.printStackTrace();
        } catch (OutOfMemoryError oom) {
          Log.e("MainActivity","OutOfMemoryError");
          oom.printStackTrace();
        } catch (Exception e) {
          Log.e("MainActivity","Exception from Conversion");
          e.printStackTrace();
        }

        break;
      case WINMAIL:
        try {
          // The stream is closed right after HMEFMessage has read it; all later calls work on the
          // parsed copy.
          FileInputStream winmailStream = new FileInputStream(path);
          HMEFMessage converter;
          try {
            converter = new HMEFMessage(winmailStream);
          } finally {
            winmailStream.close();
          }

          String mittenteEmail = "";
          // Sender address and name come from separate MAPI attributes; either one that is absent
          // stays an empty string.
          if (converter
              .getMessageMAPIAttribute(MAPIProperty.SENDER_EMAIL_ADDRESS) != null) {
            mittenteEmail = MAPIStringAttribute
                .getAsString(converter
                    .getMessageMAPIAttribute(MAPIProperty.SENDER_EMAIL_ADDRESS));
          }
          String mittenteNome = "";
          if (converter
              .getMessageMAPIAttribute(MAPIProperty.SENDER_NAME) != null) {
            mittenteNome = MAPIStringAttribute
                .getAsString(converter
                    .getMessageMAPIAttribute(MAPIProperty.SENDER_NAME));
          }
          mittente = new IndirizzoMail(mittenteEmail,mittenteNome);
          String subject = "";
          // The subject falls back to the conversation topic when the SUBJECT attribute is absent.
          if (converter
              .getMessageMAPIAttribute(MAPIProperty.SUBJECT) != null) {
            subject = MAPIStringAttribute
                .getAsString(converter
                    .getMessageMAPIAttribute(MAPIProperty.SUBJECT));
          } else {
            if (converter
                .getMessageMAPIAttribute(MAPIProperty.CONVERSATION_TOPIC) != null) {
              subject = MAPIStringAttribute
                  .getAsString(converter
                      .getMessageMAPIAttribute(MAPIProperty.CONVERSATION_TOPIC));
            }
          }
          oggetto = subject;
          // In TNEF the body is RTF; it is saved as an RTF attachment even when empty, since
          // processRtfBody writes whatever it receives.
          String body = converter.getBody();
          if (body == null) {
            body = "";
          }
          Allegato allegatoRTF = processRtfBody(body,directorySalvataggio,applicationContext.getString(R.string.rtf_allegato_nomefile));
          if (allegatoRTF != null) {
            this.allegati.add(allegatoRTF);
          }
          // messaggioHTML is still the empty string set by pulisciFileHtml, so a non-empty RTF
          // body is always converted here.
          if (messaggioHTML == ""
              && body != null && !"".equals(body)) {
            Rtf2Html rtf2Html = new Rtf2Html();
            messaggioHTML = rtf2Html.stripRtfMarkup(body);
          }
          if (converter.getMessageAttribute(TNEFProperty.ID_DATESENT) != null) {
            dataMessaggio = TNEFDateAttribute.getAsDate(converter
                .getMessageAttribute(TNEFProperty.ID_DATESENT));
          }

          // Adesso gestisco gli allegati
          List<Attachment> attachments = converter.getAttachments();
          if (attachments != null && !attachments.isEmpty()) {
            int i = 0;
            for (Attachment att : attachments) {

              i++;
              // Name preference is long name, then short name, then a generated one. For example,
              // the third attachment with neither name becomes "attach_3", with getExtension's
              // value appended directly when present.
              String filename = att.getLongFilename();
              if (filename == null || filename.length() == 0) {
                filename = att.getFilename();
              }
              if (filename == null || filename.length() == 0) {
                filename = "attach_" + i;
                if (att.getExtension() != null) {
                  filename += att.getExtension();
                }
              }

              Allegato allegato = processAttachmentHmef(att,
                  directorySalvataggio, filename);
              if (allegato != null) {
                allegati.add(allegato);
              }
            }
          }

          // Nothing in this branch appends to txtBody, so the plain text comes out empty and the
          // RTF-derived HTML is the only body.
          messaggioTesto = txtBody.toString();
          pathNameHtml = directorySalvataggio.getAbsolutePath()
              + "/messageBody.html";

          if (messaggioHTML == null) {
            messaggioHTML = "";
          }

          FileWriter fileWriterHtml = null;
          try {
            File fileHtml = new File(pathNameHtml);
            fileWriterHtml = new FileWriter(fileHtml);
            fileWriterHtml.write(messaggioHTML);
            fileWriterHtml.close();
          } catch (IOException ex) {
            Log.e("MainActivity","Impossibile scrivere sul file "
                + pathNameHtml);
          } finally {
            if (fileWriterHtml != null) {
              try {
                fileWriterHtml.close();
              } catch (IOException ex) {
                Log.e("MainActivity","Impossibile scrivere sul file "
                    + pathNameHtml);
              }
            }
          }

        } catch (FileNotFoundException e) {
          Log.e("MainActivity","FileNotFoundException");
          e.printStackTrace();
        } catch (IOException e) {
          Log.e("MainActivity","IOException");
          e.printStackTrace();
        } catch (OutOfMemoryError oom) {
          Log.e("MainActivity","OutOfMemoryError");
          oom.printStackTrace();
        } catch (Exception e) {
          Log.e("MainActivity","Exception from Conversion");
          e.printStackTrace();
        }

        break;
      case EML:
        FileInputStream inputStream = null;
        try {
          inputStream = new FileInputStream(path);
          MessageBuilder builder = new DefaultMessageBuilder();
          // Unlike the sniffing step, this builder uses the default decode monitor, so a file
          // reaching this branch by default is parsed leniently.
          Message eMailEml = builder.parseMessage(inputStream);
          if (eMailEml.getFrom() != null) {
            // Only the first mailbox of the From header is used.
            mittente = new IndirizzoMail(eMailEml.getFrom().get(0).getAddress(),eMailEml.getFrom().get(0).getName());
          }
          if (eMailEml.getTo() != null) {
            // flatten() expands address groups into their individual mailboxes.
            for (Mailbox m : eMailEml.getTo().flatten()) {
              destinatari.add(new IndirizzoMail(m.getAddress(),m.getName()));
            }
          }
          if (eMailEml.getCc() != null) {
            for (Mailbox m : eMailEml.getCc().flatten()) {
              destinatariCc.add(new IndirizzoMail(m.getAddress(),m.getName()));
            }
          }
          if (eMailEml.getBcc() != null) {
            for (Mailbox m : eMailEml.getBcc().flatten()) {
              destinatariBcc.add(new IndirizzoMail(m.getAddress(),m.getName()));
            }
          }

          if (eMailEml.getSubject() != null) {
            oggetto = eMailEml.getSubject();
          }
          if (eMailEml.getDate() != null) {
            dataMessaggio = eMailEml.getDate();
          }
          // A single-part message has no structure to walk, so its whole body becomes either HTML
          // or text depending on whether its MIME type mentions html.
          if (eMailEml.isMultipart()) {
            Multipart multipart = (Multipart) eMailEml.getBody();
            parseBodyParts(multipart);
          } else {
            String txtPart = getTxtPart(eMailEml);
            if (eMailEml.getMimeType().toLowerCase()
                .contains("html")) {
              htmlBody.append(txtPart);
            } else {
              txtBody.append(txtPart);
            }
          }
          // Wrapped even when no HTML part exists, which yields a minimal document with an empty
          // body.
          messaggioHTML = wrapHtmlBody(htmlBody.toString());
          messaggioTesto = txtBody.toString();

          // Extracts the name="..." parameter; e.g. Content-Type: image/png; name="logo.png" gives
          // logo.png when the part has no Content-Disposition file name.
          Pattern pattern = Pattern
              .compile("name=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

          Iterator<Entity> iterator = attachments.iterator();
          while (iterator.hasNext()) {
            Entity entity = iterator.next();
            String fileName = entity.getFilename();
            if (fileName == null) {
              Matcher matcher = pattern.matcher(entity.getHeader()
                  .getField("Content-Type").toString());
              if (matcher.find()) {
                fileName = matcher.group(1);
              }
            }
            // se continua a risultare null oppure è stato impostato ma è vuoto,
            // allora devo generare io il nome
            if (fileName == null || "".equals(fileName.trim())) {
              // Genero un nome in base al tipo MIME.
              fileName = generaNomeFileDaTipoMime(entity.getMimeType());
            }
            if (fileName != null) {
              // RFC 2047 encoded words in the name, such as =?UTF-8?B?...?=, are decoded before
              // the name becomes a file name.
              fileName = DecoderUtil.decodeEncodedWords(fileName, null);
              // Removes any directory components so the file is created directly in the save
              // directory.
              fileName = nomeFileAllegato(fileName);
              FileOutputStream fileOuputStream = new FileOutputStream(
                  directorySalvataggio.getAbsolutePath() + "/"
                      + fileName);

              // The Content-ID is stored as the field's string form; getFilenameInlineImage
              // matches it with contains, so surrounding angle brackets don't prevent a match.
              Field cID = entity
                  .getHeader().getField("Content-ID");

              String strCID = null;
              if (cID != null) {
                strCID = cID.toString();
              }

              allegati
              .add(new Allegato(fileName, directorySalvataggio
                  .getAbsolutePath()
                  + "/"
                  + fileName, entity.getMimeType(), strCID));
              try {
                // Text and binary bodies are written as their decoded content; an attached message
                // is serialised back to MIME so the resulting .eml file can be opened on its own.
                if (entity.getBody() instanceof TextBody) {
                  TextBody b = (TextBody) entity.getBody();
                  b.writeTo(fileOuputStream);
                } else if (entity.getBody() instanceof BinaryBody) {
                  BinaryBody b = (BinaryBody) entity.getBody();
                  b.writeTo(fileOuputStream);
                } else if (entity.getBody() instanceof MessageImpl) {
                  MessageImpl b = (MessageImpl) entity.getBody();
                  DefaultMessageWriter writer = new DefaultMessageWriter();
                  writer.writeMessage(b, fileOuputStream);
                } else {
                  Log.e("MainActivity","ERRORE, allegato di classe : "
                      + entity.getBody().getClass()
                      .getCanonicalName());
                }
              } finally {
                fileOuputStream.close();
              }
            }
          }

          // Rewrites cid: image sources now that every attachment descriptor, with its Content-ID,
          // is in allegati.
          sostituisciImmaginiInline();

          pathNameHtml = directorySalvataggio.getAbsolutePath()
              + "/messageBody.html";

          FileWriter fileWriterHtml = null;
          try {
            File fileHtml = new File(pathNameHtml);
            fileWriterHtml = new FileWriter(fileHtml);
            fileWriterHtml.write(messaggioHTML);
            fileWriterHtml.close();
          } catch (IOException ex) {
            Log.e("MainActivity","Impossibile scrivere sul file "
                + pathNameHtml);
          } finally {
            if (fileWriterHtml != null) {
              try {
                fileWriterHtml.close();
              } catch (IOException ex) {
                Log.e("MainActivity","Impossibile scrivere sul file "
                    + pathNameHtml);
              }
            }
          }

        } catch (IOException e) {
          // Any IOException above, including one while writing an attachment, skips the remaining
          // attachments and the HTML write, leaving messageBody.html empty.
          Log.e("MainActivity","IOException");
          e.printStackTrace();
        } catch (MimeException e) {
          Log.e("MainActivity","MimeException");
          e.printStackTrace();
        } catch (OutOfMemoryError oom) {
          Log.e("MainActivity","OutOfMemoryError");
          oom.printStackTrace();
        } finally {
          if (inputStream != null) {
            try {
              inputStream.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
        break;
      default:
        break;
      }// switch
    }// if (pathNameMessaggio).equalsIgnoreCase (path))
  }// public void caricaFileEml

  /**
   * Sets pathNameHtml and empties both the in-memory HTML and the file on disk, so every format,
   * PST included, has a valid HTML path after loading.
   */
  private void pulisciFileHtml() {
    pathNameHtml = directorySalvataggio.getAbsolutePath() + "/messageBody.html";
    messaggioHTML = "";

    FileWriter fileWriterHtml = null;
    try {
      File fileHtml = new File(pathNameHtml);
      fileWriterHtml = new FileWriter(fileHtml);
      fileWriterHtml.write(messaggioHTML);
      fileWriterHtml.close();
    } catch (IOException ex) {
      Log.e("MainActivity","Impossibile scrivere sul file " + pathNameHtml);
    } finally {
      if (fileWriterHtml != null) {
        try {
          fileWriterHtml.close();
        } catch (IOException ex) {
          Log.e("MainActivity","Impossibile scrivere sul file " + pathNameHtml);
        }
      }
    }
  }

  /**
   * Builds a name for an unnamed part from its MIME type. For example, image/png gives
   * inlineimage_N.png, message/rfc822 gives attachedmessage_N.eml, and any other type defaults to
   * inlineimage_N.jpg. A null type returns null without advancing the counter.
   */
  private String generaNomeFileDaTipoMime(String mime) {
    String filename = null;
    if (mime != null) {
      String ext = "jpg";
      String root = "inlineimage_";
      if (mime.toLowerCase().contains("jpg")
          || mime.toLowerCase().contains("jpeg")) {
        ext = "jpg";
        root = "inlineimage_";
      } else {
        if (mime.toLowerCase().contains("gif")) {
          ext = "gif";
          root = "inlineimage_";
        } else {
          if (mime.toLowerCase().contains("png")) {
            ext = "png";
            root = "inlineimage_";
          } else {
            if (mime.toLowerCase().contains("rfc822")) {
              ext = "eml";
              root = "attachedmessage_";
            }
          }
        }
      }
      filename = root + anonymousImageIndex + "." + ext;
      anonymousImageIndex++;
    }
    return filename;
  }

  /**
   * Parses an MSG attachment's raw bytes as a MIME message (an S/MIME wrapper). Its text is
   * appended to messaggioTesto, and its parts are saved to disk exactly as in the EML branch.
   */
  private void processaSmime(AttachmentChunks attachment) {

    // Solo il testo e le parti di questo allegato, non quelli dei precedenti
    txtBody.setLength(0);
    // Cleared so that only this attachment's parts get written, not parts collected earlier.
    attachments.clear();
    MessageBuilder builder = new DefaultMessageBuilder();
    try {
      Message eMailEml = builder.parseMessage(new ByteArrayInputStream(
          attachment.attachData.getValue()));
      if (eMailEml.isMultipart()) {
        Multipart multipart = (Multipart) eMailEml.getBody();
        parseBodyParts(multipart);
      } else {
        String txtPart = getTxtPart(eMailEml);
        txtBody.append(txtPart);
      }
      Pattern pattern = Pattern.compile("name=\"([^\"]+)\"",
          Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

      // Appended rather than assigned, so the signed content follows the text body already read
      // from the MSG.
      messaggioTesto += txtBody.toString();

      Iterator<Entity> iterator = attachments.iterator();
      while (iterator.hasNext()) {
        Entity entity = iterator.next();
        String fileName = entity.getFilename();
        if (fileName == null) {
          Matcher matcher = pattern.matcher(entity.getHeader()
              .getField("Content-Type").toString());
          if (matcher.find()) {
            fileName = matcher.group(1);
          }
        }
        // se continua a risultare null oppure è stato impostato ma è vuoto,
        // allora devo generare io il nome
        if (fileName == null || "".equals(fileName.trim())) {
          // Genero un nome in base al tipo MIME.
          fileName = generaNomeFileDaTipoMime(entity.getMimeType());
        }
        if (fileName != null) {
          fileName = DecoderUtil.decodeEncodedWords(fileName, null);
          fileName = nomeFileAllegato(fileName);
          FileOutputStream fileOuputStream = new FileOutputStream(
              directorySalvataggio.getAbsolutePath() + "/" + fileName);

          Field cID = entity.getHeader()
              .getField("Content-ID");

          String strCID = null;
          if (cID != null) {
            strCID = cID.toString();
          }

          allegati.add(new Allegato(fileName, directorySalvataggio
              .getAbsolutePath() + "/" + fileName, entity.getMimeType(),
              strCID));
          try {
            if (entity.getBody() instanceof TextBody) {
              TextBody b = (TextBody) entity.getBody();
              b.writeTo(fileOuputStream);
            } else if (entity.getBody() instanceof BinaryBody) {
              BinaryBody b = (BinaryBody) entity.getBody();
              b.writeTo(fileOuputStream);
            } else if (entity.getBody() instanceof MessageImpl) {
              MessageImpl b = (MessageImpl) entity.getBody();
              DefaultMessageWriter writer = new DefaultMessageWriter();
              writer.writeMessage(b, fileOuputStream);
            } else {
              Log.e("MainActivity","ERRORE, allegato di classe : "
                  + entity.getBody().getClass().getCanonicalName());
            }
          } finally {
            fileOuputStream.close();
          }
        }
      }
    } catch (MimeException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  /**
   * Ensures the HTML declares UTF-8. Plain fragments such as <p>Hi</p> are wrapped in a full
   * document. A document with a head but no Content-Type meta gets one inserted before </head>,
   * and an existing Content-Type meta is replaced with the UTF-8 one. A document with no head gets
   * a head inserted before each <body tag.
   */
  private String wrapHtmlBody(String htmlBody) {
    String retval;
    if (!(Pattern.compile("<html[^>]*>", Pattern.CASE_INSENSITIVE)
        .matcher(htmlBody).find())) {
      retval = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></head><body>"
          + htmlBody + "</body></html>";
    } else {
      if (Pattern.compile("<head[^>]*>",Pattern.CASE_INSENSITIVE).matcher(htmlBody).find()) {
        Pattern pattern = Pattern.compile("<meta\\s+http-equiv=\"?Content-Type\"?[^>]*>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(htmlBody);
        if (!matcher.find()) {
          pattern = Pattern.compile("(</head\\s*>)", Pattern.CASE_INSENSITIVE);
          retval = pattern.matcher(htmlBody).replaceAll(
              "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">" + "$1");
        } else {
          retval = matcher.replaceAll("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
        }
      } else {
        Pattern pattern = Pattern.compile("(<\\s*body)", Pattern.CASE_INSENSITIVE);
        retval = pattern.matcher(htmlBody).replaceAll("<head>" + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
            + "</head>" + "$1");

      }
    }
    return retval;

  }

  private void sostituisciImmaginiInline() {
    // Replacements go into a copy while the matcher scans the original string, so earlier
    // replacements don't disturb the scan.
    String s = messaggioHTML;
    Pattern pattern = Pattern.compile(
        "src=\"cid:([^\"]+)\"", Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(messaggioHTML);
    while (matcher.find()) {
      String cid = matcher.group(1);
      String filename = getFilenameInlineImage(cid);
      // For example, src="cid:img1@x" whose attachment was saved as inlineimage_1.jpg becomes
      // src="inlineimage_1.jpg", a path relative to messageBody.html in the same directory. An
      // unknown cid becomes an empty src. Every occurrence of that cid: text is replaced, not only
      // the one matched.
      s = s.replace("cid:" + cid, filename);
    }
    messaggioHTML = s;
  }

  /**
   * Returns the name of the first attachment whose stored Content-ID contains the given id, or the
   * empty string when none does; allegati order decides ties.
   */
  private String getFilenameInlineImage(String cid) {
    String retval = "";

    Iterator<Allegato> i = allegati.iterator();
    while (i.hasNext()) {
      Allegato temp = i.next();
      if (temp.getContentId() != null) {
        if (temp.getContentId().contains(cid)) {
          retval = temp.getNome();
          break;
        }
      }
    }

    return retval;
  }

  /**
   * Walks a multipart tree depth first. Text and HTML parts without a file name are appended to
   * txtBody and htmlBody, other leaf parts are queued in attachments, and nested multiparts are
   * recursed into at the end of each iteration.
   */
  private void parseBodyParts(Multipart multipart) throws IOException {
    for (Entity bodyPart : multipart.getBodyParts()) {

      if ((bodyPart.getDispositionType() != null && !bodyPart.getDispositionType().equals("")) || bodyPart.getMimeType() != null) {
        // A text/plain part that carries a file name is treated as an attachment, not as body
        // text.
        if ("text/plain".equals(bodyPart.getMimeType()) && (bodyPart.getFilename() == null || "".equals(bodyPart.getFilename().trim()))) {
          String part = getTxtPart(bodyPart);
          // Alcune mail hanno il testo codificato in base64.
          boolean isit = false;
          try {
            // Some senders put base64 text in a part without declaring the transfer encoding; a
            // body that passes the check is decoded here. A NoSuchMethodError from the codec
            // library leaves the text as it was.
            isit = isTestoBase64(part);
            if (isit) {
              part = new String(Base64.decodeBase64(part));
            }
          } catch (NoSuchMethodError nsme) {
            isit = false;
          }
          txtBody.append(part);
        } else if ("text/html".equals(bodyPart.getMimeType()) && (bodyPart.getFilename() == null || "".equals(bodyPart.getFilename().trim()))) {
          String part = getTxtPart(bodyPart);
          messaggioHTMLCharset = bodyPart.getCharset();
          // Alcune mail hanno il testo codificato in base64.
          boolean isit = false;
          try {
            isit = isTestoBase64(part);
            if (isit) {
              part = new String(Base64.decodeBase64(part));
            }
          } catch (NoSuchMethodError nsme) {
            isit = false;
          }
          htmlBody.append(part);
        } else if (!bodyPart.isMultipart()) {
          attachments.add(bodyPart);
        }
      } else if ("text/plain".equals(bodyPart.getMimeType())) {
        String part = getTxtPart(bodyPart);
        boolean isit = false;
        try {
          isit = isTestoBase64(part);
          if (isit) {
            part = new String(Base64.decodeBase64(part));
          }
        } catch (NoSuchMethodError nsme) {
          isit = false;
        }
        txtBody.append(part);
      } else if ("text/html".equals(bodyPart.getMimeType())) {
        String part = getTxtPart(bodyPart);
        messaggioHTMLCharset = bodyPart.getCharset();
        boolean isit = false;
        try {
          isit = isTestoBase64(part);
          if (isit) {
            part = new String(Base64.decodeBase64(part));
          }
        } catch (NoSuchMethodError nsme) {
          isit = false;
        }
        htmlBody.append(part);
      }
      if (bodyPart.isMultipart()) {
        parseBodyParts((Multipart) bodyPart.getBody());
      }
    }
  }

  // E' base64 solo se, tolti gli a capo, si ricodifica uguale e decodificato e' testo valido
  private static boolean isTestoBase64(String part) {
    // Line breaks are removed first so wrapped base64 compares equal to its single-line
    // re-encoding. For example, "SGVsbG8=" decodes to "Hello", re-encodes to the same string and
    // round-trips as text, so it counts as base64. Ordinary prose with spaces or punctuation
    // fails, because the re-encoded form cannot contain those characters.
    String righe = part.replaceAll("[\r\n]", "");
    byte[] decodificato = Base64.decodeBase64(righe);
    return Base64.encodeBase64String(decodificato).equals(righe)
        && Arrays.equals(new String(decodificato).getBytes(), decodificato);
  }

  /**
   * A TextBody is decoded with its declared MIME charset and a BinaryBody with the platform
   * default; any other body type returns null.
   */
  private String getTxtPart(Entity part) throws IOException {
    ByteArrayOutputStream fileOuputStream = new ByteArrayOutputStream();
    String outputText = null;
    if (part.getBody() instanceof TextBody) {
      TextBody b = (TextBody) part.getBody();
      b.writeTo(fileOuputStream);
      outputText = fileOuputStream.toString(b.getMimeCharset());
    } else {
      if (part.getBody() instanceof BinaryBody) {
        BinaryBody b = (BinaryBody) part.getBody();
        b.writeTo(fileOuputStream);
        outputText = fileOuputStream.toString();
      }
    }
    return outputText;
  }

  public String getMessaggioTesto() {
    return messaggioTesto;
  }

  public void setMessaggioTesto(String messaggioTesto) {
    this.messaggioTesto = messaggioTesto;
  }

  public String getMessaggioHTML() {
    return messaggioHTML;
  }

  public void setMessaggioHTML(String messaggioHTML) {
    this.messaggioHTML = messaggioHTML;
  }

  public IndirizzoMail getMittente() {
    return mittente;
  }

  public void setMittente(IndirizzoMail mittente) {
    this.mittente = mittente;
  }

  public ArrayList<IndirizzoMail> getDestinatari() {
    return destinatari;
  }

  public void setDestinatari(ArrayList<IndirizzoMail> destinatari) {
    this.destinatari = destinatari;
  }

  public ArrayList<IndirizzoMail> getDestinatariCc() {
    return destinatariCc;
  }

  public void setDestinatariCc(ArrayList<IndirizzoMail> destinatariCc) {
    this.destinatariCc = destinatariCc;
  }

  public ArrayList<IndirizzoMail> getDestinatariBcc() {
    return destinatariBcc;
  }

  public void setDestinatariBcc(ArrayList<IndirizzoMail> destinatariBcc) {
    this.destinatariBcc = destinatariBcc;
  }

  public ArrayList<Allegato> getAllegati() {
    return allegati;
  }

  public void setAllegati(ArrayList<Allegato> allegati) {
    this.allegati = allegati;
  }

  public File getDirectorySalvataggio() {
    return directorySalvataggio;
  }

  public void setDirectorySalvataggio(File directorySalvataggio) {
    this.directorySalvataggio = directorySalvataggio;
  }

  public String getOggetto() {
    return oggetto;
  }

  public void setOggetto(String oggetto) {
    this.oggetto = oggetto;
  }

  public String getPathNameHtml() {
    return pathNameHtml;
  }

  /**
   * Splits a display-name list on semicolons plus optional whitespace and pairs each name with the
   * next address from the shared iterator, or "" once it is exhausted. For example, To "Ann; Bob"
   * and CC "Cy" with addresses [a, b, c] give Ann/a, Bob/b, then Cy/c in the CC call. Results are
   * appended to the given list, which is also returned.
   */
  protected ArrayList<IndirizzoMail> handleEmails(ArrayList<IndirizzoMail> destinatari,
      String fieldName, String addressList, Iterator<String> i) {
    if (addressList != null && addressList.length() != 0) {
      String[] emailsArray = addressList.split(";\\s*");
      for (String s : emailsArray) {
        String email = "";
        if (i.hasNext()) {
          email = i.next();
        }
        IndirizzoMail receiver = new IndirizzoMail(email,s);
        destinatari.add(receiver);
      }

    }
    return destinatari;
  }

  /**
   * Writes one MSG attachment to the save directory and describes it. The name comes from a
   * non-null default name, else the long name, else the short name, else "attach". With cd set,
   * the raw name bytes are decoded in that charset instead of POI's decoding.
   */
  public Allegato processAttachment(AttachmentChunks attachment, File directorioSalvataggio, String defaultAttachName, CharsetDecoder cd) throws IOException {
    String attachName = "attach";
    if (attachment.attachFileName != null) {
      if (cd == null) {
        attachName = attachment.attachFileName.toString();
      } else {
        attachName = new String(attachment.attachFileName.getRawValue(), cd.charset().name());
      }
    }
    if (attachment.attachLongFileName != null) {
      if (cd == null) {
        attachName = attachment.attachLongFileName.toString();
      } else {
        attachName = new String(attachment.attachLongFileName.getRawValue(), cd.charset().name());
      }
      Log.d("MainActivity","trovato allegato fileName lungo: " + attachName);
    }
    if (defaultAttachName != null) {
      // Se e' stato indicato un nome, uso quello
      attachName = defaultAttachName;
    }
    // Strips directory parts so the file is always created directly in the save directory.
    attachName = nomeFileAllegato(attachName);
    File f = new File(directorioSalvataggio, attachName);

    OutputStream stream = null;

    try {
      stream = new FileOutputStream(f);
      stream.write(attachment.attachData.getValue());
    }

    finally {
      if (stream != null) {
        stream.close();
      }
    }

    String contentType = null;
    // The MIME type is looked up from the file extension first. The message's own MIME tag is used
    // only when the extension is unknown, and without a tag URLConnection and then MimeUtil's
    // extension detector are tried. For example, report.pdf resolves to application/pdf in the
    // first step.
    if (attachment.attachMimeTag != null) {
      //Tentativo di recuperare tipo file con toolbox ( Android )
      contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(attachName));
      if (contentType == null) {
        contentType = attachment.attachMimeTag.toString();
      }

    } else {

      //Tentativo di recuperare tipo file con toolbox ( Android )
      contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(attachName));

      if (contentType == null) {
        contentType = URLConnection.guessContentTypeFromName(attachName);
        if (contentType == null) {
          MimeUtil.registerMimeDetector("eu.medsea.mimeutil.detector.ExtensionMimeDetector");
          contentType = MimeUtil.getMostSpecificMimeType(MimeUtil.getMimeTypes(attachName)).toString();
        }

      }


    }

    return new Allegato(attachName, directorioSalvataggio.getAbsolutePath()
        + "/" + attachName, contentType, leggiContentId(attachment));
  } // public Allegato processAttachment(

  /**
   * TNEF counterpart of processAttachment. The caller supplies the name and there is no MIME tag
   * to fall back on. The Content-ID is always empty, so sostituisciImmaginiInline never matches
   * these files.
   */
  private Allegato processAttachmentHmef(Attachment attachment, File directorioSalvataggio, String defaultAttachName) throws IOException {
    defaultAttachName = nomeFileAllegato(defaultAttachName);
    File f = new File(directorioSalvataggio, defaultAttachName);

    OutputStream stream = null;

    try {
      stream = new FileOutputStream(f);
      stream.write(attachment.getContents());
    }

    finally {
      if (stream != null) {
        stream.close();
      }
    }

    //Tentativo di recuperare tipo file con toolbox ( Android )
    String
    contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(defaultAttachName));
    if (contentType == null) {
      contentType = URLConnection.guessContentTypeFromName(defaultAttachName);
      if (contentType == null) {
        MimeUtil.registerMimeDetector("eu.medsea.mimeutil.detector.ExtensionMimeDetector");
        contentType = MimeUtil.getMostSpecificMimeType(MimeUtil.getMimeTypes(defaultAttachName)).toString();
      }
    }

    return new Allegato(defaultAttachName, directorioSalvataggio.getAbsolutePath()
        + "/" + defaultAttachName, contentType, "");
  }

  private static String nomeFileAllegato(String nome) {
    if (nome == null) {
      return null;
    }
    // Keeps only the text after the last slash or backslash. For example, "..\\docs/a.txt" becomes
    // "a.txt", while "dir/", "." and ".." become "attach".
    String n = nome.substring(Math.max(nome.lastIndexOf('/'), nome.lastIndexOf('\\')) + 1);
    if (n.trim().length() == 0 || ".".equals(n) || "..".equals(n)) {
      n = "attach";
    }
    return n;
  }

  private String leggiContentId(AttachmentChunks attachment) {
    String retorno = null;
    // Returns the first chunk whose id is the attachment Content-ID property, or null if there is
    // none; that chunk is assumed to be a StringChunk.
    for (Chunk chunk : attachment.getChunks()) {
      if (chunk.getChunkId() == MAPIProperty.ATTACH_CONTENT_ID.id) {
        StringChunk chunkStr = (StringChunk) chunk;
        retorno = chunkStr.toString();
        break;
      }
    }
    return retorno;
  }

  /**
   * Writes the RTF text under the given name using the platform default encoding and describes it
   * as application/rtf with no Content-ID. The name is used as given, without passing through
   * nomeFileAllegato.
   */
  private Allegato processRtfBody(
      String rtfBody,
      File directorioSalvataggio,
      String defaultAttachName) throws IOException {
    File f = new File(directorioSalvataggio, defaultAttachName);

    OutputStream stream = null;

    try {
      stream = new FileOutputStream(f);
      stream.write(rtfBody.getBytes());
    }

    finally {
      if (stream != null) {
        stream.close();
      }
    }

    String contentType = "application/rtf";

    return new Allegato(defaultAttachName, directorioSalvataggio.getAbsolutePath()
        + "/" + defaultAttachName, contentType, null);
  }

  public Date getDataMessaggio() {
    return dataMessaggio;
  }

  public void setDataMessaggio(Date dataMessaggio) {
    this.dataMessaggio = dataMessaggio;
  }
}
