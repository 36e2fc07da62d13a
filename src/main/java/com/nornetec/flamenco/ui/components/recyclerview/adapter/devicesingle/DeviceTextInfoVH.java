/*
 * Binds one TextInfo to a label and value row. Null fields, or null data, become empty strings so
 * that a reused row never shows text from a previous item.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.devicesingle;

import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.device.TextInfo;

public class DeviceTextInfoVH extends BaseDeviceInfoVH<TextInfo> {

    private final TextView tvLabel;
    private final TextView tvValue;

    public DeviceTextInfoVH(ViewGroup viewGroup) {
        super(viewGroup, R.layout.flm_item_device_text);

        tvLabel = itemView.findViewById(R.id.flm_my_device_tv_model_label);
        tvValue = itemView.findViewById(R.id.flm_my_device_tv_model_value);
    }

    @Override
    public void bindData(TextInfo data, int adapterPosition) {
        super.bindData(data, adapterPosition);

        if (data != null) {
            String label = data.infoKey != null ? data.infoKey : "";
            String value = data.infoValue != null ? data.infoValue : "";
            tvLabel.setText(label);
            tvValue.setText(value);
        } else {
            tvLabel.setText("");
            tvValue.setText("");
        }
    }

}
