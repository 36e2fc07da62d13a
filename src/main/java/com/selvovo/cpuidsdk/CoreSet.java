/*
 * Holds a group of cores: their count, name, revision and minimum and maximum clock frequencies.
 */
package com.selvovo.cpuidsdk;

public class CoreSet {

	public int m_iNbCores, m_iMinClockFrequency, m_iMaxClockFrequency;

	public String szGetProcessorID() {
		return "";
	}

	public String szGetProcessorID_2() {
		return "";
	}

	public String m_szName, m_szRevision;

	/**
	 * Frequencies default to -1 and the count to 0.
	 */
	public CoreSet() {
		m_iNbCores = 0;
		m_szName = "";
		m_szRevision = "";
		m_iMinClockFrequency = -1;
		m_iMaxClockFrequency = -1;
	}
};
