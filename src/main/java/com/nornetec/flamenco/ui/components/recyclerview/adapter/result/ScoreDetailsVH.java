/*
 * Binds one benchmark result card: a title, a subtitle, an optional capped-result warning, a
 * nested list of subscores and the info and share buttons. The constructor flag picks the sharing
 * or the regular layout. In sharing mode no click handlers are set. Each bind clears the nested
 * adapter's backing list and refills it from the card's score map, which maps each top-level score
 * to its child scores. The static helpers then edit that same list in place, locating entries with
 * indexOf.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.result;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.BaseCardInfo;
import com.nornetec.flamenco.model.result.cardinfo.BenchmarkResultCardInfo;
import com.nornetec.flamenco.ui.components.recyclerview.ItemClickListener;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.BaseVH;
import com.nornetec.flamenco.ui.components.recyclerview.layout.DisableScrollLayoutManager;
import com.nornetec.flamenco.util.FViews;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.ShareUtils;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class ScoreDetailsVH extends BaseVH<BenchmarkResultCardInfo> {

    private final ItemClickListener<BenchmarkResultCardInfo> cardClickListener;
    private final boolean viewForSharing;
    private final TextView tvTitle;
    private final TextView tvDate;
    private final ImageButton btExpandCollapse;
    private final View btShare;
    private final SubscoreAdapter subscoreAdapter;
    private final RecyclerView rvSubscores;
    private final Button btInfo;
    private final View llScoreDetailsContainer;
    private final TextView tvResultCapped;


    public ScoreDetailsVH(ViewGroup parent, ItemClickListener<BenchmarkResultCardInfo> cardClickListener, boolean viewForSharing) {
        // The sharing flag picks one of two layouts, so both layouts must contain every view id
        // looked up below.
        super(parent, viewForSharing ? R.layout.flm_item_score_details_card_for_sharing : R.layout.flm_item_score_details_card);
        this.cardClickListener = cardClickListener;
        this.viewForSharing = viewForSharing;

        subscoreAdapter = new SubscoreAdapter();
        rvSubscores = itemView.findViewById(R.id.flm_rv_score_details_subscores);
        rvSubscores.setLayoutManager(new DisableScrollLayoutManager(itemView.getContext(), RecyclerView.VERTICAL));
        rvSubscores.setAdapter(subscoreAdapter);

        tvTitle = itemView.findViewById(R.id.flm_tv_score_details_title);
        tvDate = itemView.findViewById(R.id.flm_tv_score_details_subtitle);

        btShare = itemView.findViewById(R.id.flm_bt_share);
        btExpandCollapse = itemView.findViewById(R.id.flm_bt_expand_collapse);
        btInfo = itemView.findViewById(R.id.flm_bt_result_info);
        llScoreDetailsContainer = itemView.findViewById(R.id.flm_ll_score_details_container);

        tvResultCapped = itemView.findViewById(R.id.flm_tv_benchmark_result_capped);

        // The expand button stays hidden for the holder's lifetime, and the capped warning stays
        // hidden until bindData decides to show it.
        FViews.hide(btExpandCollapse, tvResultCapped);
    }


    @Override
    public void bindData(BenchmarkResultCardInfo data, int position) {
        super.bindData(data, position);

        if (data.isCapped()) {

            // Without a device, a generic device word from resources is used, lower-cased.
            String deviceName = data.getDevice() != null ? data.getDevice().getName() : itemView.getResources().getString(R.string.flm_device_device).toLowerCase();
            TestAndPresetType recommendedTestType = Flamenco.productCtrl().getRecommendedTestIfCapped(data.getTestAndPresetType());
            String testName = Flamenco.resProvider().getTestName(recommendedTestType);
            if (testName.length() > 0) {
                // Keeps only the part of the test name before the first hyphen, trimmed, e.g.
                // "Alpha - Beta" becomes "Alpha".
                testName = testName.split("-")[0].trim();
            }
            tvResultCapped.setText(itemView.getResources().getString(R.string.flm_warning_device_too_powerful_for_test, deviceName, testName));
            FViews.show(tvResultCapped);
        } else {
            FViews.hide(tvResultCapped);
        }

        // getScores returns the adapter's live backing list, so clearing and refilling it here
        // changes what the nested list shows once it is notified.
        List<SubScoreVM> scores = subscoreAdapter.getScores();
        scores.clear();
        for (Map.Entry<SubScoreVM, List<SubScoreVM>> entry : data.getScoreMap().entrySet()) {
            SubScoreVM subScoreVM = entry.getKey();
            scores.add(subScoreVM);
            // Only top-level scores get the card's capped flag; child scores keep whatever flag
            // they already carry.
            subScoreVM.setCapped(data.isCapped());
            if (data.isExpanded()) {
                // Children follow their parent directly, e.g. map {A:[a1,a2], B:[]} expanded gives
                // [A, a1, a2, B].
                scores.addAll(entry.getValue());
            }
        }
        subscoreAdapter.notifyDataSetChanged();
        FViews.visib(data.isShowDetails(), tvDate);
        if (data.isShowDetails()) {
            if (data.getDevice() != null) {
                tvTitle.setText(data.getDevice().getName());
            } else {
                // With no device, the title falls back to the model name of the phone running the
                // app.
                tvTitle.setText(Build.MODEL);
            }
            if (viewForSharing) {
                // In sharing mode the subtitle shows the card's name instead of its date.
                tvDate.setText(data.getName());
            } else {
                tvDate.setText(data.getDate());
            }
            if (!data.isExpanded()) {
                // In this branch the children were not added by the loop above, so addSubscores
                // inserts them after their parents, giving the same order as the expanded list.
                addSubscores(data.getScoreMap(), subscoreAdapter);
            }
        } else {
            tvTitle.setText(data.getName());
        }

        FViews.visib(true, btInfo);

        if (!viewForSharing) {
            if (cardClickListener != null) {
                View.OnClickListener cardClickAction = v -> {
                    // The position is read at click time, so it follows any moves since binding;
                    // it is RecyclerView.NO_POSITION if the item has been removed.
                    int clickedPosition = getAdapterPosition();
                    cardClickListener.onItemClick(itemView, clickedPosition, boundData);
                };
                btInfo.setOnClickListener(cardClickAction);
                btInfo.setText(R.string.flm_bmrun_info);

                itemView.setClickable(true);
                itemView.setOnClickListener(cardClickAction);
            } else {
                itemView.setClickable(false);
                itemView.setOnClickListener(null);
                btInfo.setText(R.string.flm_bmresults_bt_tech_document);
                btInfo.setOnClickListener(view -> {
                    String url = boundData.getTecSpecUrl();
                    Intent techDocIntent = new Intent(Intent.ACTION_VIEW);
                    techDocIntent.setData(Uri.parse(url));
                    itemView.getContext().startActivity(techDocIntent);
                });
            }

            // Sharing first reports an event with the test constant name and the device name (null
            // without a device), then opens the share prompt for a one-element list holding this
            // card.
            btShare.setOnClickListener((v) -> {
                final String modelName = boundData.getDevice() != null
                  ? boundData.getDevice().getName()
                  : null;
                Flamenco.systemCtrl().getEventTracker().onShareContent(
                  "result_score_details_with_stories",
                  boundData.getTestAndPresetType().getJavaConstantName(),
                  modelName,
                  null,
                  null
                );
                ShareUtils.promptShareUserResult(
                        itemView.getContext(),
                        JavaUtil.arrayListOf(new BaseCardInfo[]{boundData})
                );
            });
        }
    }


    /**
     * For each parent with children, removes as many entries as it has children, starting at the
     * index of its first child. E.g. [A, a1, a2, B] with A:[a1,a2] gives startIndex 1, and two
     * removals leave [A, B]. indexOf matches by identity because SubScoreVM does not override
     * equals. If the first child is absent, startIndex is -1 and removal starts at index 0.
     */
    private static void removeSubscores(Map<SubScoreVM, List<SubScoreVM>> scores, SubscoreAdapter subscoreAdapter) {
        List<SubScoreVM> currentScores = subscoreAdapter.getScores();
        for (Map.Entry<SubScoreVM, List<SubScoreVM>> entry : scores.entrySet()) {
            List<SubScoreVM> values = entry.getValue();

            if (values.size() > 0) {
                int startIndex = currentScores.indexOf(values.get(0));
                int endIndex = values.size();

                int i = 0;
                ListIterator<SubScoreVM> iterator = currentScores.listIterator();
                while (iterator.hasNext()) {
                    int index = iterator.nextIndex();
                    if (index >= startIndex) {
                        // Stops early if the list runs out before all children are removed.
                        while ((i++ < endIndex) && iterator.hasNext()) {
                            iterator.next();
                            iterator.remove();
                        }
                        break;
                    }
                    iterator.next();
                }
            }
        }

        subscoreAdapter.notifyDataSetChanged();
    }


    /**
     * For each parent with children, inserts the children right after the parent's position. E.g.
     * [A, B] with A:[a1,a2] gives [A, a1, a2, B]. Matching is by identity, which works because
     * bindData adds the map's own key objects. A parent that is absent gets index -1, so its
     * children land after the first element. On an empty list nothing is inserted.
     */
    private static void addSubscores(Map<SubScoreVM, List<SubScoreVM>> scores, SubscoreAdapter subscoreAdapter) {
        List<SubScoreVM> currentScores = subscoreAdapter.getScores();
        for (Map.Entry<SubScoreVM, List<SubScoreVM>> entry : scores.entrySet()) {
            SubScoreVM subScoreVM = entry.getKey();
            List<SubScoreVM> values = entry.getValue();

            if (values.size() > 0) {
                int index = currentScores.indexOf(subScoreVM);

                int size = values.size();

                ListIterator<SubScoreVM> iterator = currentScores.listIterator();
                while (iterator.hasNext()) {
                    int currentIndex = iterator.nextIndex();
                    iterator.next();
                    if (currentIndex >= index) {
                        for (int i = 0; i < size; i++) {
                            // ListIterator.add inserts before the cursor, which sits just past the
                            // parent, so successive adds keep the children in their map order.
                            iterator.add(values.get(i));
                        }
                        break;
                    }
                }
            }
        }

        subscoreAdapter.notifyDataSetChanged();
    }

}
