/*
 * Pairs a single number with a ResultType, which takes part in equality, hashing and the toString
 * text in addition to the parent's own equality check.
 */
package com.nornetec.arielle.model.scores;

import com.nornetec.arielle.model.types.ResultType;

import java.util.Locale;

public class FmTypedVariable extends FmSingleValueVariable {

    private ResultType type;

    public FmTypedVariable(Number number, ResultType type) {
        super(number);
        this.type = type;
    }

    @Override
    public boolean isArray() {
        return false;
    }

    public ResultType getType() {
        return type;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%s (%s) ", getNumber(), type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FmTypedVariable)) return false;
        if (!super.equals(o)) return false;

        FmTypedVariable that = (FmTypedVariable) o;

        // type is compared with ==, so two instances match only when they hold the same ResultType
        // reference and the parent's equals also agrees.
        return type == that.type;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }
}
