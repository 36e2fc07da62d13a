/*
 * Shows the chosen devices as removable chips: each bind fills in the device's name and a circular
 * Picasso icon loaded from the base image URL plus the device's image path. The adapter keeps the
 * caller's list by reference. A chip's cancel button therefore removes the device from that same
 * list, tells RecyclerView which row went away and then reports the removed device to the
 * listener.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.devicelist;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.ui.components.picasso.CircleTransform;
import com.nornetec.flamenco.ui.components.recyclerview.ItemClickListener;
import com.nornetec.flamenco.util.Size;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DeviceChipAdapter extends RecyclerView.Adapter<DeviceChipAdapter.ViewHolder> {

    private final ItemClickListener<DeviceJsonMinimal> onItemRemovedListener;
    private final String BASE_URL_IMAGES;
    public final List<DeviceJsonMinimal> selectedDevices;
    /**
     * Computed once, on the first bind, from the flm_five_u dimension. A 40 px dimension gives
     * (int)(0.7 * 40) = 28, so the size is 28 × 28.
     */
    Size imageSize;

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvLabel;
        final ImageView ivIcon;
        final ImageButton btCancel;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.flm_tv_item_chip);
            ivIcon = itemView.findViewById(R.id.flm_iv_icon_chip);
            btCancel = itemView.findViewById(R.id.flm_bt_cancel_chip);
        }
    }

    public DeviceChipAdapter(Context context, @NonNull List<DeviceJsonMinimal> selectedDevices,
                             ItemClickListener<DeviceJsonMinimal> onItemRemovedListener) {
        BASE_URL_IMAGES = context.getResources().getString(R.string.flm_base_url_images);
        this.onItemRemovedListener = onItemRemovedListener;
        this.selectedDevices = selectedDevices;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.flm_item_chip_with_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final DeviceJsonMinimal device = selectedDevices.get(position);

        if (device.getName() != null) {
            holder.tvLabel.setText(device.getName());
        } else {
            // Recycled holders keep their old text, so a device without a name must clear it.
            holder.tvLabel.setText("");
        }

        if (imageSize == null) {
            Resources r = holder.itemView.getResources();
            int radius = r.getDimensionPixelSize(R.dimen.flm_five_u);
            int device_diameter = (int)(0.7f*radius);
            imageSize = new Size(device_diameter, device_diameter);
        }

        // CircleTransform crops the loaded image round. If the load fails, the ic_device drawable
        // is shown instead.
        Picasso.get()
                .load(BASE_URL_IMAGES + device.getImageUrl())
                .transform(new CircleTransform())
                .error(R.drawable.ic_device)
                .into(holder.ivIcon);

        holder.btCancel.setOnClickListener(view -> {
            // The position is read at click time rather than taken from onBindViewHolder, because
            // earlier removals shift the rows. NO_POSITION means the row is being removed or is
            // not laid out yet, so the click is ignored.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // The item leaves the list before notifyItemRemoved so getItemCount already matches
            // what RecyclerView expects. The listener then gets the old position and the device
            // captured at bind time.
            selectedDevices.remove(pos);
            notifyItemRemoved(pos);
            onItemRemovedListener.onItemClick(view, pos, device);
        });
    }

    @Override
    public int getItemCount() {
        return selectedDevices.size();
    }

}
