/*
 * Immutable record of one settings validation problem: an error kind, a free-text detail and an
 * optional ValueSet, with a toString for log output.
 */
package com.nornetec.arielle.util;

import com.nornetec.arielle.model.structure.ValueSet;

public class ValidationError {

    public enum ErrorType { INVALID_SETTING, MISSING_SETTING, UNKNOWN_SETTING }

    private final ErrorType errorType;
    private final String extraInformation;
    /**
     * Null when the two-argument constructor is used, so callers of getValueSet must allow for
     * null.
     */
    private final ValueSet valueSet;

    public ValidationError(ErrorType errorType, String extraInformation) {
        this(errorType, extraInformation, null);
    }

    public ValidationError(ErrorType errorType, String extraInformation, ValueSet valueSet) {
        this.errorType = errorType;
        this.extraInformation = extraInformation;
        this.valueSet = valueSet;
    }

    public ValueSet getValueSet() {
        return valueSet;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getExtraInformation() {
        return extraInformation;
    }

    @Override
    public String toString() {
        return "ValidationError{" +
                "errorType=" + errorType +
                ", extraInformation='" + extraInformation + '\'' +
                ", valueSet=" + valueSet +
                '}';

    }
}
