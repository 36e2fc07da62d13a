/*
 * Plain data holder for one system-on-chip: CPU naming and clock values, up to three core sets,
 * GPU readings and a list of cache levels, with -1 or "" as unknown. iGetNbCores derives the total
 * core count from the core sets.
 */
package com.selvovo.cpuidsdk;

import java.util.ArrayList;

public class Soc {
	// Proc Info :
	public String m_szProcInfoName = "";
	public String m_szName = "";
	public String m_szCodename = "";
	public String m_szSubModel = "";
	public String m_szArchitecture = "";
	public String m_szArchitecture_2 = "";
	public int m_iID = 0;
	/**
	 * Defaults to 1, and is the fallback count in iGetNbCores.
	 */
	public int m_iNbCPUs = 1;
	public int m_iProcess = -1;
	public int m_iLogo_ID = 0;
	public int[] m_iCoreFrequency = null;
	public int m_iMaxClockFrequency = -1;
	public int m_iMinClockFrequency = -1;

	public int m_big_LITTLE = 0;
	public CoreSet m_CoreSet_0 = null;
	public CoreSet m_CoreSet_1 = null;
	public CoreSet m_CoreSet_2 = null;
	public int m_iNbClusters = 0;
	public CoreSet m_Clusters[] = new CoreSet[3];

	// GPU Info :
	public String m_szGPUVendor = "";
	public String m_szGPURenderer = "";
	public int m_iGPUFrequency = -1;
	public int m_iMaxGPUFrequency = -1;
	public int m_iGPULoad = -1;

	// Caches info :
	public ArrayList<CacheLevel> m_Caches;

	public Soc() {
		m_Clusters[2] = null;
		m_Clusters[1] = null;
		m_Clusters[0] = null;

		m_szGPUVendor = "";
		m_szGPURenderer = "";
		m_iGPUFrequency = -1;
		m_iMaxGPUFrequency = -1;
		m_iGPULoad = -1;
		m_Caches = new ArrayList<CacheLevel>();
	}

	/**
	 * Sums the positive core counts of the three core sets. m_CoreSet_0 is read without a null
	 * check, so it must be set first. Sets of 4 and 4 with the third null give 8; if every count
	 * is zero or negative the result is m_iNbCPUs.
	 */
	public int iGetNbCores() {
		int iNbCores = 0;

		//Note: we must know NB cores per clusters :
		if(m_CoreSet_0.m_iNbCores > 0)
		{
			iNbCores = m_CoreSet_0.m_iNbCores;
		}
		if(m_CoreSet_1 != null)
		{
			if(m_CoreSet_1.m_iNbCores > 0)
			{
				iNbCores += m_CoreSet_1.m_iNbCores;
			}
		}
		if(m_CoreSet_2 != null)
		{
			if(m_CoreSet_2.m_iNbCores > 0)
			{
				iNbCores += m_CoreSet_2.m_iNbCores;
			}
		}

		if (iNbCores <= 0)
			iNbCores = m_iNbCPUs;

		return iNbCores;
	}
}
