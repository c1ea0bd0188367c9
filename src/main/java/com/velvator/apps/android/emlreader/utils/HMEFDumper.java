package com.velvator.apps.android.emlreader.utils;

import org.apache.poi.hmef.HMEFMessage;
import org.apache.poi.hmef.attribute.MAPIAttribute;
import org.apache.poi.hmef.attribute.TNEFAttribute;
import org.apache.poi.hmef.attribute.TNEFMAPIAttribute;
import org.apache.poi.util.HexDump;
import org.apache.poi.util.LittleEndian;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

// Elenca gli attributi di un flusso TNEF (winmail.dat) come testo
public class HMEFDumper {
  private static final int LUNGHEZZA_TRONCATA = 48;

  private InputStream inp;
  private boolean truncatePropertyData;

  public HMEFDumper(InputStream inp) throws IOException {
    this.inp = inp;
    // Un flusso TNEF comincia con la firma, seguita dalla chiave a 2 byte
    int firma = LittleEndian.readInt(inp);
    if (firma != HMEFMessage.HEADER_SIGNATURE) {
      throw new IllegalArgumentException("TNEF signature not found: 0x" + Integer.toHexString(firma));
    }
    LittleEndian.readUShort(inp);
  }

  public void setTruncatePropertyData(boolean truncatePropertyData) {
    this.truncatePropertyData = truncatePropertyData;
  }

  public String dumpString() throws IOException {
    StringBuilder dump = new StringBuilder();
    int livello;
    while ((livello = inp.read()) != -1) {
      TNEFAttribute attributo = TNEFAttribute.create(inp);
      dump.append("Level ").append(livello).append(" : ").append(attributo.getProperty())
          .append(" : Type ").append(attributo.getType()).append(" : ")
          .append(dati(attributo.getData())).append('\n');
      if (attributo instanceof TNEFMAPIAttribute) {
        for (MAPIAttribute mapi : ((TNEFMAPIAttribute) attributo).getMAPIAttributes()) {
          dump.append("  ").append(mapi.getProperty()).append(" : Type ").append(mapi.getType())
              .append(" : ").append(dati(mapi.getData())).append('\n');
        }
      }
    }
    return dump.toString();
  }

  private String dati(byte[] dati) {
    if (truncatePropertyData && dati.length > LUNGHEZZA_TRONCATA) {
      return HexDump.toHex(Arrays.copyOf(dati, LUNGHEZZA_TRONCATA)) + "...";
    }
    return HexDump.toHex(dati);
  }
}
