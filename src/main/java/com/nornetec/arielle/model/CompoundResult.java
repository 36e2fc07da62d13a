package com.nornetec.arielle.model;

/**
 * Compound of all results of a workload.
 */
public class CompoundResult {
}
