/*
 * Shows comparison cards streamed from the presenter's getAllComparisons() in a vertical list that
 * uses DisableScrollLayoutManager. onCreateView inflates the layout and finds the list, loading
 * view and "no results" view. onViewCreated then builds a fresh list and adapter, shows the loader
 * and subscribes. Each emitted card is appended on the main thread as it arrives. When the stream
 * completes or fails, the loader is hidden and the "no results" view appears only if no card
 * arrived.
 */
package com.nornetec.flamenco.ui.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.BaseCardInfo;
import com.nornetec.flamenco.ui.BaseFragment;
import com.nornetec.flamenco.ui.components.LoadingView;
import com.nornetec.flamenco.ui.components.recyclerview.BiDirectionalDivider;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.BaseCardInfoAdapter;
import com.nornetec.flamenco.ui.components.recyclerview.layout.DisableScrollLayoutManager;
import com.nornetec.flamenco.util.FViews;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestsComparisonFragment extends BaseFragment<DevicesComparisonPresenter> {

    private static final Logger log = LoggerFactory.getLogger(TestsComparisonFragment.class);

    private RecyclerView recyclerView;
    private BaseCardInfoAdapter adapter;
    /**
     * Backing list shared with the adapter; cards appear because they are added here and the
     * adapter is then told about the insertion.
     */
    private ArrayList<BaseCardInfo> comparisons;
    private LoadingView progress;
    private View vNoResults;

    public static TestsComparisonFragment newInstance() {
        Bundle args = new Bundle();
        TestsComparisonFragment fragment = new TestsComparisonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flm_fragment_devices_comparison, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.flm_rv_all_score_comparison);
        recyclerView.setLayoutManager(new DisableScrollLayoutManager(getContext(), RecyclerView.VERTICAL));
        recyclerView.addItemDecoration(new BiDirectionalDivider(getContext(), BiDirectionalDivider.Mode.MODE_DIVIDER_SPACE));
        progress = (LoadingView) view.findViewById(R.id.flm_loading_view);
        vNoResults = view.findViewById(R.id.flm_tv_no_results);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadTestComparisonData(savedInstanceState);
    }

    private void loadTestComparisonData(@Nullable Bundle savedInstanceState) {
        // A new list and adapter are made every time the view is created, so a recreated view
        // starts empty and reloads every comparison from the presenter.
        comparisons = new ArrayList<>();
        adapter = new BaseCardInfoAdapter(comparisons, getPresenter());

        recyclerView.setAdapter(adapter);
        progress.show(true, false);
        FViews.hide(vNoResults);

        // The subscription is handed to addSubscription so its lifetime is tied to this fragment
        // rather than held here.
        addSubscription(getPresenter().getAllComparisons()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseCardInfo -> {
                    comparisons.add(baseCardInfo);
                    // The card was just appended, so its position is the count minus one; after
                    // the third card the count is 3 and position 2 is announced.
                    adapter.notifyItemInserted(adapter.getItemCount() - 1);
                }, throwable -> {
                    // The error path ends like completion, so cards received before the failure
                    // stay visible and "no results" shows only when none arrived.
                    log.error("Error during loadTestComparisonData", throwable);
                    progress.show(false, false);
                    FViews.visib(adapter.getItemCount() == 0, vNoResults);
                }, () -> {
                    progress.show(false, false);
                    FViews.visib(adapter.getItemCount() == 0, vNoResults);
                }));
    }
}
