package com.nornetec.arielle.csv;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The monitoring CSV format: UTF-8, ";" between cells, values holding ";" or a quote are quoted
 * with the quotes inside doubled.
 */
public final class CsvConstants {
    public static final Charset ENCODING = StandardCharsets.UTF_8;
    public static final char SEPARATOR_CHAR = ';';
    public static final char QUOTE_CHAR = '"';
    public static final String LINE_END = "\n";

    private CsvConstants() {
    }
}
