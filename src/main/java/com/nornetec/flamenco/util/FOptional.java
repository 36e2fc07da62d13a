/*
 * Immutable holder for at most one non-null value, where null in the field means absence. Every
 * empty result is the one shared EMPTY object, which empty(), ofNullable, map and flatMap return
 * whenever there is no value. A present value is wrapped only through the private constructor,
 * which rejects null.
 */
package com.nornetec.flamenco.util;

import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Replacement for Java8 Optional.
 */
public final class FOptional<T> {
    /**
     * One raw-typed empty instance serves every type argument; the unchecked cast in empty() holds
     * because this instance never carries a value.
     */
    private static final FOptional<?> EMPTY = new FOptional<>();
    private final T value;

    private FOptional() {
        this.value = null;
    }

    public static<T> FOptional<T> empty() {
        @SuppressWarnings("unchecked")
        final FOptional<T> t = (FOptional<T>) EMPTY;
        return t;
    }

    private FOptional(T value) {
        // requireNonNull makes of(null) throw NullPointerException; use ofNullable for values that
        // may be null.
        this.value = Objects.requireNonNull(value);
    }

    public static <T> FOptional<T> of(T value) {
        return new FOptional<>(value);
    }

    public static <T> FOptional<T> ofNullable(T value) {
        return value == null ? empty() : of(value);
    }


    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }


    public boolean isPresent() {
        return value != null;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (value != null)
            consumer.accept(value);
    }

    public FOptional<T> filter(Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        if (!isPresent())
            return this;
        else
            return predicate.test(value) ? this : empty();
    }

    public <U> FOptional<U> map(Function<? super T, ? extends U> mapper) {
        Objects.requireNonNull(mapper);
        if (!isPresent())
            return empty();
        else {
            // A null mapper result becomes empty, so mapping a present value with x -> null yields
            // empty rather than failing.
            return FOptional.ofNullable(mapper.apply(value));
        }
    }

    public <U> FOptional<U> flatMap(Function<? super T, FOptional<U>> mapper) {
        Objects.requireNonNull(mapper);
        if (!isPresent())
            return empty();
        else {
            // Unlike map, the mapper returns an FOptional itself; if it returns null, a
            // NullPointerException is thrown instead of an empty result.
            return Objects.requireNonNull(mapper.apply(value));
        }
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    public T orElseGet(Supplier<? extends T> other) {
        // The supplier runs only when no value is present, whereas an argument to orElse is always
        // evaluated before the call.
        return value != null ? value : other.get();
    }

    public <X extends Throwable> T orElseThrow(Supplier<? extends X> exceptionSupplier) throws X {
        if (value != null) {
            return value;
        } else {
            throw exceptionSupplier.get();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FOptional)) {
            return false;
        }
        FOptional<?> other = (FOptional<?>) obj;
        // Two instances are equal when both are empty or their values are equal; hashCode uses the
        // same value and gives 0 for empty.
        return Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return value != null
                ? String.format("Optional[%s]", value)
                : "Optional.empty";
    }
}
