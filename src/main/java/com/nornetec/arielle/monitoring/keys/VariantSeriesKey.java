/*
 * Wraps another key as a derived variant: the name is "Variant:", the variant and the wrapped
 * key's name, and every other field comes from the wrapped key.
 */
package com.nornetec.arielle.monitoring.keys;

import com.nornetec.arielle.monitoring.DataVariant;
import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.arielle.monitoring.SeriesKeyUtil;

/**
 * Another key's series in a derived variant, e.g. the average of each buffered block.
 */
public class VariantSeriesKey extends AbstractSeriesKey {
    public static final String TAG = "Variant";

    public final SeriesKey origSeriesKey;

    public VariantSeriesKey(DataVariant dataVariant, SeriesKey origSeriesKey) {
        // Parsing takes everything after the second separator and parses it again, so a wrapped
        // name holding ":", or a variant of a variant, still reads back into an equal key.
        super(TAG + SeriesKeyUtil.SEPARATOR + dataVariant.name() + SeriesKeyUtil.SEPARATOR + origSeriesKey.getName(),
                dataVariant, origSeriesKey.getVariableType(), origSeriesKey.getDataSourceType(),
                origSeriesKey.getSamplingInfo(), origSeriesKey.getSeriesUnit());
        this.origSeriesKey = origSeriesKey;
    }
}
