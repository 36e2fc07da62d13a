/*
 * Holds one immutable benchmark result: its result type, status, value, optional residual and the
 * pass it belongs to. Most Score accessors, such as name, unit, preset, base type and level type,
 * are derived from the result type and are hidden from Jackson, which builds instances through the
 * annotated five-argument constructor. A NaN residual means none was provided, and a pass index of
 * -1 marks a result over all passes.
 */
package com.nornetec.arielle.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.model.scores.Score;
import com.nornetec.arielle.model.testdbloaders.UnknownResultType;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.ResultBaseType;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class BenchmarkResult implements Score {

	private final ResultType resultType;
	private final Status status;
	private final double value;
	private final double residual;


	private final int passIndex;

	/**
	 * Unlike the shorter constructors, this one sets the residual to 0 rather than NaN, so
	 * isResidualProvided returns true for it.
	 */
	public BenchmarkResult() {
		this(-1, UnknownResultType.UNKNOWN, 0., Status.UNKNOWN, 0);
	}

	@JsonCreator
	public BenchmarkResult(@JsonProperty("passIndex") int passIndex,
			@JsonProperty("resultType") ResultType resultType,
			@JsonProperty("value") double value,
			@JsonProperty("status") Status status,
			@JsonProperty("residual") double residual) {
		this.passIndex = passIndex;
		this.resultType = resultType;
		this.value = value;
		this.status = status;
		this.residual = residual;
	}

	public BenchmarkResult(int passIndex, ResultType resultType) {
		this(passIndex, resultType, 0, Status.UNKNOWN, Double.NaN);
	}

	public BenchmarkResult(int passIndex, ResultType resultType, double value) {
		this(passIndex, resultType, value, Status.UNKNOWN, Double.NaN);
	}

	public BenchmarkResult(int passIndex, ResultType resultType, double value, Status status) {
		this(passIndex, resultType, value, status, Double.NaN);
	}

	public ResultType getResultType() {
		return resultType;
	}

	public Status getStatus() {
		return status;
	}

	@JsonIgnore
	public int getIntValue() {
		// Math.round rounds half up: 2.5 gives 3 and -2.5 gives -2.
		return (int) Math.round(value);
	}

	public int getPassIndex() {
		return passIndex;
	}

	@Override
	public double getValue() {
		return value;
	}

	public double getResidual() {
		return residual;
	}

	@JsonIgnore
	public boolean isResidualProvided() {
		// A direct comparison with Double.NaN would always be false, hence isNaN.
		return !Double.isNaN(residual);
	}

	@JsonIgnore
	@Override
	public String getStatusString() {
		return this.status.getName();
	}

	@JsonIgnore
	public ResultType getScoreKey() {
		return resultType;
	}

	@JsonIgnore
	public ResultBaseType getScoreType() {
		return resultType.getResultBaseType();
	}

	@JsonIgnore
	public ResultLevelType getScoreLevel() {
		return resultType.getResultLevelType();
	}

	@JsonIgnore
	public String getName() {
		return resultType.getUiName();
	}

	@JsonIgnore
	@Override
	public Preset getPreset() {
		return resultType.getPreset();
	}

	@JsonIgnore
	public String getUnit() {
		return resultType.getEnglishUnit();
	}

	@JsonIgnore
	public String getUnitForUi() {
		return resultType.getEnglishUnitForUi();
	}

	@JsonIgnore
	public List<? extends Score> getSubScores() {
		return ImmutableList.of();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(residual);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((status == null) ? 0 : status.hashCode());
		result = prime * result + ((resultType == null) ? 0 : resultType.hashCode());
		// The hash uses the rounded value while equals compares the exact value; equal results
		// always round alike, so the contract holds, and values such as 1.2 and 1.4 simply share a
		// hash. passIndex is in neither method, so identical data from different passes compares
		// equal.
		result = prime * result + (int) Math.round(value);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// instanceof lets subclass instances compare equal to this class.
		if (!(obj instanceof BenchmarkResult))
			return false;
		BenchmarkResult other = (BenchmarkResult) obj;
		// Comparing bit patterns makes two NaN residuals equal, which matters because the shorter
		// constructors default the residual to NaN.
		if (Double.doubleToLongBits(residual) != Double.doubleToLongBits(other.residual))
			return false;
		if (status != other.status)
			return false;
		if (resultType != other.resultType)
			return false;
		if (value != other.value)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "BenchmarkResult [resultType=" + resultType + ", status=" + status + ", value=" + value + ", residual="
				+ residual + "]";
	}

	public boolean isOverAllPasses() {
		return passIndex == -1;
	}
}
