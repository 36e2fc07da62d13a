/*
 * Plugs this app's own pages into the shared main screen: the base activity asks these two
 * overrides for the Benchmarks fragment and for the launcher activity class.
 */
package com.nornetec.dmandroid.applicatioe;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.nornetec.flamenco.ui.main.BaseMainActivity;

/**
 * The app's main screen: its Benchmarks pages and its launcher.
 */
public class MainActivity extends BaseMainActivity {

    @Override
    protected Fragment createBenchmarksFragment() {
        return new BenchmarksFragment();
    }

    @Override
    protected Class<? extends Activity> getBenchmarkLauncherActivityClass() {
        return BenchmarkLauncherActivity.class;
    }
}
