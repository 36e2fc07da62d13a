/*
 * Supplies the pages of a benchmark pager to the base fragment. getBundles builds the page list on
 * first use and keeps it for the fragment's lifetime. Each page becomes a BenchmarkFragmentBundle
 * naming those of its tests that the product controller reports as provided and not hidden. A
 * page's id is its test-array resource. On a fresh start, but not on restore, the pager scrolls to
 * the first page that holds the recommended test.
 */
package com.nornetec.dmandroid.applicatioe;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.productdb.DlcProvidedBenchmarkTest;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.ui.main.fragment.BaseAllBenchmarksFragment;
import com.nornetec.flamenco.ui.main.fragment.BenchmarkFragment;
import com.nornetec.flamenco.ui.main.fragment.BenchmarkFragment.BenchmarkFragmentBundle;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's Benchmarks pages: one page per group of tests (the page's main test and its variants),
 * showing the tests of the group that the product's test data offers. Ice Storm and the API
 * overhead test are legacy tests, shown only while the legacy tests setting is on.
 */
public class BenchmarksFragment extends BaseAllBenchmarksFragment {

    private static final class Page {
        final String screenId;
        /**
         * String-array resource of the page's test constant names. Its order is kept, so its first
         * offered entry is the test checked for device compatibility; the value also serves as the
         * page id.
         */
        final int testsRes;
        final int titleRes;
        final int descriptionRes;
        final int parallaxRes;
        final boolean legacy;

        Page(String screenId, int testsRes, int titleRes, int descriptionRes, int parallaxRes, boolean legacy) {
            this.screenId = screenId;
            this.testsRes = testsRes;
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
            this.parallaxRes = parallaxRes;
            this.legacy = legacy;
        }
    }

    /**
     * List order is the page order in the pager. Pages whose tests are not offered are left out,
     * so positions shift, but a page's id stays the same because it is the test-array resource.
     */
    private static final ImmutableList<Page> PAGES = ImmutableList.of(
            new Page("wild_life", R.array.wild_life_tests, R.string.WILD_LIFE_PERFORMANCE_name,
                    R.string.run_description_wild_life, R.layout.parallax_wild_life, false),
            new Page("wild_life_extreme", R.array.wild_life_extreme_tests, R.string.WILD_LIFE_EXTREME_name,
                    R.string.run_description_wild_life_extreme, R.layout.parallax_wild_life_extreme, false),
            new Page("steel_nomad_light", R.array.steel_nomad_tests, R.string.STEEL_NOMAD_LIGHT_name,
                    R.string.run_description_steel_nomad, R.layout.parallax_steel_nomad, false),
            new Page("solar_bay", R.array.solar_bay_tests, R.string.SOLAR_BAY_PERFORMANCE_name,
                    R.string.run_description_solar_bay, R.layout.parallax_solar_bay, false),
            new Page("solar_bay_extreme", R.array.solar_bay_extreme_tests, R.string.SOLAR_BAY_EXTREME_name,
                    R.string.run_description_solar_bay_extreme, R.layout.parallax_solar_bay_extreme, false),
            new Page("wild_life_stress_test", R.array.wild_life_sustained_tests,
                    R.string.WILD_LIFE_SUSTAINED_PERFORMANCE_name, R.string.run_description_stress_test,
                    R.layout.parallax_wild_life, false),
            new Page("wild_life_extreme_stress_test", R.array.wild_life_extreme_sustained_tests,
                    R.string.WILD_LIFE_SUSTAINED_EXTREME_name, R.string.run_description_stress_test,
                    R.layout.parallax_wild_life_extreme, false),
            new Page("steel_nomad_light_stress_test", R.array.steel_nomad_sustained_tests,
                    R.string.STEEL_NOMAD_LIGHT_STRESS_TEST_name, R.string.run_description_stress_test,
                    R.layout.parallax_steel_nomad, false),
            new Page("solar_bay_stress_test", R.array.solar_bay_sustained_tests,
                    R.string.SOLAR_BAY_SUSTAINED_PERFORMANCE_name, R.string.run_description_stress_test,
                    R.layout.parallax_solar_bay, false),
            new Page("solar_bay_extreme_stress_test", R.array.solar_bay_extreme_sustained_tests,
                    R.string.SOLAR_BAY_EXTREME_SUSTAINED_name, R.string.run_description_stress_test,
                    R.layout.parallax_solar_bay_extreme, false),
            new Page("omm", R.array.omm_tests, R.string.OMM_TEST_name, R.string.run_description_omm,
                    R.layout.parallax_omm, false),
            new Page("sling_shot_extreme", R.array.sling_shot_extreme_tests, R.string.SLING_SHOT_EXTREME_name,
                    R.string.run_description_sling_shot_extreme, R.layout.parallax_sling_shot_extreme, false),
            new Page("sling_shot", R.array.sling_shot_tests, R.string.SLING_SHOT_ES_30_name,
                    R.string.run_description_sling_shot, R.layout.parallax_sling_shot, false),
            new Page("ice_storm_extreme", R.array.ice_storm_extreme_tests, R.string.ICE_STORM_EXTREME_name,
                    R.string.run_description_ice_storm, R.layout.parallax_ice_storm_extreme, true),
            new Page("ice_storm", R.array.ice_storm_tests, R.string.ICE_STORM_PERFORMANCE_name,
                    R.string.run_description_ice_storm, R.layout.parallax_ice_storm, true),
            new Page("api_overhead", R.array.api_overhead_tests, R.string.FARANDOLE_CUSTOM_name,
                    R.string.run_description_api_overhead, R.layout.parallax_api_overhead, true));

