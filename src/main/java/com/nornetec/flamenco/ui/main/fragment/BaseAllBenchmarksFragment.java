/*
 * Abstract fragment that shows benchmark pages in a ViewPager with tabs; the subclass supplies the
 * pages through BenchmarkFragmentProvider. onCreateView inflates the layout, finds the tab layout
 * and pager, and sets the toolbar as the activity's action bar. It then calls initUI, which builds
 * a ViewPagerAdapter that forwards page creation, count, titles and ids back to this fragment, and
 * links the tabs to the pager. viewPager is set only in onCreateView, so scrollToRecommended needs
 * the view to exist first.
 */
package com.nornetec.flamenco.ui.main.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.ui.BaseActivity;
import com.nornetec.flamenco.ui.BaseFragment;
import com.nornetec.flamenco.ui.main.BenchmarkFragmentProvider;
import com.google.android.material.tabs.TabLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseAllBenchmarksFragment extends BaseFragment implements BenchmarkFragmentProvider {

    private static final Logger log = LoggerFactory.getLogger(BaseAllBenchmarksFragment.class);

    private ViewPager viewPager;
    private TabLayout tabLayout;

    public BaseAllBenchmarksFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.debug("onCreateView() with instance: " + (savedInstanceState != null));

        View view = inflater.inflate(R.layout.flm_fragment_all_benchmarks, container, false);

        // Find tab layout
        tabLayout = view.findViewById(R.id.flm_tab_layout_benchmarks);
        // On devices without a touchscreen, views inside the tab layout cannot take focus.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)) {
            tabLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        viewPager = (ViewPager) view.findViewById(R.id.flm_pager_benchmarks);

        Toolbar toolbar = view.findViewById(R.id.flm_toolbar_all_benchmarks);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // initUI reads viewPager and tabLayout, so it must run after both are assigned above.
        initUI();
        return view;
    }

    private void initUI() {
        // UI setup
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), this);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        // With more than three pages the tabs scroll; for example, 4 pages scroll, while 3 pages
        // share a fixed width.
        if (adapter.getCount() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    /**
     * index is a page position in the adapter.
     */
    public void scrollToRecommended(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        log.debug("onDestroyView()");
    }

    /**
     * Holds no state of its own; each override forwards to the provider.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {

        private final BenchmarkFragmentProvider fragmentProvider;

        ViewPagerAdapter(FragmentManager fm, BenchmarkFragmentProvider fragmentProvider) {
            super(fm);
            this.fragmentProvider = fragmentProvider;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentProvider.createBenchmarkFragment(position);
        }

        @Override
        public int getCount() {
            return fragmentProvider.getPageNumber();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentProvider.getPageTitle(position);
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter uses this id to tag and reuse page fragments, so each position
            // needs a distinct id or pages can be swapped.
            return fragmentProvider.getPageId(position);
        }
    }
}
