/*
 * Feeds a list of BaseCardInfo cards into a RecyclerView and creates a different holder class for
 * each card type code returned by getCardInfoType. Expandable holders receive the shared
 * expandedStatuses map, this adapter as their listener and the comparison data provider, so their
 * expanded flags live in the adapter rather than in any one holder. Expand and collapse callbacks
 * come back here and refresh the whole list. Scroll requests go to the RecyclerView recorded in
 * onAttachedToRecyclerView and are ignored until that attachment has happened.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter;

import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.flamenco.model.BaseCardInfo;
import com.nornetec.flamenco.ui.components.recyclerview.ItemClickListener;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.comparison.ComparisonSideDataProvider;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.comparison.HardwareComparisonVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.comparison.WithApiTestsComparisonVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.devicesingle.DeviceHwListVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.devicesingle.MyDeviceOfflineInfoVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.devicesingle.WithApiMarketPerformanceComparisonVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.devicesingle.WithApiOSComparisonVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.devicesingle.WithApiScoreDistributionVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.result.BestWorstLoopVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.result.ComparisonWithDistributionVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.result.ComparisonWithPopularDevicesDistributionVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.result.MonitoringDataVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.result.ScoreDetailsVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.result.SustainedPerformanceDataVH;

import java.util.ArrayList;

public class BaseCardInfoAdapter extends RecyclerView.Adapter<BaseVH> implements ExpandableBaseVH.Listener {

    /**
     * One map is handed to every expandable holder, so the expanded flags belong to the adapter
     * and are kept when holders are recycled.
     */
    private final SparseBooleanArray expandedStatuses = new SparseBooleanArray();
    /**
     * Stored by reference, not copied. getBaseCardInfos returns this same list, and changes made
     * through it only appear after a notify call.
     */
    private final ArrayList<BaseCardInfo> baseCardInfos;
    private final ComparisonSideDataProvider comparisonSideDataProvider;
    /**
     * Null until onAttachedToRecyclerView runs, so every scroll or refresh request checks it
     * first.
     */
    private RecyclerView recyclerView;

    private ItemClickListener<? extends BaseCardInfo> listener;

    public BaseCardInfoAdapter(ArrayList<BaseCardInfo> baseCardInfos,
                               ComparisonSideDataProvider comparisonSideDataProvider) {
        this.baseCardInfos = baseCardInfos;
        this.comparisonSideDataProvider = comparisonSideDataProvider;

        // Stable ids let RecyclerView match holders to cards across notifyDataSetChanged, so the
        // getId values returned by getItemId must be unique per card.
        setHasStableIds(true);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public ArrayList<BaseCardInfo> getBaseCardInfos() {
        return baseCardInfos;
    }

    @NonNull
    @Override
    public BaseVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the getCardInfoType value from getItemViewType. Any code not listed here
        // throws, so a new card type needs its own case before it can be shown.
        switch (viewType) {
            case 99: {
                return new DeviceHwListVH(parent);
            }

            case 5: {
                return new WithApiOSComparisonVH(parent, expandedStatuses, this, comparisonSideDataProvider);
            }

            case 4: {
                return new WithApiMarketPerformanceComparisonVH(parent, expandedStatuses, this, comparisonSideDataProvider);
            }

            case -100: {
                return new MyDeviceOfflineInfoVH(parent);
            }

            case 3: {
                return new WithApiTestsComparisonVH(parent, expandedStatuses, this, comparisonSideDataProvider);
            }

            // All six codes share one holder class built only from the comparison data provider.
            case 100: // fall-through
            case 101: // fall-through
            case 102: // fall-through
            case 103: // fall-through
            case 104: // fall-through
            case 105: {
                return new HardwareComparisonVH.CardWithListVH<>(parent, comparisonSideDataProvider);
            }

            case 6: {
                return new WithApiScoreDistributionVH(parent, comparisonSideDataProvider);
            }

            // These result holders get fixed arguments instead of the shared expanded state and
            // the provider.
            case 300: {
                return new ScoreDetailsVH(parent, null, false);
            }

            case 301: {
                return new ComparisonWithDistributionVH(parent, false);
            }

            case 302: {
                return new ComparisonWithPopularDevicesDistributionVH(parent, false);
            }

            case 303: {
                return new MonitoringDataVH(parent, false);
            }

            case 400: {
                return new SustainedPerformanceDataVH(parent);
            }

            case 401: {
                return new BestWorstLoopVH(parent);
            }

            default:
                throw new IllegalArgumentException("Unsupported viewType: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseVH holder, int position) {

        // Binding only forwards the card and its position; filling the views is left to each
        // holder's bindData.
        holder.bindData(baseCardInfos.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return baseCardInfos.get(position).getCardInfoType();
    }

    @Override
    public int getItemCount() {
        return baseCardInfos.size();
    }

    @Override
    public void requestScrollToPosition(int position) {
        if(recyclerView != null) recyclerView.scrollToPosition(position);
    }

    @Override
    public void onExpand(int position) {
        // Posting defers the full refresh until after the current pass, because notifying the
        // adapter while RecyclerView is computing a layout is not allowed.
        if(recyclerView != null) recyclerView.post(this::notifyDataSetChanged);
    }

    @Override
    public long getItemId(int position) {
        return baseCardInfos.get(position).getId();
    }

    @Override
    public void onCollapse(int position) {
        if(recyclerView != null) {
            // Scrolls to the collapsing card before the refresh, so the list is positioned on it
            // when the shorter content is laid out.
            recyclerView.scrollToPosition(position);
            recyclerView.post(this::notifyDataSetChanged);
        }
    }
}
