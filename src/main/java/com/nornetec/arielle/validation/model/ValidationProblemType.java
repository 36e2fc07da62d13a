package com.nornetec.arielle.validation.model;

/**
 * Kind of a {@link ValidationProblem}. No validation in this code base reports problems yet, so
 * there are no kinds.
 */
public enum ValidationProblemType {
}
