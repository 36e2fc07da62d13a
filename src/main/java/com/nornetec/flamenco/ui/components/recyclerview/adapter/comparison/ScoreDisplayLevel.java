package com.nornetec.flamenco.ui.components.recyclerview.adapter.comparison;

/**
 * Where a score chart shows on its card: MAIN always, SUB_MAIN only while the card is expanded.
 */
public enum ScoreDisplayLevel {
    MAIN,
    SUB_MAIN
}
