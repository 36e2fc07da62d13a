package com.ul.benchmarks.dmdisco;

/* Automatically generated file. DO NOT MODIFY */
public final class R {
	private R() {}
}
