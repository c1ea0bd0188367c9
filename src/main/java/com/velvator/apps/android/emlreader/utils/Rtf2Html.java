package com.velvator.apps.android.emlreader.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

public class Rtf2Html {
  // Gruppi che non contengono testo visibile
  private static final Set<String> GRUPPI_NASCOSTI = new HashSet<String>(Arrays.asList(
      "fonttbl", "colortbl", "stylesheet", "info", "pict", "header", "footer",
      "listtable", "listoverridetable", "revtbl", "rsidtbl", "generator", "xmlnstbl"));

  private StringBuilder html;
  private ByteArrayOutputStream byteEsadecimali;
  private Charset charset;

  // Il testo visibile dell'RTF come HTML
  public String stripRtfMarkup(String rtf) {
    html = new StringBuilder();
    byteEsadecimali = new ByteArrayOutputStream();
    charset = Charset.forName("windows-1252");
    Deque<Boolean> nascosto = new ArrayDeque<Boolean>();
    boolean salta = false;
    int ucSalto = 1;
    int daSaltare = 0;
    int i = 0;
    while (i < rtf.length()) {
      char c = rtf.charAt(i);
      if (c == '{') {
        nascosto.push(salta);
        i++;
      } else if (c == '}') {
        salta = nascosto.isEmpty() ? false : nascosto.pop();
        i++;
      } else if (c == '\\' && i + 1 < rtf.length()) {
        char s = rtf.charAt(i + 1);
        if (Character.isLetter(s)) {
          int j = i + 1;
          while (j < rtf.length() && Character.isLetter(rtf.charAt(j))) {
            j++;
          }
          String parola = rtf.substring(i + 1, j);
          int k = j;
          if (k < rtf.length() && rtf.charAt(k) == '-') {
            k++;
          }
          while (k < rtf.length() && Character.isDigit(rtf.charAt(k))) {
            k++;
          }
          Integer parametro = (k > j && !"-".equals(rtf.substring(j, k)))
              ? Integer.valueOf(rtf.substring(j, k)) : null;
          if (k < rtf.length() && rtf.charAt(k) == ' ') {
            k++;
          }
          i = k;
          if (GRUPPI_NASCOSTI.contains(parola)) {
            salta = true;
          } else if (salta) {
            continue;
          } else if (daSaltare > 0) {
            daSaltare--;
          } else if ("par".equals(parola) || "line".equals(parola)) {
            testo("<br>");
          } else if ("tab".equals(parola)) {
            testo("&#9;");
          } else if ("ansicpg".equals(parola) && Charset.isSupported("windows-" + parametro)) {
            charset = Charset.forName("windows-" + parametro);
          } else if ("uc".equals(parola) && parametro != null) {
            ucSalto = parametro;
          } else if ("u".equals(parola) && parametro != null) {
            testo(escape((char) (parametro < 0 ? parametro + 65536 : parametro)));
            daSaltare = ucSalto;
          }
        } else if (s == '*') {
          salta = true;
          i += 2;
        } else if (s == '\'' && i + 4 <= rtf.length()) {
          if (!salta) {
            if (daSaltare > 0) {
              daSaltare--;
            } else {
              byteEsadecimali.write(Integer.parseInt(rtf.substring(i + 2, i + 4), 16));
            }
          }
          i += 4;
        } else {
          if (!salta) {
            if (s == '~') {
              testo("&nbsp;");
            } else if (s == '_') {
              testo("-");
            } else if (s == '\\' || s == '{' || s == '}') {
              testo(escape(s));
            }
          }
          i += 2;
        }
      } else {
        if (!salta && c != '\r' && c != '\n') {
          if (daSaltare > 0) {
            daSaltare--;
          } else {
            testo(escape(c));
          }
        }
        i++;
      }
    }
    testo("");
    return html.toString();
  }

  // Aggiunge il testo dopo i byte \'hh in attesa, decodificati con la code page del documento
  private void testo(String t) {
    if (byteEsadecimali.size() > 0) {
      html.append(escape(new String(byteEsadecimali.toByteArray(), charset)));
      byteEsadecimali.reset();
    }
    html.append(t);
  }

  private static String escape(char c) {
    return escape(String.valueOf(c));
  }

  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
