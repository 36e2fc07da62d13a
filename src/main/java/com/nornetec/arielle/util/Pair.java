/*
 * Immutable-reference pair of two values, with value-based equality, hashing and text.
 */
package com.nornetec.arielle.util;

import java.util.Objects;

/**
 * Two values. Pairs with equal values are equal.
 */
public class Pair<F, S> {

  /**
   * Either field may be null.
   */
  public final F first;
  public final S second;

  public Pair(F first, S second) {
    this.first = first;
    this.second = second;
  }

  public static <F, S> Pair<F, S> create(F first, S second) {
    return new Pair<>(first, second);
  }

  /**
   * Same as create.
   */
  public static <F, S> Pair<F, S> makePair(F first, S second) {
    return new Pair<>(first, second);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Only the instanceof check is done, so type arguments are not compared; any two pairs with
    // equal values are equal.
    if (!(o instanceof Pair)) {
      return false;
    }
    Pair<?, ?> other = (Pair<?, ?>) o;
    return Objects.equals(first, other.first) && Objects.equals(second, other.second);
  }

  @Override
  public int hashCode() {
    // Hashes the same two values equals compares, so equal pairs hash alike.
    return Objects.hash(first, second);
  }

  @Override
  public String toString() {
    return "Pair{" + first + ", " + second + "}";
  }
}
