package com.velvator.apps.android.emlreader.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

  public static File getDirectoryCache(Context context) {
    return context.getCacheDir();
  }

  // Cancella il contenuto della directory; se eliminaDirectory anche la directory stessa
  public static void svuotaDirectory(File directory, boolean eliminaDirectory) {
    File[] files = directory.listFiles();
    if (files != null) {
      for (File file : files) {
        if (file.isDirectory()) {
          svuotaDirectory(file, true);
        } else {
          file.delete();
        }
      }
    }
    if (eliminaDirectory) {
      directory.delete();
    }
  }

  public static void copyFile(File sorgente, File destinazione) throws IOException {
    InputStream in = new FileInputStream(sorgente);
    try {
      OutputStream out = new FileOutputStream(destinazione);
      try {
        byte[] buffer = new byte[8192];
        int letti;
        while ((letti = in.read(buffer)) > 0) {
          out.write(buffer, 0, letti);
        }
      } finally {
        out.close();
      }
    } finally {
      in.close();
    }
  }

  public static String getFileNameWithoutExtension(String fileName) {
    if (fileName == null) {
      return null;
    }
    int punto = fileName.lastIndexOf('.');
    if (punto <= fileName.lastIndexOf(File.separatorChar)) {
      return fileName;
    }
    return fileName.substring(0, punto);
  }
}
