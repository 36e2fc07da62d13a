/*
 * Abstract holder for a card built from one fixed layout with a title, test and API spinners, a
 * line chart and a share button, which subclasses fill in. The constructor hides the info,
 * no-results and expand/collapse views and wires the share button to prepareCardAndShare.
 * showNoResults switches between the chart and the empty-results message. Sharing hides the card
 * description for the duration and restores it in the ShareUtils callback.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.util.FViews;
import com.nornetec.flamenco.util.ShareUtils;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Card with test and API spinners, a line chart and a share button.
 */
public abstract class CardWithSpinnerAndLineChartVH<T> extends BaseVH<T> {

    /**
     * Reset to zero on every bind, so a recycled holder does not carry over the count from a
     * previous card.
     */
    public int nTestSelectCount = 0;
    /**
     * Field initialisers run after the super constructor, so itemView is already inflated when
     * these lookups happen.
     */
    public final LineChart lineChart = itemView.findViewById(R.id.flm_line_chart);
    public final TextView tvTitle = itemView.findViewById(R.id.flm_tv_device_header_label);
    public final View btShare = itemView.findViewById(R.id.flm_bt_share);
    public final View vSpinnerTestsContainer = itemView.findViewById(R.id.flm_spinner_tests_container);
    public final Spinner spinnerTests = itemView.findViewById(R.id.flm_spinner_tests);
    public final Spinner spinnerApis = itemView.findViewById(R.id.flm_spinner_api);
    public final View vSpinnerApissContainer = itemView.findViewById(R.id.flm_spinner_api_container);
    public final TextView tvCardDescription = itemView.findViewById(R.id.flm_tv_card_description);
    public final TextView tvSelectionDescription = itemView.findViewById(R.id.flm_tv_selection_description);
    public final View vNoResults = itemView.findViewById(R.id.flm_tv_no_results);
    public final View vChartWrap = itemView.findViewById(R.id.flm_fl_chart_wrapper);

    protected CardWithSpinnerAndLineChartVH(@NonNull ViewGroup parent) {
        super(parent, R.layout.flm_item_card_with_spinner_and_line_chart);

        FViews.hide(
                itemView.findViewById(R.id.flm_bt_result_info),
                vNoResults,
                itemView.findViewById(R.id.flm_bt_expand_collapse)
        );

        btShare.setOnClickListener(view -> prepareCardAndShare());
    }

    @Override
    public <U extends T> void bindData(U data, int position) {
        super.bindData(data, position);
        nTestSelectCount = 0;
    }

    protected void showNoResults(boolean noResults) {
        if (noResults) {
            FViews.show(vNoResults);
            FViews.hide(vChartWrap, lineChart, tvSelectionDescription, btShare);
        } else {
            FViews.hide(vNoResults);
            FViews.show(vChartWrap, lineChart, btShare);
            // The no-results branch hides the selection description whatever its content, so here
            // it is shown again only if it has text and is not already visible.
            if(!tvSelectionDescription.isShown() && tvSelectionDescription.getText().length() > 0) {
                FViews.show(tvSelectionDescription);
            }
        }
    }

    protected void prepareCardAndShare() {

        // Prepare card for sharing
        final LinearLayout llCardSharableContent = itemView.findViewById(R.id.flm_ll_card_sharable_content);

        // Kept so the share callback can put the same transition back afterwards.
        LayoutTransition oldLayoutTransition = llCardSharableContent.getLayoutTransition();

        // Disable layout transition before measuring
        llCardSharableContent.setLayoutTransition(null);

        // With the transition removed, the description disappears at once instead of animating
        // out, so the layout measured for sharing already excludes it.
        FViews.hide(tvCardDescription);

        llCardSharableContent.requestLayout();

        ShareUtils.promptShare(llCardSharableContent, () -> {
            //after card content is shared
            FViews.show(tvCardDescription);
            // Restored only after the description is visible again, so showing it is not animated
            // either.
            llCardSharableContent.setLayoutTransition(oldLayoutTransition);
            llCardSharableContent.requestLayout();
        });
    }
}
