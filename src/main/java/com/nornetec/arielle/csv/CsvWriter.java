package com.nornetec.arielle.csv;

import com.nornetec.arielle.monitoring.MonitoringData;
import com.nornetec.arielle.monitoring.Series;
import com.nornetec.arielle.monitoring.SeriesKey;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

/**
 * Writes monitoring data in the form {@link CsvReader} reads: a header of series key names, then
 * one row per sample with an empty cell for a missing sample. The stream is flushed, not closed.
 */
public class CsvWriter {

    private final Writer writer;
    private final MonitoringData data;

    public CsvWriter(OutputStream outputStream, MonitoringData data) {
        this.writer = new OutputStreamWriter(outputStream, CsvConstants.ENCODING);
        this.data = data;
    }

    public void write() throws IOException {
        writeHeader();
        writeData(0);
    }

    public void writeHeader() throws IOException {
        StringBuilder line = new StringBuilder();
        for (SeriesKey key : data.getSeriesMap().keySet()) {
            appendCell(line, key.getName());
        }
        writeLine(line);
    }

    /**
     * Writes the rows from firstRow on, e.g. the rows added since the ones already in the file.
     */
    public void writeData(int firstRow) throws IOException {
        Map<SeriesKey, Series> seriesMap = data.getSeriesMap();
        int rows = data.getSampleCount();
        for (int row = firstRow; row < rows; row++) {
            StringBuilder line = new StringBuilder();
            for (Series series : seriesMap.values()) {
                appendCell(line, series.getValue(row));
            }
            writeLine(line);
        }
        writer.flush();
    }

    private void writeLine(StringBuilder line) throws IOException {
        // The separator appended after the last cell is dropped.
        if (line.length() > 0) {
            line.setLength(line.length() - 1);
        }
        writer.write(line.append(CsvConstants.LINE_END).toString());
        writer.flush();
    }

    private static void appendCell(StringBuilder line, String value) {
        if (value != null) {
            if (value.indexOf(CsvConstants.SEPARATOR_CHAR) >= 0 || value.indexOf(CsvConstants.QUOTE_CHAR) >= 0) {
                String quote = String.valueOf(CsvConstants.QUOTE_CHAR);
                line.append(quote).append(value.replace(quote, quote + quote)).append(quote);
            } else {
                line.append(value);
            }
        }
        line.append(CsvConstants.SEPARATOR_CHAR);
    }
}
