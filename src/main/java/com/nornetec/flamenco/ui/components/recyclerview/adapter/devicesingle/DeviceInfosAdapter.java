/*
 * Adapter for a list of device info items whose view type comes from each item's
 * getDeviceInfoType. Items live in an adapter-owned list that setDeviceInfos replaces and
 * addAdditionalInfos prepends to. Binding hides the optional divider and open-action views and
 * makes each row span every column when a staggered grid is used.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.devicesingle;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.device.BaseDeviceInfo;
import com.nornetec.flamenco.ui.components.recyclerview.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfosAdapter extends RecyclerView.Adapter<BaseDeviceInfoVH<? extends BaseDeviceInfo>> {

    private ArrayList<BaseDeviceInfo> deviceInfos = new ArrayList<>();
    private final boolean showRecommendations;
    private final ItemClickListener<BaseDeviceInfo> itemClickListener;

    public DeviceInfosAdapter(boolean showRecommendations, ItemClickListener<BaseDeviceInfo> itemClickListener) {
        this.showRecommendations = showRecommendations;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Copies the elements into the adapter's own list, so later edits to the argument do not reach
     * the adapter; a full data-set change is then notified.
     */
    public void setDeviceInfos(List<? extends BaseDeviceInfo> newDeviceInfos) {
        deviceInfos.clear();
        deviceInfos.addAll(newDeviceInfos);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, so changing it directly skips change notifications.
     */
    public ArrayList<BaseDeviceInfo> getDeviceInfos() {
        return deviceInfos;
    }

    @Override
    public BaseDeviceInfoVH<? extends BaseDeviceInfo> onCreateViewHolder(ViewGroup parent, int type) {
        BaseDeviceInfoVH viewHolder;
        // Only type 1 is handled; any other value from getDeviceInfoType throws here when the row
        // is created.
        switch (type) {
            // text info type
            case 1:
                viewHolder = new DeviceTextInfoVH(parent);
                break;
            default:
                throw new RuntimeException("View of incorrect type");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseDeviceInfoVH holder, int position) {
        final BaseDeviceInfo item = deviceInfos.get(position);

        // Both views are optional in the item layouts. When present, they are hidden and the open
        // action's listener is cleared on every bind, since holders are reused.
        View divider = holder.itemView.findViewById(R.id.flm_v_divider);
        View actionOpen = holder.itemView.findViewById(R.id.flm_bt_action_open);

        holder.bindData(item, position);
        setFullSpanForStaggered(holder.itemView);

        if (divider != null) {
            divider.setVisibility(View.GONE);
        }

        if (actionOpen != null) {
            actionOpen.setVisibility(View.GONE);
            actionOpen.setOnClickListener(null);
        }
    }

    private void setFullSpanForStaggered(View itemView) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

        // Takes effect only under a StaggeredGridLayoutManager; with other layout managers the
        // params are left unchanged.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        return deviceInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return deviceInfos.get(position).getDeviceInfoType();
    }

    /**
     * Inserts at the front. For example, with 3 items, adding 2 puts the new ones at positions 0
     * and 1, moves the old ones to 2 through 4 and notifies an insert of 2 items at 0.
     */
    public void addAdditionalInfos(List<BaseDeviceInfo> additionalInfos) {
        deviceInfos.addAll(0, additionalInfos);
        notifyItemRangeInserted(0, additionalInfos.size());
    }
}
