package com.nornetec.arielle.quirks;

/**
 * Where a result document is being read. Some quirks are skipped for files that a recent client
 * wrote.
 */
public enum SerializingContext {
  CLIENT,
  SERVER
}
