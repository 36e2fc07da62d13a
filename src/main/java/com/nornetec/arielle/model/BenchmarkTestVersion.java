/*
 * Names a test-and-preset type together with an optional version that can be changed later. Both
 * constructors reject the UNKNOWN placeholder type with the IllegalArgumentException thrown by
 * Preconditions.checkArgument. Because version is mutable and part of hashCode, changing it on an
 * instance already stored in a hash set or used as a map key alters its hash.
 */
package com.nornetec.arielle.model;

import com.nornetec.arielle.model.testdbloaders.UnknownTestAndPresetType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.google.common.base.Preconditions;

public class BenchmarkTestVersion {

	private final TestAndPresetType testAndPresetType;
	private Version version;

	public BenchmarkTestVersion(TestAndPresetType testAndPresetType, Version version) {
		// The check is by identity, so only that exact constant is rejected; null passes.
		Preconditions.checkArgument(testAndPresetType != UnknownTestAndPresetType.UNKNOWN);
		this.testAndPresetType = testAndPresetType;
		this.version = version;
	}

	public BenchmarkTestVersion(TestAndPresetType testAndPresetType) {
		Preconditions.checkArgument(testAndPresetType != UnknownTestAndPresetType.UNKNOWN);
		// Leaves version null until setVersion is called; equals and hashCode handle the null.
		this.testAndPresetType = testAndPresetType;
	}

	public TestAndPresetType getTestAndPresetType() {
		return testAndPresetType;
	}

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) {
		this.version = version;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((testAndPresetType == null) ? 0 : testAndPresetType.hashCode());
		result = prime * result + ((version == null) ? 0 : version.hashCode());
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
		BenchmarkTestVersion other = (BenchmarkTestVersion) obj;
		if (testAndPresetType == null) {
			if (other.testAndPresetType != null)
				return false;
		} else if (!testAndPresetType.equals(other.testAndPresetType))
			return false;
		if (version == null) {
			if (other.version != null)
				return false;
		} else if (!version.equals(other.version))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "[testAndPresetType=" + testAndPresetType
				+ ", version=" + version + "]";
	}

}
