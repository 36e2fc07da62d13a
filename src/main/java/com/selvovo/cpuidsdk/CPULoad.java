package com.selvovo.cpuidsdk;

import java.io.RandomAccessFile;

/**
 * Overall CPU usage from the "cpu" line of /proc/stat, over the time between two getUsage calls.
 */
public class CPULoad {
	/**
	 * Percent busy over the last interval; 0 before there is one.
	 */
	public long m_lUsage;

	private long m_lLastTotal;
	private long m_lLastIdle;

	public CPULoad() {
		getUsage();
	}

	public void getUsage() {
		try {
			RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
			String line = reader.readLine();
			reader.close();
			// "cpu  user nice system idle iowait irq softirq steal ..."
			String[] fields = line.trim().split("\\s+");
			long total = 0;
			for (int i = 1; i < fields.length; i++) {
				total += Long.parseLong(fields[i]);
			}
			long idle = Long.parseLong(fields[4]) + (fields.length > 5 ? Long.parseLong(fields[5]) : 0);
			long dTotal = total - m_lLastTotal;
			if (m_lLastTotal > 0 && dTotal > 0) {
				m_lUsage = 100 * (dTotal - (idle - m_lLastIdle)) / dTotal;
			}
			m_lLastTotal = total;
			m_lLastIdle = idle;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
