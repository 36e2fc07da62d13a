/*
 * Holds one monitoring series as text samples in row order, together with the SeriesKey whose
 * variable type, unit, variant and sampling info it passes through. Readers ask by row index for
 * text or numbers; a numeric read turns a row past the end, a null slot or text that does not
 * parse into NaN rather than throwing.
 */
package com.nornetec.arielle.monitoring;

import java.util.ArrayList;
import java.util.List;

/**
 * The samples of one series as text, one slot per sample row; a missing sample is null.
 */
public class Series {

    private final SeriesKey key;
    /**
     * getSamples hands out this same list, so callers fill and change it in place, and size and
     * the getters see those changes at once.
     */
    public final List<String> samples = new ArrayList<>();

    public Series(SeriesKey key) {
        this.key = key;
    }

    public SeriesKey getKey() {
        return key;
    }

    public List<String> getSamples() {
        return samples;
    }

    public int size() {
        return samples.size();
    }

    /**
     * Null past the end of the series.
     */
    public String getValue(int index) {
        // A negative index is not guarded and reaches ArrayList.get, which throws
        // IndexOutOfBoundsException.
        return index < samples.size() ? samples.get(index) : null;
    }

    /**
     * NaN for a missing or unreadable sample.
     */
    public double getDoubleValue(int index) {
        String value = getValue(index);
        if (value == null) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    public Float getFloatValue(int index) {
        // The cast keeps NaN, so a missing sample gives a boxed Float NaN, never null.
        return (float) getDoubleValue(index);
    }

    public VariableType getVariableType() {
        return key.getVariableType();
    }

    public UnitType getSeriesUnit() {
        return key.getSeriesUnit();
    }

    public DataVariant getDataVariant() {
        return key.getDataVariant();
    }

    public SamplingInfo getSamplingInfo() {
        return key.getSamplingInfo();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Series that = (Series) o;
        // Equality covers every slot in order, so two series with equal keys differ if one has an
        // extra trailing null.
        return key.equals(that.key) && samples.equals(that.samples);
    }

    @Override
    public int hashCode() {
        return 31 * key.hashCode() + samples.hashCode();
    }

    @Override
    public String toString() {
        return "Series{key=" + key.getName() + ", samples=" + samples + '}';
    }
}
