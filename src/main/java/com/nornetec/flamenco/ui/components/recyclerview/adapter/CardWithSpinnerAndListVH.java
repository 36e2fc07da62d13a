/*
 * Holds the views of one expandable score-comparison card: a chart list, title, share and
 * expand/collapse buttons, test and API spinners with their containers, and description and
 * no-results texts. The constructor inflates the card through the expandable base, looks up each
 * view, hides the result-info button and the no-results text, and wires the share button.
 * Subclasses call showNoResults to switch between the chart list and the empty message. Each
 * bindData call records the bound item and resets nTestSelectCount. Sharing hides the card
 * description while the shareable content is handed to ShareUtils, and the callback restores it.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter;

import android.animation.LayoutTransition;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.util.FViews;
import com.nornetec.flamenco.util.ShareUtils;

public abstract class CardWithSpinnerAndListVH<T> extends ExpandableBaseVH<T> {

  public final RecyclerView recyclerView;

  public final TextView tvTitle;

  public final View btShare;

  public final ImageButton btExpandCollapse;

  public final Spinner spinnerTests;

  public final Spinner spinnerApis;

  public final View vSpinnerTestsContainer;

  public final View vSpinnerApissContainer;

  public final TextView tvSelectionDescription;

  public final TextView vNoResults;

  public final TextView tvCardDescription;

  public T boundData;

  /**
   * Reset to zero on every bind, so a recycled holder never carries the count of the item it
   * showed before.
   */
  public int nTestSelectCount = 0;

  @Override
  public <U extends T> void bindData(U data, int position) {
    super.bindData(data, position);
    // Kept so that later callbacks, such as spinner handlers in subclasses, can reach the item
    // this holder now shows.
    this.boundData = data;
    this.nTestSelectCount = 0;
  }

  protected CardWithSpinnerAndListVH(
    ViewGroup parent,
    SparseBooleanArray expandedStatuses,
    Listener listener) {
    super(parent, R.layout.flm_item_score_comparison_card, expandedStatuses, listener);
    recyclerView = itemView.findViewById(R.id.flm_rv_score_comparison_charts);
    tvTitle = itemView.findViewById(R.id.flm_tv_device_header_label);
    btShare = itemView.findViewById(R.id.flm_bt_share);
    btExpandCollapse = itemView.findViewById(R.id.flm_bt_expand_collapse);
    vSpinnerTestsContainer = itemView.findViewById(R.id.flm_spinner_tests_container);
    spinnerTests = itemView.findViewById(R.id.flm_spinner_tests);
    //Api spinner
    spinnerApis = itemView.findViewById(R.id.flm_spinner_api);
    //Api spinner container
    vSpinnerApissContainer = itemView.findViewById(R.id.flm_spinner_api_container);
    tvCardDescription = itemView.findViewById(R.id.flm_tv_card_description);
    tvSelectionDescription = itemView.findViewById(R.id.flm_tv_selection_description);
    vNoResults = itemView.findViewById(R.id.flm_tv_no_results);
    // Both start hidden. Only showNoResults makes the no-results text visible again.
    FViews.hide(
      itemView.findViewById(R.id.flm_bt_result_info),
      vNoResults);
    btShare.setOnClickListener(v -> prepareCardAndShare());
  }

  protected void showNoResults(boolean show) {
    if (show) {
      FViews.show(vNoResults);
      // The share button is hidden along with the list, so an empty card cannot be shared.
      FViews.hide(
        recyclerView,
        tvSelectionDescription,
        btShare);
    } else {
      FViews.hide(
        vNoResults);
      FViews.show(
        recyclerView,
        btShare);
      // The selection description is brought back only when it is not already shown and has text,
      // so an empty description stays hidden after results return.
      if (!tvSelectionDescription.isShown()) {
        if (tvSelectionDescription.getText().length() > 0) {
          FViews.show(tvSelectionDescription);
        }
      }
    }
  }

  protected void prepareCardAndShare() {
    LinearLayout llCardShareableContent = itemView.findViewById(R.id.flm_ll_card_sharable_content);
    LayoutTransition layoutTransition = llCardShareableContent.getLayoutTransition();
    // With the transition removed, hiding the description changes the layout at once instead of
    // animating it. The transition object is kept so the callback can put it back.
    llCardShareableContent.setLayoutTransition(null);
    FViews.hide(tvCardDescription);
    llCardShareableContent.requestLayout();
    // The callback undoes the preparation: it shows the description, reattaches the saved
    // transition and requests a new layout.
    ShareUtils.promptShare(llCardShareableContent, () -> {
      FViews.show(tvCardDescription);
      llCardShareableContent.setLayoutTransition(layoutTransition);
      llCardShareableContent.requestLayout();
    });
  }

}
