package com.nornetec.arielle.model.scores;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * A script read from a stream, such as an imported .fms resource. The stream is read to its end
 * and closed.
 */
public class ScriptStream extends ScriptSource {

  public ScriptStream(InputStream stream, String source) {
    super(readAndClose(stream, source), source);
  }

  private static byte[] readAndClose(InputStream stream, String source) {
    try (InputStream in = stream) {
      return ByteStreams.toByteArray(in);
    } catch (IOException e) {
      throw new UncheckedIOException("could not read score script " + source, e);
    }
  }
}
