package com.nornetec.arielle.serialization;

/**
 * A result document that cannot be turned into models (or models into a document).
 */
public class SerializationException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public SerializationException(String message) {
    super(message);
  }
}
