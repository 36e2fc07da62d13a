/*
 * Supplies the rows of a filterable list of device search results, where each row shows a device
 * name and image inside a flip view that also works as a selection toggle. getView and
 * getDropDownView both go through getMyView. That method reuses or inflates a row, binds the
 * device, applies the selection from selectedDevices and then wires listeners. Which listeners it
 * wires depends on that selection and on the DeviceListSelectionProvider. Toggles made in a row
 * are only reported to the check-change listener, and selectedDevices changes only through
 * setSelectedDevices.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.devicelist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.ui.components.FilterableArrayAdapter;
import com.nornetec.flamenco.ui.components.flipview.FlipView;
import com.nornetec.flamenco.ui.components.recyclerview.ItemCheckedChangeListener;
import com.nornetec.flamenco.ui.components.recyclerview.ItemClickListener;
import com.nornetec.flamenco.ui.main.fragment.devicelist.DeviceListSelectionProvider;
import com.nornetec.flamenco.util.ResUtils;
import com.squareup.picasso.Picasso;

import java.util.Collection;
import java.util.List;

public class DeviceSearchListAdapter extends FilterableArrayAdapter<DeviceJsonMinimal> {

    /**
     * The same list reference handed to the superclass; getDevices returns it as is.
     */
    private final List<DeviceJsonMinimal> devices;
    private final ItemClickListener<DeviceJsonMinimal> deviceClickListener;
    private final ItemCheckedChangeListener<DeviceJsonMinimal> deviceSelectChangeListener;
    private final DeviceListSelectionProvider deviceListSelectionProvider;
    /**
     * Devices drawn as selected. Null means nothing is selected, and membership is tested with
     * contains, so it relies on the element type's equality.
     */
    private Collection<DeviceJsonMinimal> selectedDevices;
    private boolean showProgress;
    private View progressView;


    public DeviceSearchListAdapter(Context context, List<DeviceJsonMinimal> devices,
            ItemClickListener<DeviceJsonMinimal> deviceClickListener,
            ItemCheckedChangeListener<DeviceJsonMinimal> deviceSelectChangeListener,
            DeviceListSelectionProvider deviceListSelectionProvider) {
        super(context, R.layout.flm_item_device_search_result, devices);
        this.devices = devices;
        this.deviceClickListener = deviceClickListener;
        this.deviceSelectChangeListener = deviceSelectChangeListener;
        this.deviceListSelectionProvider = deviceListSelectionProvider;
    }

    /**
     * Only stores the reference and refreshes no rows, so the new selection appears on each row
     * only when that row is next bound.
     */
    public void setSelectedDevices(Collection<DeviceJsonMinimal> selectedDevices) {
        this.selectedDevices = selectedDevices;
    }

    public List<DeviceJsonMinimal> getDevices() {
        return devices;
    }

    /**
     * A reused row carries its ViewHolder in the view tag, so the view lookups and the theme
     * lookup run once per inflated row rather than on every bind.
     */
    private View getMyView(int position, View convertView, ViewGroup parent) {
        final DeviceJsonMinimal item = getItem(position);
        ViewHolder vh;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.flm_item_device_search_result, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.bindData(item, position);
        // Applied without animation because the row may be a recycled view still showing another
        // device's state.
        boolean isSelected = selectedDevices != null && selectedDevices.contains(item);
        vh.setSelected(isSelected, false);
        // Must come after setSelected, because which listeners get attached depends on the
        // holder's selected flag set just above.
        initListeners(vh, item);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getMyView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getMyView(position, convertView, parent);
    }

    /**
     * Runs on every bind so that a recycled row never keeps listeners that close over a previous
     * device.
     */
    private void initListeners(ViewHolder vh, DeviceJsonMinimal deviceMinimal) {
        if (deviceClickListener != null) {
            vh.itemView.setOnClickListener((v) -> deviceClickListener.onItemClick(v, vh.getAdapterPosition(), deviceMinimal));
        }
        if (deviceSelectChangeListener != null) {
            // A row can be toggled only in the direction the provider allows: an unselected row
            // when adding is enabled, a selected row when removing is enabled. For example, with
            // adding on and removing off, a selected row gets no toggle listeners and its flip
            // view is disabled. The choice is made once per bind from the state at that moment.
            if ((!vh.isSelected()
                    && deviceListSelectionProvider.isAddingDeviceEnabled() == true)
                    || (vh.isSelected() && deviceListSelectionProvider.isRemovingDeviceEnabled() == true)) {
                // Used when the flip view itself flips; it reports the new state and records it
                // with a silent flip, so the flip is not started again.
                FlipView.OnFlippingListener deviceFlipListener = (view, isFlipped) -> {
                    deviceSelectChangeListener.onItemCheckedChange(vh.itemView, vh.getAdapterPosition(), deviceMinimal, isFlipped);
                    vh.setSelected(isFlipped, false);
                };
                vh.flipViewDevice.setOnFlippingListener(deviceFlipListener);
                // A long press toggles with animation, taking the current state from the flip
                // view, and then reports it. Returning true consumes the press, so no click
                // follows.
                vh.itemView.setOnLongClickListener(v -> {
                    boolean isChecked = !vh.flipViewDevice.isFlipped();
                    vh.setSelected(isChecked, true);
                    deviceSelectChangeListener.onItemCheckedChange(vh.itemView, vh.getAdapterPosition(), deviceMinimal, isChecked);

                    return true;
                });
                // A tap on the left container toggles exactly as a long press on the row does.
                vh.leftContainer.setOnClickListener(v -> {
                    boolean isChecked = !vh.flipViewDevice.isFlipped();
                    vh.setSelected(isChecked, true);
                    deviceSelectChangeListener.onItemCheckedChange(vh.itemView, vh.getAdapterPosition(), deviceMinimal, isChecked);
                });
                vh.flipViewDevice.setEnabled(true);
            } else {
                // Clears every toggle path so that a recycled row that was toggleable before does
                // not stay toggleable.
                vh.flipViewDevice.setOnFlippingListener(null);
                vh.flipViewDevice.setEnabled(false);
                vh.itemView.setOnLongClickListener(null);
                vh.leftContainer.setOnClickListener(null);
            }

        }
    }

    /**
     * Holds one row's views plus its bound position and selection flag, which initListeners reads.
     */
    public static class ViewHolder {

        /**
         * Theme attribute resolved once per holder to get the selectable-item background used for
         * unselected images.
         */
        private static final int[] ATTRS_SELECTABLE = {android.R.attr.selectableItemBackground};
        private final FlipView flipViewDevice;
        private final View itemView;
        private final TextView tvLabel;
        private final ImageView ivDevice;
        private final View leftContainer;
        /**
         * Each image URL is built as this string-resource prefix followed by the device's image
         * URL value.
         */
        private final String BASE_URL_IMAGES;
        private final Drawable mSelectableItemBackground;
        private int adapterPosition;
        private boolean selected;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            this.tvLabel = itemView.findViewById(R.id.flm_device_tv_label);
            this.flipViewDevice = itemView.findViewById(R.id.flm_flip_view_device);
            this.ivDevice = flipViewDevice.findViewById(R.id.flm_iv_device);
            this.leftContainer = itemView.findViewById(R.id.flm_fl_device_list_left_container);

            this.BASE_URL_IMAGES = itemView.getResources().getString(R.string.flm_base_url_images);

            TypedArray a = itemView.getContext().obtainStyledAttributes(ATTRS_SELECTABLE);
            mSelectableItemBackground = a.getDrawable(0);
            // The drawable is read before the TypedArray is recycled, since the array must not be
            // used after recycling.
            a.recycle();
        }

        public void bindData(DeviceJsonMinimal data, int position) {
            this.adapterPosition = position;
            // Null data leaves the row's views as they were.
            if (data != null) {
                String label = data.getName() != null ? data.getName() : "";

                tvLabel.setText(label);

                if (data.getImageUrl() != null) {
                    Picasso.get()
                            .load(BASE_URL_IMAGES + data.getImageUrl())
                            .into(ivDevice);
                } else {
                    // With no image, any pending Picasso load for this reused ImageView is
                    // cancelled, so it cannot later fill the row with an earlier device's picture.
                    Picasso.get().cancelRequest(ivDevice);
                    ivDevice.setImageBitmap(null);
                }
            }
        }

        /**
         * Records the flag and syncs the flip view to it, with an animated flip for user toggles
         * and a silent flip for binding and flip callbacks. Selected images get a transparent gray
         * background; unselected ones get the theme's selectable background.
         */
        void setSelected(boolean isSelected, boolean shouldAnimate) {
            selected = isSelected;

            if (shouldAnimate) {
                flipViewDevice.flip(isSelected, false);
            } else {
                flipViewDevice.flipSilently(isSelected);
            }

            if (isSelected) {
                ivDevice.setBackgroundColor(ResUtils.getColor(ivDevice.getContext(), R.color.flm_gray_transparent));
            } else {
                ivDevice.setBackground(mSelectableItemBackground);
            }
        }

        /**
         * Position from the last bindData, not a live position from a list widget.
         */
        public int getAdapterPosition() {
            return adapterPosition;
        }

        public boolean isSelected() {
            return selected;
        }

    }

}
