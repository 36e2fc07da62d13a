package com.nornetec.flamenco.ui.main;

import androidx.fragment.app.Fragment;

/**
 * The pages of the Benchmarks view.
 */
public interface BenchmarkFragmentProvider {
    int getPageNumber();

    CharSequence getPageTitle(int position);

    long getPageId(int position);

    Fragment createBenchmarkFragment(int position);
}
