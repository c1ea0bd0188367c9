package com.velvator.apps.android.emlreader.utils;

import com.pff.PSTException;
import com.pff.PSTFile;
import com.pff.PSTFolder;
import com.pff.PSTMessage;
import com.pff.PSTObject;

import java.io.IOException;

public class PstReader {
  private String pathName;

  public PstReader(String pathName) {
    this.pathName = pathName;
  }

  // L'albero delle cartelle, una riga per cartella rientrata per profondita',
  // con mittente e oggetto di ogni messaggio sotto la sua cartella
  public String getTree() {
    StringBuilder albero = new StringBuilder();
    PSTFile pstFile = null;
    try {
      pstFile = new PSTFile(pathName);
      aggiungiCartella(pstFile.getRootFolder(), "", albero);
    } catch (Exception e) {
      albero.append("Cannot read the PST file: ").append(e.getMessage()).append('\n');
    } finally {
      if (pstFile != null) {
        try {
          pstFile.close();
        } catch (IOException e) {
        }
      }
    }
    return albero.toString();
  }

  private void aggiungiCartella(PSTFolder cartella, String rientro, StringBuilder albero)
      throws PSTException, IOException {
    albero.append(rientro).append(cartella.getDisplayName()).append('\n');
    if (cartella.getContentCount() > 0) {
      PSTObject figlio = cartella.getNextChild();
      while (figlio != null) {
        if (figlio instanceof PSTMessage) {
          PSTMessage messaggio = (PSTMessage) figlio;
          // java-libpst lascia il terminatore \0 in fondo alle stringhe
          albero.append(rientro).append("  - ").append(messaggio.getSenderName().trim())
              .append(": ").append(messaggio.getSubject().trim()).append('\n');
        }
        figlio = cartella.getNextChild();
      }
    }
    if (cartella.hasSubfolders()) {
      for (PSTFolder sottoCartella : cartella.getSubFolders()) {
        aggiungiCartella(sottoCartella, rientro + "  ", albero);
      }
    }
  }
}
