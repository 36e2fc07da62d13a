/*
 * Common base for the holders of DeviceInfosAdapter, limiting bound items to BaseDeviceInfo
 * subtypes; its package-private constructor lets only classes in this package extend it.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.devicesingle;

import android.view.ViewGroup;

import com.nornetec.flamenco.model.device.BaseDeviceInfo;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.BaseVH;

public abstract class BaseDeviceInfoVH<T extends BaseDeviceInfo> extends BaseVH<T> {

    BaseDeviceInfoVH(ViewGroup viewGroup, int layoutRes) {
        super(viewGroup, layoutRes);
    }
}
