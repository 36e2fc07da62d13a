/*
 * Card holder that shows a fixed header label above a nested, vertically laid out list built from
 * the text infos of a DeviceHwCardInfo. The nested list is filled through its own
 * DeviceInfosAdapter on each bind.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.devicesingle;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.device.cardinfo.DeviceHwCardInfo;
import com.nornetec.flamenco.ui.components.recyclerview.BiDirectionalDivider;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.BaseVH;

public class DeviceHwListVH extends BaseVH<DeviceHwCardInfo> {

    private final RecyclerView rvTextInfos;

    public DeviceHwListVH(ViewGroup viewGroup) {
        super(viewGroup, R.layout.flm_item_device_card_multiple_text_info);

        TextView tvLabel = itemView.findViewById(R.id.flm_tv_device_header_label);
        tvLabel.setText(R.string.flm_device_additional_info);

        rvTextInfos = itemView.findViewById(R.id.flm_rv_device_text_infos);

        rvTextInfos.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        rvTextInfos.addItemDecoration(new BiDirectionalDivider(itemView.getContext(), BiDirectionalDivider.Mode.MODE_DIVIDER_SPACE));
    }

    @Override
    public void bindData(DeviceHwCardInfo data, int adapterPosition) {
        super.bindData(data, adapterPosition);

        // A fresh adapter on every bind, with recommendations off and no click listener, so
        // nothing from a previously bound card carries over. The data must not be null.
        DeviceInfosAdapter textInfosAdapter = new DeviceInfosAdapter(false, null);
        rvTextInfos.setAdapter(textInfosAdapter);
        textInfosAdapter.setDeviceInfos(data.getTextInfos());

        // Freezing comes after the adapter is filled, so the content is already in place when the
        // nested list starts dropping its own scroll and touch events.
        rvTextInfos.setLayoutFrozen(true);
    }
}
