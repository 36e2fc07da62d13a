/*
 * Binds a card that shows score comparison charts in a nested list and can be expanded to reveal
 * subscore charts. The holder owns one ScoreChartAdapter whose scores list starts with the main
 * charts, followed by the subscore charts only while the card is expanded. Expanding appends that
 * tail and collapsing strips it, and each notifies the exact range that changed.
 * ComparisonAllTests adds a test spinner: each selection rebuilds the charts through the
 * subclass's buildScoreViewModels, refills the adapter and refreshes the expand button. Expanded
 * state is read and written through the base holder's isExpanded and setExpanded.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.comparison;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.BaseCardInfo;
import com.nornetec.flamenco.model.MultipleTestCardInfo;
import com.nornetec.flamenco.ui.components.recyclerview.BiDirectionalDivider;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.CardWithSpinnerAndListVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.ExpandableBaseVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.TestSpinnerAdapter;
import com.nornetec.flamenco.ui.components.recyclerview.layout.DisableScrollLayoutManager;
import com.nornetec.flamenco.util.FViews;

import it.gmariotti.recyclerview.adapter.AlphaAnimatorAdapter;

import java.util.List;

public abstract class ScoreComparisonVH<T extends BaseCardInfo> extends CardWithSpinnerAndListVH<T> {

    final ScoreChartAdapter adapter;

    protected ScoreComparisonVH(ViewGroup parent,
                                SparseBooleanArray expandState, ExpandableBaseVH.Listener onCollapseExpandListener) {
        super(parent, expandState, onCollapseExpandListener);

        adapter = new ScoreChartAdapter();

        // DisableScrollLayoutManager stacks the charts vertically inside the outer card, and
        // AlphaAnimatorAdapter wraps the chart adapter to animate its items.
        recyclerView.setLayoutManager(new DisableScrollLayoutManager(itemView.getContext(), RecyclerView.VERTICAL));
        recyclerView.addItemDecoration(new BiDirectionalDivider(itemView.getContext(), BiDirectionalDivider.Mode.MODE_DIVIDER_LINE));
        recyclerView.setAdapter(new AlphaAnimatorAdapter<>(adapter, recyclerView));

        // The spinner container and the result info button start hidden; ComparisonAllTests shows
        // the spinner container again after this constructor returns.
        FViews.visib(false, vSpinnerTestsContainer, itemView.findViewById(R.id.flm_bt_result_info));
    }

    public void setupExpandCollapse(int position) {
        // With no subscores there is nothing to expand, so the button is hidden and its listener
        // removed, which drops any listener set by an earlier bind.
        if (adapter.getSubScores().isEmpty()) {
            btExpandCollapse.setVisibility(View.GONE);
            btExpandCollapse.setOnClickListener(null);
        } else {
            btExpandCollapse.setVisibility(View.VISIBLE);

            btExpandCollapse.setOnClickListener(v -> {
                final int adapterPosition = getAdapterPosition();
                final boolean currentExpanded = isExpanded();

                if (currentExpanded) {
                    // Subscores always sit after the main charts, so collapsing cuts the tail: 1
                    // main and 4 sub charts give initialCount 5, finalCount 1 and
                    // notifyItemRangeRemoved(1, 4). removeAll compares with equals, which
                    // ScoreChartVM does not override, so only these exact instances are removed.
                    int initialCount = adapter.getScores().size ();
                    adapter.getScores().removeAll(adapter.getSubScores());
                    int finalCount = adapter.getScores().size();

                    adapter.notifyItemRangeRemoved(finalCount, initialCount - finalCount);
                    btExpandCollapse.setImageResource(R.drawable.ic_expand_more_black_32dp);

                    notifyCollapse(adapterPosition);
                } else {
                    int initialCount = adapter.getScores().size ();
                    // Expanding appends the subscores at the end; going from 1 to 5 items notifies
                    // an insertion of 4 items at index 1.
                    adapter.getScores().addAll(adapter.getSubScores());
                    int finalCount = adapter.getScores().size();

                    adapter.notifyItemRangeInserted(initialCount, finalCount - initialCount);
                    btExpandCollapse.setImageResource(R.drawable.ic_expand_less_black_32dp);

                    notifyExpand(adapterPosition);
                }

                // The state is flipped after the list change and before tracking, so the tracker
                // receives the new state from isExpanded().
                setExpanded(adapterPosition, !currentExpanded);

                // tracking
                final TestAndPresetType testAndPreset = (TestAndPresetType) spinnerApis.getSelectedItem();
                // Tracking runs only when the spinner has a selection, and it identifies the test
                // by its Java constant name.
                if (testAndPreset != null)        {
                    Flamenco.systemCtrl().getEventTracker().
                            onCardExpandCollapse("devices_comparison_tests_card",
                                    testAndPreset.getJavaConstantName(), null, isExpanded());
                }

            });
        }


        // The icon is set for the current state on every call, so a rebound holder matches its
        // saved state even while the button is hidden.
        if (isExpanded()) {
            btExpandCollapse.setImageResource(R.drawable.ic_expand_less_black_32dp);
        } else {
            btExpandCollapse.setImageResource(R.drawable.ic_expand_more_black_32dp);
        }
    }

    public static abstract class ComparisonAllTests<T extends MultipleTestCardInfo> extends ScoreComparisonVH<T> {

        protected ComparisonAllTests(ViewGroup parent,
                                     SparseBooleanArray expandState, ExpandableBaseVH.Listener onCollapseExpandListener) {
            super(parent, expandState, onCollapseExpandListener);

            FViews.show(vSpinnerTestsContainer);
        }

        protected abstract String getTitle(T cardInfo);
        protected abstract List<ScoreChartVM> buildScoreViewModels(TestAndPresetType test, T data);

        /**
         * Final, so subclasses supply only the title and the chart models; the spinner and list
         * wiring stays here.
         */
        @Override
        public final <U extends T> void bindData(U data, int position) {
            super.bindData(data, position);

            tvTitle.setText(getTitle(data));

            final List<TestAndPresetType> testList = data.getTestList();
            TestSpinnerAdapter testAdapter = new TestSpinnerAdapter(itemView.getContext(), testList);

            spinnerTests.setAdapter(testAdapter);
            spinnerTests.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Each selection rebuilds all three lists from scratch for the chosen test;
                    // models with a level other than MAIN or SUB_MAIN are dropped.
                    List<ScoreChartVM> scores = adapter.getScores();
                    scores.clear();
                    adapter.getMainScores().clear();
                    adapter.getSubScores().clear();

                    List<ScoreChartVM> scoreChartVMs = buildScoreViewModels(testList.get(position), data);
                    // distribute the main and subscores for the adapter
                    for (ScoreChartVM scoreChartVM : scoreChartVMs) {
                        if (scoreChartVM.getLevel().equals(ScoreDisplayLevel.MAIN)) {
                            adapter.getMainScores().add(scoreChartVM);
                        } else if (scoreChartVM.getLevel().equals(ScoreDisplayLevel.SUB_MAIN)) {
                            adapter.getSubScores().add(scoreChartVM);
                        }
                    }

                    // Main charts go first, and subscores are added only if the card is already
                    // expanded, which keeps the tail layout that the expand button relies on.
                    scores.addAll(adapter.getMainScores());
                    final int adapterPosition = getAdapterPosition();
                    if (isExpanded()) {
                        scores.addAll(adapter.getSubScores());
                    }

                    adapter.notifyDataSetChanged();
                    // The button is refreshed because the newly selected test may have no
                    // subscores.
                    setupExpandCollapse(adapterPosition);

                    // start to watch when the user change the test selection in order to scroll to the right position
                    // skip the first spinner select
                    if (nTestSelectCount >= 1) {
                        requestScrollToPosition(adapterPosition);
                    }

                    nTestSelectCount++;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // send first testAndPreset at this point
            spinnerTests.setSelection(0);
            // This call sets up the button from the lists as they stand now; the selection
            // listener calls it again after it refills them.
            setupExpandCollapse(position);
        }
    }
}
