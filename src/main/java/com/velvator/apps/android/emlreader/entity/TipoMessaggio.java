package com.velvator.apps.android.emlreader.entity;

public enum TipoMessaggio {
  EML, WINMAIL, PST, MSG
}
