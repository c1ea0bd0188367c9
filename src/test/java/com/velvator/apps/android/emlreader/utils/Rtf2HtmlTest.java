package com.velvator.apps.android.emlreader.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Rtf2HtmlTest {
  private final Rtf2Html rtf2Html = new Rtf2Html();

  @Test
  public void saltaIGruppiSenzaTesto() {
    assertEquals("Visible", rtf2Html.stripRtfMarkup("{\\rtf1{\\fonttbl{\\f0 Arial;}}{\\colortbl;\\red0\\green0\\blue0;}"
        + "{\\stylesheet{\\s0 Normal;}}{\\info{\\title T}}{\\*\\generator W}{\\pict 89504e}\\b Visible\\b0}"));
  }

  @Test
  public void decodificaEdEscape() {
    assertEquals("a&lt;b &amp; c&gt;d \u00e8 \u20ac {x}\\",
        rtf2Html.stripRtfMarkup("{\\rtf1 a<b & c>d \\'e8 \\u8364? \\{x\\}\\\\}"));
    assertEquals("\u041f", rtf2Html.stripRtfMarkup("{\\rtf1\\ansi\\ansicpg1251 \\'cf}"));
  }

  @Test
  public void aCapo() {
    assertEquals("uno<br>due<br>trequattro", rtf2Html.stripRtfMarkup("{\\rtf1 uno\\par due\\line tre\r\nquattro}"));
  }
}
