package com.nornetec.arielle.model.types;

/**
 * The level of a result in a test's score tree. Declaration order runs from the top of the tree
 * down, so {@code level.compareTo(COMPONENT_TEST) <= 0} selects the overall and component
 * scores, and {@code <= TEST_PART} adds the scores of the test parts. The per-pass levels and
 * UNKNOWN sort below every level of the tree.
 */
public enum ResultLevelType {

    OVERALL,
    COMPONENT_TEST,
    TEST_PART,
    TEST_SECONDARY,
    COMPLEMENTARY,
    TEST_OVERALL_SINGLE_PASS,
    COMPONENT_TEST_SINGLE_PASS,
    UNKNOWN
}
