/*
 * Holds one cache level's count, level number, type and size as public fields.
 */
package com.selvovo.cpuidsdk;

public class CacheLevel {

	public int m_iLevel, m_iNbCaches, m_iSize, m_iType;

	/** Creates a cache level description */
	public CacheLevel(int Nb, int Level, int Type, int Size) {
		m_iLevel = Level;
		m_iNbCaches = Nb;
		m_iSize = Size;
		m_iType = Type;
	}

	/**
	 * Every field starts at -1 here.
	 */
	public CacheLevel() {
		m_iLevel = -1;
		m_iNbCaches = -1;
		m_iSize = -1;
		m_iType = -1;
	}
}
