package com.velvator.apps.android.emlreader.utils;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class HMEFDumperTest {

  @Test(expected = IllegalArgumentException.class)
  public void rifiutaUnFlussoCheNonETnef() throws Exception {
    new HMEFDumper(new ByteArrayInputStream("From: anna@example.com\r\n".getBytes()));
  }
}
