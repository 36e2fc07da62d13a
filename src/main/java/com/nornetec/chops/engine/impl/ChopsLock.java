package com.nornetec.chops.engine.impl;

/**
 * A named lock of the engine; equal names are the same lock.
 */
public final class ChopsLock {

	private final String name;

	public ChopsLock(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ChopsLock && name.equals(((ChopsLock) obj).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
