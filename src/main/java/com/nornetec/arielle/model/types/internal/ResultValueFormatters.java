package com.nornetec.arielle.model.types.internal;

/**
 * The shared value formatters of the result base types. Callers may compare them by identity.
 */
public final class ResultValueFormatters {

    public static final ResultValueFormatter UNITLESS_FORMATTER = new SimpleDecimalFormatter(Unit.UNITLESS, 0);
    public static final ResultValueFormatter FPS_FORMATTER = new SimpleDecimalFormatter(Unit.FPS, 2);
    public static final ResultValueFormatter PERCENTAGE_FORMATTER = new SimpleDecimalFormatter(Unit.PERCENTAGE, 1);
    public static final ResultValueFormatter DRAW_CALLS_PER_SECOND_FORMATTER = new ApiOverheadValueFormatter(Unit.DCPS);
    public static final ResultValueFormatter DRAW_CALLS_PER_FRAME_FORMATTER = new ApiOverheadValueFormatter(Unit.DCPF);

    private ResultValueFormatters() {
    }
}
