/*
 * Pairs a benchmark test version with the run type that says whether it is selected to run. The
 * run type defaults to UNKNOWN unless one is given, and the selection queries and
 * getTestAndPresetType forward to the run type and the version. Equality and hash use both fields.
 */
package com.nornetec.arielle.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.TestRunType;

public class BenchmarkTestInfoItem {

	public BenchmarkTestInfoItem() {}

	public BenchmarkTestInfoItem(BenchmarkTestVersion benchmarkTestVersion) {
		this.benchmarkTestVersion = benchmarkTestVersion;
	}

	public BenchmarkTestInfoItem(BenchmarkTestVersion benchmarkTestVersion,
								 TestRunType testRunType) {
		this.benchmarkTestVersion = benchmarkTestVersion;
		this.testRunType = testRunType;
	}

	private BenchmarkTestVersion benchmarkTestVersion;
	/**
	 * This is the default for the constructors that take no run type; the selection methods call
	 * into it, so it must not be set to null.
	 */
	private TestRunType testRunType = TestRunType.UNKNOWN;

	public BenchmarkTestVersion getBenchmarkTestVersion() {
		return benchmarkTestVersion;
	}

	public void setBenchmarkTestVersion(BenchmarkTestVersion benchmarkTestVersion) {
		this.benchmarkTestVersion = benchmarkTestVersion;
	}

	public TestRunType getTestRunType() {
		return testRunType;
	}

	public TestAndPresetType getTestAndPresetType() {
		// Throws NullPointerException when no version is set, as after the no-argument
		// constructor.
		return getBenchmarkTestVersion().getTestAndPresetType();
	}

	public void setTestRunType(TestRunType testRunType) {
		this.testRunType = testRunType;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((benchmarkTestVersion == null) ? 0 : benchmarkTestVersion.hashCode());
		result = prime * result + ((testRunType == null) ? 0 : testRunType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BenchmarkTestInfoItem other = (BenchmarkTestInfoItem) obj;
		if (benchmarkTestVersion == null) {
			if (other.benchmarkTestVersion != null)
				return false;
		} else if (!benchmarkTestVersion.equals(other.benchmarkTestVersion))
			return false;
		if (testRunType != other.testRunType)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "[benchmarkTestVersion=" + benchmarkTestVersion
				+ ", testRunType=" + testRunType + "]";
	}

	/**
	 * Only this query is hidden from Jackson; isSelectedToRun is a public boolean getter and is
	 * serialized as selectedToRun.
	 */
	@JsonIgnore
	public boolean isExplicitlySelectedToRun() {
		return getTestRunType().isExplicitlySelectedToRun();
	}

	public boolean isSelectedToRun() {
		return getTestRunType().isSelectedToRun();
	}
}
