/*
 * Shows one hardware property for several devices inside a card. CardWithListVH fills a title and
 * a nested list, and its Adapter creates one row for each BaseSingleDeviceData entry. Each row
 * prints the device name and the value text that the entry formats with a Context, then tints a
 * colour swatch from the provider's device-id colour map. The card holder hands the same provider
 * to every Adapter it builds, so every row of every card reads one shared device-to-colour
 * assignment.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.comparison;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.BaseHwCardInfo;
import com.nornetec.flamenco.model.BaseSingleDeviceData;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.BaseVH;
import com.nornetec.flamenco.util.JavaUtil;

import java.util.List;

public abstract class HardwareComparisonVH<T extends BaseHwCardInfo> extends BaseVH<T> {

    protected HardwareComparisonVH(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    public static class CardWithListVH<T extends BaseHwCardInfo> extends HardwareComparisonVH<T> {

        final TextView tvTitle;
        final RecyclerView rvDevicesData;
        final ComparisonSideDataProvider comparisonSideDataProvider;

        /**
         * The nested list gets its vertical LinearLayoutManager once, here; each bind only swaps
         * its adapter.
         */
        public CardWithListVH(ViewGroup parent, ComparisonSideDataProvider comparisonSideDataProvider) {
            super(parent, R.layout.flm_item_card_device_hardware_comparison);

            this.comparisonSideDataProvider = comparisonSideDataProvider;

            tvTitle = (TextView) itemView.findViewById(R.id.flm_tv_device_header_label);
            rvDevicesData = (RecyclerView) itemView.findViewById(R.id.flm_rv_device_hardware_comparison);
            rvDevicesData.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }

        @Override public <U extends T> void bindData(U data, int position) {
            super.bindData(data, position);
            // A null card, or a card without device data, returns after the base bind, so the
            // nested list and title keep whatever they showed before.
            if (data == null || data.getSingleDeviceData() == null) {
                return;
            }

            // A fresh Adapter is built on every bind, and the nested list is then frozen, which
            // stops it from handling its own layout and scroll requests inside the outer card.
            rvDevicesData.setAdapter(new Adapter(data.getSingleDeviceData(), comparisonSideDataProvider));
            rvDevicesData.setLayoutFrozen(true);

            tvTitle.setText(data.getCardTitleRes());
        }

        public static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

            private final List<? extends BaseSingleDeviceData> singleDeviceData;
            private final ComparisonSideDataProvider comparisonSideDataProvider;

            public Adapter(List<? extends BaseSingleDeviceData> singleDeviceData,
                           ComparisonSideDataProvider comparisonSideDataProvider) {
                this.singleDeviceData = singleDeviceData;
                this.comparisonSideDataProvider = comparisonSideDataProvider;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent);
            }

            @Override public int getItemCount() {
                return singleDeviceData.size();
            }

            @Override public void onBindViewHolder(ViewHolder holder, int position) {
                BaseSingleDeviceData data = singleDeviceData.get(position);
                holder.bindData(data, position);
                // The colour key is the device id as text, so id 42 looks up "42"; R.color.black
                // is passed to valueOrDefault as the default for ids the map lacks. The map is
                // fetched from the provider again on every bind.
                final int colorRes = JavaUtil.valueOrDefault(comparisonSideDataProvider.getColorResMapByDeviceId()
                        .get(String.valueOf(data.deviceJson.getId())), R.color.black);
                holder.vDeviceColor.setBackgroundResource(colorRes);
            }

            public static class ViewHolder extends BaseVH<BaseSingleDeviceData> {

                final TextView tvDeviceName;
                final TextView tvHardwareValue;
                final View vDeviceColor;

                public ViewHolder(ViewGroup parent) {
                    super(parent, R.layout.flm_item_card_single_device_hardware_value);

                    tvDeviceName = (TextView) itemView.findViewById(R.id.flm_tv_device_name);
                    tvHardwareValue = (TextView) itemView.findViewById(R.id.flm_tv_hardware_value);
                    vDeviceColor = itemView.findViewById(R.id.flm_v_device_color);
                }

                @Override public void bindData(BaseSingleDeviceData data, int position) {
                    // Entries without deviceJson return early, so a recycled row keeps its
                    // previous name and value text.
                    if (data == null ||
                            data.deviceJson == null) {
                        return;
                    }

                    tvDeviceName.setText(data.deviceJson.getName());
                    tvHardwareValue.setText(data.getDataToString(itemView.getContext()));
                }
            }
        }
    }
}