    /**
     * bundles and pageIds are parallel lists that buildPages fills together. Both stay null until
     * the first getBundles call, and after that the pages are not rebuilt, so a changed legacy
     * setting or new product data shows only in a new fragment instance.
     */
    private List<BenchmarkFragmentBundle> bundles;
    private List<Integer> pageIds;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // savedInstanceState is null only on a fresh creation, so a restored pager keeps its
        // position instead of jumping. The loop stops at the first recommended page, though more
        // than one page can contain the recommended test.
        if (savedInstanceState == null) {
            List<BenchmarkFragmentBundle> pages = getBundles();
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i).recommended) {
                    scrollToRecommended(i);
                    break;
                }
            }
        }
    }

    @Override
    public int getPageNumber() {
        return getBundles().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getString(getBundles().get(position).fragmentTitleRes);
    }

    @Override
    public long getPageId(int position) {
        // Called only for its side effect: buildPages fills pageIds, which would still be null if
        // this were the first access.
        getBundles();
        return pageIds.get(position);
    }

    @Override
    public Fragment createBenchmarkFragment(int position) {
        return BenchmarkFragment.newInstance(getBundles().get(position));
    }

    private List<BenchmarkFragmentBundle> getBundles() {
        if (bundles == null) {
            buildPages();
        }
        return bundles;
    }

    /**
     * A page offers its tests that the product's visible test data provides, its main test first.
     * One or two tests run from the page's two buttons (main test, variant); more are chosen in
     * the custom-run dialog.
     */
    private void buildPages() {
        // Collects the constant names of the provided tests that are not hidden; each page's test
        // array is matched against these names.
        Set<String> offeredTests = new HashSet<>();
        for (DlcProvidedBenchmarkTest test : Flamenco.productCtrl().getAllDlcProvidedBenchmarkTests(false)) {
            if (!test.isHidden()) {
                offeredTests.add(test.getBenchmarkTest().getJavaConstantName());
            }
        }
        // May be null, in which case no page is marked recommended.
        TestAndPresetType recommendedTest = Flamenco.productCtrl().calculateRecommendedTest();
        boolean showLegacyTests = PrefsUtils.isShowLegacytestsActive();

        bundles = new ArrayList<>();
        pageIds = new ArrayList<>();
        for (Page page : PAGES) {
            if (page.legacy && !showLegacyTests) {
                continue;
            }
            List<String> tests = new ArrayList<>();
            // Walks the resource array rather than the offered set, so the page keeps the array's
            // order and drops tests the product does not offer.
            for (String test : getResources().getStringArray(page.testsRes)) {
                if (offeredTests.contains(test)) {
                    tests.add(test);
                }
            }
            // A page with none of its tests offered is left out of the pager altogether.
            if (tests.isEmpty()) {
                continue;
            }
            // Example: if an array lists four tests and three of them are offered, tests.size() is
            // 3 and the page is multiple choice; one or two offered tests give primary and
            // secondary mode.
            int mode = tests.size() > 2
                    ? BenchmarkFragment.MODE_MULTIPLE_CHOICE
                    : BenchmarkFragment.MODE_PRIMARY_AND_SECONDARY;
            BenchmarkFragmentBundle bundle = new BenchmarkFragmentBundle(page.screenId, mode, page.parallaxRes,
                    tests, page.descriptionRes, page.titleRes, false, Collections.emptyList());
            // Compatibility is judged on the first offered test alone.
            bundle.compatibleWithDevice = Flamenco.productCtrl().isTestCompatible(tests.get(0));
            bundle.recommended = recommendedTest != null && tests.contains(recommendedTest.getJavaConstantName());
            bundles.add(bundle);
            // The id stays tied to the page rather than its position, so a page keeps its id when
            // other pages are added or dropped.
            pageIds.add(page.testsRes);
        }
    }
}
