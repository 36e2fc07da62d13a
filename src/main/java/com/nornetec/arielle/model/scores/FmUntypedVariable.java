/*
 * Pairs a single number with a name string, which takes part in equality, hashing and the toString
 * text after the parent's own checks.
 */
package com.nornetec.arielle.model.scores;

import java.util.Locale;

public class FmUntypedVariable extends FmSingleValueVariable {

    private String name;

    /**
     * The key argument is stored as the name returned by getName.
     */
    public FmUntypedVariable(Number number, String key) {
        super(number);
        this.name = key;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%s (%s) ", getNumber(), name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FmUntypedVariable)) return false;
        if (!super.equals(o)) return false;

        FmUntypedVariable that = (FmUntypedVariable) o;

        // The check is null-safe: two null names are equal, while a null name and a non-null name
        // are not.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
