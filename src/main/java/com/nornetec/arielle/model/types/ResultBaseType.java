/*
 * Gives each kind of result a fixed level in the score tree and a value formatter, both set once
 * per constant through the constructor. ResultType passes the level on through its
 * getResultLevelType. It uses the formatter for the UI and non-XML exports, and as the unit source
 * of its XML export formatter. Constants are grouped by level in declaration order, and the three
 * per-pass constants are the only ones at the single-pass levels.
 */
package com.nornetec.arielle.model.types;

import com.nornetec.arielle.model.types.internal.ResultValueFormatter;
import com.nornetec.arielle.model.types.internal.ResultValueFormatters;

/**
 * What a result measures, independent of test and preset. Every result type of the test
 * database names one base type, and the base type fixes the result's level in the score tree and
 * how its values are formatted.
 */
public enum ResultBaseType {

    /**
     * UNKNOWN has level UNKNOWN, which sorts below every tree level, so a filter such as
     * compareTo(COMPONENT_TEST) <= 0 leaves it out.
     */
    UNKNOWN(ResultLevelType.UNKNOWN, ResultValueFormatters.UNITLESS_FORMATTER),

    DM_SCORE(ResultLevelType.OVERALL, ResultValueFormatters.UNITLESS_FORMATTER),
    PCMARK(ResultLevelType.OVERALL, ResultValueFormatters.UNITLESS_FORMATTER),
    /**
     * This is the only overall-level constant formatted as a percentage; the other overall scores
     * here are unitless.
     */
    SUSTAINED_TEST_STABILITY_SCORE(ResultLevelType.OVERALL, ResultValueFormatters.PERCENTAGE_FORMATTER),
    ESTIMATED_BATTERY_LIFE(ResultLevelType.OVERALL, ResultValueFormatters.UNITLESS_FORMATTER),

    GRAPHICS_SCORE(ResultLevelType.COMPONENT_TEST, ResultValueFormatters.UNITLESS_FORMATTER),
    PHYSICS_SCORE(ResultLevelType.COMPONENT_TEST, ResultValueFormatters.UNITLESS_FORMATTER),
    PHYSICS_SCORE_UNKNOWN_PRESET(ResultLevelType.COMPONENT_TEST, ResultValueFormatters.UNITLESS_FORMATTER),
    CPU_SCORE(ResultLevelType.COMPONENT_TEST, ResultValueFormatters.UNITLESS_FORMATTER),
    COMBINED_SCORE(ResultLevelType.COMPONENT_TEST, ResultValueFormatters.UNITLESS_FORMATTER),
    STORAGE_THROUGHPUT(ResultLevelType.COMPONENT_TEST, ResultValueFormatters.UNITLESS_FORMATTER),
    STORAGE_DATABASE_THROUGHPUT(ResultLevelType.COMPONENT_TEST, ResultValueFormatters.UNITLESS_FORMATTER),

    /**
     * Test-part results mostly format as frames per second, but the best and worst loop scores are
     * unitless and draw calls per second has its own formatter.
     */
    GT_1(ResultLevelType.TEST_PART, ResultValueFormatters.FPS_FORMATTER),
    GT_2(ResultLevelType.TEST_PART, ResultValueFormatters.FPS_FORMATTER),
    PHYSICS_TEST(ResultLevelType.TEST_PART, ResultValueFormatters.FPS_FORMATTER),
    PHYSICS_TEST_UNKNOWN_PRESET(ResultLevelType.TEST_PART, ResultValueFormatters.FPS_FORMATTER),
    PHYSICS0_TEST(ResultLevelType.TEST_PART, ResultValueFormatters.FPS_FORMATTER),
    PHYSICS1_TEST(ResultLevelType.TEST_PART, ResultValueFormatters.FPS_FORMATTER),
    PHYSICS2_TEST(ResultLevelType.TEST_PART, ResultValueFormatters.FPS_FORMATTER),
    BEST_LOOP_SCORE(ResultLevelType.TEST_PART, ResultValueFormatters.UNITLESS_FORMATTER),
    WORST_LOOP_SCORE(ResultLevelType.TEST_PART, ResultValueFormatters.UNITLESS_FORMATTER),
    FEATURE_FPS_SCORE(ResultLevelType.TEST_PART, ResultValueFormatters.FPS_FORMATTER),
    DRAW_CALLS_PER_SECOND_SCORE(ResultLevelType.TEST_PART, ResultValueFormatters.DRAW_CALLS_PER_SECOND_FORMATTER),

    /**
     * Every secondary result, battery and duration values included, uses the unitless formatter.
     */
    DEMO(ResultLevelType.TEST_SECONDARY, ResultValueFormatters.UNITLESS_FORMATTER),
    BATTERY_CHARGE_AT_BEGIN(ResultLevelType.TEST_SECONDARY, ResultValueFormatters.UNITLESS_FORMATTER),
    BATTERY_CHARGE_AT_END(ResultLevelType.TEST_SECONDARY, ResultValueFormatters.UNITLESS_FORMATTER),
    BATTERY_CONSUMPTION(ResultLevelType.TEST_SECONDARY, ResultValueFormatters.UNITLESS_FORMATTER),
    BENCHMARK_DURATION(ResultLevelType.TEST_SECONDARY, ResultValueFormatters.UNITLESS_FORMATTER),

    /**
     * Complementary results sort below TEST_PART, so a filter up to TEST_PART leaves
     * GT_COMPLEMENTARY out even though it shares the FPS formatter of GT_1 and GT_2.
     */
    GT_COMPLEMENTARY(ResultLevelType.COMPLEMENTARY, ResultValueFormatters.FPS_FORMATTER),
    FEATURE_FPS_PERCENTAGE_SCORE(ResultLevelType.COMPLEMENTARY, ResultValueFormatters.PERCENTAGE_FORMATTER),
    DRAW_CALLS_PER_FRAME_SCORE(ResultLevelType.COMPLEMENTARY, ResultValueFormatters.DRAW_CALLS_PER_FRAME_FORMATTER),
    FINAL_FPS_SCORE(ResultLevelType.COMPLEMENTARY, ResultValueFormatters.FPS_FORMATTER),

    /**
     * The single-pass levels sort after COMPLEMENTARY, so every compareTo-based filter over the
     * tree levels skips these three constants.
     */
    DM_SCORE_FOR_PASS(ResultLevelType.TEST_OVERALL_SINGLE_PASS, ResultValueFormatters.UNITLESS_FORMATTER),
    GRAPHICS_SCORE_FOR_PASS(ResultLevelType.COMPONENT_TEST_SINGLE_PASS, ResultValueFormatters.UNITLESS_FORMATTER),
    PHYSICS_SCORE_FOR_PASS(ResultLevelType.COMPONENT_TEST_SINGLE_PASS, ResultValueFormatters.UNITLESS_FORMATTER);

    private final ResultLevelType resultLevelType;
    /**
     * Holds shared ResultValueFormatters constants, so several base types point to one formatter
     * instance.
     */
    private final ResultValueFormatter formatter;

    ResultBaseType(ResultLevelType resultLevelType, ResultValueFormatter formatter) {
        this.resultLevelType = resultLevelType;
        this.formatter = formatter;
    }

    public ResultLevelType getResultLevelType() {
        return resultLevelType;
    }

    /**
     * Formats values of this base type for the UI and exports; compared by identity with the
     * ResultValueFormatters constants.
     */
    public ResultValueFormatter getFormatter() {
        return formatter;
    }
}
