/*
 * Helpers for reading device information: bit arithmetic, root checks through su, system
 * properties through getprop, single values from system files, and a text dump of the ABIs plus
 * /proc/cpuinfo. Most readers catch errors and return -1, "" or false instead of throwing.
 */
package com.selvovo.cpuidsdk;

import android.os.Build;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Scanner;

public class SystemUtils {
	public static final String TAG = "SystemUtils";

	/**
	 * Round up a value to the next highest power of 2.
	 * 
	 * @param num
	 *            number in
	 * @return The rounded up value.
	 */
	public int Next_Highest_Pow2(int num) {
		// Subtracting first keeps exact powers: 8 becomes 7, stays 7 and returns 8, while 5
		// becomes 4, spreads to 7 and returns 8. Shifts of 1, 2, 4, 8 and 16 copy the top set bit
		// into every lower bit; 0 gives 0.
		num--;

		int i = 1;
		while (i < (4 * 8)) {
			num |= num >> i;
			i *= 2;
		}

		num++;

		return num;
	}

	/* Pack four little endian bytes to an int */
	public int ByteToInt(byte[] bytes, int offset) {
		// The byte at offset is the lowest, so {0x01, 0x02, 0x00, 0x00} gives 513. Masking with
		// 0xFF stops negative bytes from sign-extending into the higher bits. offset+3 must lie
		// within the array.
		int val = 0, i, move;

		for (i = 0, move = 0; i < 4; i++, move += 8)
			val += (bytes[offset + i] & 0xFF) << move;

		return val;
	}

	/**
	 * Runs su, sends id and exit, waits, and returns true only when the first output line shows
	 * uid 0 or root. Exit code 255 is taken as refused. Any exception gives false, and the finally
	 * block closes the streams and destroys the process.
	 */
	public boolean doRootOperation() {
		Process process = null;
		DataOutputStream os = null;
		DataInputStream is = null;
		String uid = null;
		try {

			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("id\n");
			os.writeBytes("exit\n");
			os.flush();

			try {
				process.waitFor();
				if (process.exitValue() != 255) {
					is = new DataInputStream(process.getInputStream());
					uid = is.readLine();
					if (uid == null || uid.length() <= 0)
						return false;

					if (uid.contains("uid=0(") || uid.contains("(root)")) {
						return true;
					}
				}
			} catch (InterruptedException e) {
			}

		} catch (IOException e) {

		} finally {
			try {
				if (os != null)
					os.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
			if (process != null)
				process.destroy();
		}

		return false;
	}

	public String getSystemProperty(String propName) {
		String line = "";
		Process process = null;
		try {
			// Returns the first output line of getprop: null when the command prints nothing, and
			// "" on an exception.
			process = Runtime.getRuntime().exec("getprop " + propName);
			BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
			line = input.readLine();
			input.close();
			return line;
		} catch (Exception e) {
			return line;
		} finally {
			closeAndDestroy(process);
		}
	}

	private static void closeAndDestroy(Process process) {
		if (process != null) {
			try {
				process.getInputStream().close();
			} catch (IOException ignored) {
			}
			process.destroy();
		}
	}

	public int readSystemFileAsInt(final String pSystemFile) throws Exception {
		try {
			// Any failure, including a missing file or a non-numeric line, returns -1 rather than
			// throwing.
			BufferedRandomAccessFile systemFile = new BufferedRandomAccessFile(
					pSystemFile, "r", 1024);
			String line = systemFile.getNextLine();
			systemFile.close();
			return Integer.parseInt(line);
		} catch (Exception e) {
			return -1;
		}
	}

	public int readSystemFileAsInt2(final String pSystemFile) throws Exception {
		Process process = null;
		try {
			process = new ProcessBuilder(
					"/system/bin/cat", pSystemFile).start();
			// readFully joins lines with no separator, so "12\n34" parses as 1234.
			return Integer.parseInt(readFully(process.getInputStream()));
		} catch (Exception e) {
			return -1;
		} finally {
			closeAndDestroy(process);
		}
	}

	public String readSystemFileAsString(final String pSystemFile)
			throws Exception {
		try {
			// RandomAccessFile.readLine maps each byte to one char without charset decoding; any
			// failure gives "".
			RandomAccessFile raf = new RandomAccessFile(pSystemFile, "r");
			String line = raf.readLine();
			raf.close();
			return line;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * null gives "". Otherwise it reads 1024-char chunks decoded as UTF-8. The stream is closed in
	 * finally even when reading fails, and the IOException then propagates.
	 */
	public String convertStreamToString(InputStream is) throws IOException {
		if (is != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is,
						"UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				is.close();
			}
			return writer.toString();
		} else {
			return "";
		}
	}

	public String get_cpu_info() {

		StringBuffer info_buffer = new StringBuffer();
		info_buffer.append("abi : ").append(Build.CPU_ABI).append("\n");
		info_buffer.append("abi2 : ").append(Build.CPU_ABI2).append("\n");
		info_buffer.append("supported abis : ")
				.append(Arrays.toString(Build.SUPPORTED_ABIS)).append("\n");
		info_buffer.append("supported 32-bit abis : ")
				.append(Arrays.toString(Build.SUPPORTED_32_BIT_ABIS))
				.append("\n");
		info_buffer.append("supported 64-bit abis : ")
				.append(Arrays.toString(Build.SUPPORTED_64_BIT_ABIS))
				.append("\n");

		// An IOException while reading keeps the lines already appended.
		File file = new File("/proc/cpuinfo");
		if (file.exists()) {
			BufferedReader br;
			try {
				br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
				String aLine;
				while ((aLine = br.readLine()) != null) {
					info_buffer.append(aLine + "\n");
				}
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return info_buffer.toString();
	}

	public boolean isDeviceRooted() {

		Process p = null;
		try {
			// Only checks that su can be started; unlike doRootOperation it never inspects the
			// uid.
			p = Runtime.getRuntime().exec("su");
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (p != null) {
				try {
					p.destroy();
				} catch (Exception ignored) {
					/* -- IGNORED -- */
				}
			}
		}
	}

	public String readFully(InputStream is) throws IOException {
		StringBuilder sb = new StringBuilder();

		// Lines are appended without newline characters.
		Scanner s = new Scanner(is);
		while (s.hasNextLine()) {
			sb.append(s.nextLine());
		}
		return sb.toString();
	}
}
