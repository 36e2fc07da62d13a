/*
 * Reads UTF-8 delimited text whose first line is a header and whose other lines are records,
 * splitting on separators outside quotes and unquoting each cell. Each parse method reads the
 * header first, then any records, and closes the reader in a finally block, so an instance
 * supports one parse call. The header field is shared state: getSeriesKeys builds one SeriesKey
 * per header column, and parseMonitoringData uses those keys to file each record's values as
 * samples.
 */
package com.nornetec.arielle.csv;

import com.nornetec.arielle.monitoring.MonitoringData;
import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.arielle.monitoring.SeriesKeyUtil;
import com.nornetec.arielle.util.StringUtils;
import com.google.common.collect.ImmutableList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvReader {

	private final static Logger	logger	= LoggerFactory.getLogger(CsvReader.class);

	/**
	 * Closed by every parse method once it finishes, even on failure.
	 */
	private final BufferedReader	bufferedReader;

	/**
	 * Set by parseColumnsHeader; an empty array when the first line is missing or empty.
	 */
	private String[]				header;
	private int						lineNumber;

	public CsvReader(final InputStream inputStream) {
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 must be supported on every Java platform, so this exception is not expected in
			// practice.
			throw new RuntimeException("Error reading CSV.", e);
		}
	}

	public CsvReader(final File filePath) throws FileNotFoundException {
		try {
			InputStreamReader streamReader = new InputStreamReader(new FileInputStream(filePath), "UTF-8");
			bufferedReader = new BufferedReader(streamReader);

		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Error reading CSV.", e);
		}
	}

	public Iterable<String[]> parseRecords() throws IOException {
		String[] values;

		final List<String[]> records = new ArrayList<String[]>();
		try {
			// The header line is consumed first, so the returned records exclude it.
			parseColumnsHeader();
			while ((values = parseRecord()) != null) {
				records.add(values);
			}
		} finally {
			close();
		}
		return records;
	}

	public MonitoringData parseMonitoringData(final int maxSamples) throws IOException {
		try {
			parseColumnsHeader();

			final MonitoringData monitoringData = new MonitoringData(getSeriesKeys());

			String[] values;

			ImmutableList<SeriesKey> seriesKeys = getSeriesKeys();
			int samples = 0;
			// A maxSamples of 0 or less means no limit; with 2, records 0 and 1 are stored, then a
			// third line is read and the loop stops.
			while ((values = parseRecord()) != null && (maxSamples <= 0 || samples < maxSamples)) {
				// Values beyond the header width are dropped, and columns missing from a short row
				// get no sample for that row.
				for (int i = 0; i < Math.min(seriesKeys.size(), values.length); i++) {
					monitoringData.addSample(samples, seriesKeys.get(i), values[i]);
				}

				samples++;
			}

			return monitoringData;
		} finally {
			close();
		}
	}

	public ImmutableList<SeriesKey> parseSeriesKeys() throws IOException {
		try {
			parseColumnsHeader();
		} finally {
			close();
		}
		// The header survives closing, so keys can still be built afterwards.
		return getSeriesKeys();
	}

	private void close() {
		try {
			bufferedReader.close();
		} catch (IOException e) {
			// Close failures are only logged, so they never replace an earlier exception or a
			// successful result.
			logger.error("Closing readers", e);
		}
	}

	private void parseColumnsHeader() throws IOException {

		String line = readLine();
		// At end of input readLine returns null, which split turns into an empty array.
		header = split(line, 0);
	}

	private String[] parseRecord() throws IOException {
		final String line = readLine();
		if (line != null) {
			final String[] values = split(line, lineNumber);
			lineNumber++;
			return values;
		}
		return null;
	}

	static String[] split(final String line, int lineNumber) {
		if (StringUtils.isEmptyOrNull(line))
			return new String[0];

		// Splits only on separators followed by an even number of quotes up to the end of the
		// line, that is, separators outside quotes; limit -1 keeps trailing empty fields. With a
		// comma separator, a,"b,c", gives a, "b,c" and an empty field.
		String[] split = line.split(CsvConstants.SEPARATOR_CHAR + "(?=([^\"]*\"[^\"]*\")*[^\"]*$)", -1);

		for (int i = 0; i < split.length; i++) {
			split[i] = removeQuotes(split[i], lineNumber);
		}
		return split;
	}

	public String readLine() throws IOException {
		return bufferedReader.readLine();
	}

	/**
	 * Removes double quotes from one value of one cell. If there are double
	 * quotes inside a string, they must be duplicated inside value: e.g.
	 * 
	 * <pre>
	 * My ""value""
	 * </pre>
	 * 
	 * @param value
	 * @param lineNumber
	 * @return the unquoted value, or null if the value is null or empty
	 */
	public static String removeQuotes(String value, int lineNumber) {
		// An empty cell becomes null rather than an empty string.
		if (value == null || value.length() == 0)
			return null;

		if (value.charAt(0) == CsvConstants.QUOTE_CHAR) {
			// A quoted value must end with a quote; the outer pair is stripped, and each doubled
			// quote inside stands for one quote.
			if (value.charAt(value.length() - 1) != CsvConstants.QUOTE_CHAR) {
				throw new IllegalArgumentException("Ending quote missing on a column on line " + lineNumber);
			}
			value = value.substring(1, value.length() - 1);

			//replace "" to "
			String[] split;
			if (value.contains("\"")) {
				// Limit -1 keeps empty pieces, so doubled quotes at either edge survive: My
				// ""value"" splits into "My ", "value" and "", and joining with a quote gives My
				// "value".
				split = value.split("\"\"", -1);
				for (String string : split) {
					if (string.contains("\"")) {
						// A piece still holding a quote means a lone, undoubled quote inside the
						// value.
						throw new IllegalArgumentException("Quote incorrectly quoted on a column on line " + lineNumber);
					}
				}

				value = StringUtils.join("\"", split);
			}

		} else if (value.contains("\"")) {
			throw new IllegalArgumentException("Data contains quotes but whole column entry is not quoted on line "
					+ lineNumber);
		}
		return value;
	}

	private SeriesKey getSeriesKey(String name) {
		return SeriesKeyUtil.parseByName(name);
	}

	public ImmutableList<SeriesKey> getSeriesKeys() {
		ImmutableList.Builder<SeriesKey> builder = ImmutableList.builder();
		// The header must already be set by a parse call; iterating a null array throws
		// NullPointerException.
		for (String col : header) {
			builder.add(getSeriesKey(col));
		}

		return builder.build();
	}
}
