package com.velvator.apps.android.emlreader.entity;

public class IndirizzoMail {
  private String indirizzo;
  private String nome;

  public IndirizzoMail(String indirizzo, String nome) {
    this.indirizzo = (indirizzo == null) ? "" : indirizzo;
    this.nome = (nome == null) ? "" : nome;
  }

  public String getNomeVisualizzato() {
    return "".equals(nome) ? indirizzo : nome;
  }

  public String getIndirizzoCompleto() {
    return indirizzo;
  }

  @Override
  public String toString() {
    if ("".equals(nome) || nome.equals(indirizzo)) {
      return indirizzo;
    }
    if ("".equals(indirizzo)) {
      return nome;
    }
    return nome + " <" + indirizzo + ">";
  }
}
