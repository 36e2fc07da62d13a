/*
 * Shows a list of result cards for sharing. Each item's card info type is used directly as its
 * view type, and the type picks one of six view holder classes. Stable item ids come from each
 * card's id. The adapter keeps the RecyclerView it is attached to, so the expand, collapse and
 * scroll listener callbacks can scroll and refresh the list. Those callbacks do nothing until the
 * adapter is attached.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.result;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.flamenco.model.BaseCardInfo;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.BaseVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.ExpandableBaseVH;

import java.util.ArrayList;

public class ResultSharingCardInfoAdapter extends RecyclerView.Adapter<BaseVH> implements ExpandableBaseVH.Listener {

    private final ArrayList<BaseCardInfo> baseCardInfos;

    private RecyclerView recyclerView;


    public ResultSharingCardInfoAdapter(ArrayList<BaseCardInfo> baseCardInfos) {
        this.baseCardInfos = baseCardInfos;

        // Stable ids make RecyclerView key each item by getItemId, so every card's getId must be
        // distinct within the list.
        setHasStableIds(true);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for the listener callbacks below and stays null until attachment.
        this.recyclerView = recyclerView;
    }


    @Override
    public BaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseVH viewHolder;

        // View types are the card info types of the items
        switch (viewType) {
            case 300:
                viewHolder = new ScoreDetailsVH(parent, null, true);
                break;
            case 301:
                viewHolder = new ComparisonWithDistributionVH(parent, true);
                break;
            case 302:
                viewHolder = new ComparisonWithPopularDevicesDistributionVH(parent, true);
                break;
            case 303:
                viewHolder = new MonitoringDataVH(parent, true);
                break;
            case 401:
                viewHolder = new BestWorstLoopVH(parent);
                break;
            case 400:
                viewHolder = new SustainedPerformanceDataVH(parent);
                break;
            default:
                // Any card type other than 300–303, 400 or 401 fails here, so a new card type
                // needs a case added.
                throw new IllegalArgumentException("Unsupported viewType: " + viewType);
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(BaseVH viewHolder, int position) {
        BaseCardInfo baseCardInfo = baseCardInfos.get(position);
        viewHolder.bindData(baseCardInfo, position);
    }


    @Override
    public int getItemViewType(int position) {
        BaseCardInfo baseCardInfo = baseCardInfos.get(position);
        return baseCardInfo.getCardInfoType();
    }


    @Override
    public int getItemCount() {
        return baseCardInfos.size();
    }


    @Override
    public long getItemId(int position) {
        return baseCardInfos.get(position).getId();
    }


    @Override
    public void onExpand(int position) {
        if (recyclerView != null) {
            // Posting defers the full rebind until after the current callback returns, instead of
            // notifying while the list may be in the middle of a layout or scroll pass.
            recyclerView.post(this::notifyDataSetChanged);
        }
    }


    @Override
    public void onCollapse(int position) {
        if (recyclerView != null) {
            // The scroll comes first so the collapsed card stays in view, and the posted refresh
            // then rebinds every item.
            recyclerView.scrollToPosition(position);
            recyclerView.post(this::notifyDataSetChanged);
        }
    }


    @Override
    public void requestScrollToPosition(int position) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }
}
