package com.velvator.apps.android.emlreader.entity;

public class Allegato {
  private String nome;
  private String pathName;
  private String mimeType;
  private String contentId;

  public Allegato(String nome, String pathName, String mimeType, String contentId) {
    this.nome = nome;
    this.pathName = pathName;
    this.mimeType = mimeType;
    this.contentId = contentId;
  }

  public String getNome() {
    return nome;
  }

  public String getPathName() {
    return pathName;
  }

  public String getMimeType() {
    return mimeType;
  }

  public String getContentId() {
    return contentId;
  }

  @Override
  public String toString() {
    return nome;
  }
}
