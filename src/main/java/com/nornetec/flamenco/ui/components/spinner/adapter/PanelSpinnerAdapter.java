/*
 * Supplies a spinner with views for entries that can describe themselves as localized text. The
 * closed spinner uses one layout and the open drop-down list uses another. Both view callbacks go
 * through one shared routine that inflates or recycles a row, caches its text views in a holder
 * kept in the view's tag, and fills them from the entry at the given position.
 */
package com.nornetec.flamenco.ui.components.spinner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.devicelist.BaseSortAndFilterEntry;

import java.util.List;

public class PanelSpinnerAdapter<T extends BaseSortAndFilterEntry> extends ArrayAdapter<T> {

    private final int selectedItemLayout;
    private final int dropDownItemLayout;

    public PanelSpinnerAdapter(@NonNull Context context, @LayoutRes int selectedItemLayout, @LayoutRes int dropDownItemLayout, @NonNull List<T> resultJsonList) {
        // The base class gets resource id 0 because both view callbacks are overridden and inflate
        // the two layouts stored here, bypassing the base class's own inflation.
        super(context, 0, resultJsonList);
        this.selectedItemLayout = selectedItemLayout;
        this.dropDownItemLayout = dropDownItemLayout;
    }

    public PanelSpinnerAdapter(@NonNull Context context, @LayoutRes int selectedItemLayout, @LayoutRes int dropDownItemLayout, @NonNull T[] resultJsonList) {
        super(context, 0, resultJsonList);
        this.selectedItemLayout = selectedItemLayout;
        this.dropDownItemLayout = dropDownItemLayout;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return setupSpinnerView(position, convertView, parent, selectedItemLayout);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return setupSpinnerView(position, convertView, parent, dropDownItemLayout);
    }

    /**
     * Recycled views are expected to be ones this method inflated, because their tag is read back
     * as the ViewHolder.
     */
    private View setupSpinnerView(int position, View convertView, ViewGroup parent, @LayoutRes int layout) {
        ViewHolder holder;
        Context context = parent.getContext();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BaseSortAndFilterEntry entry = getItem(position);
        // When getItem yields null the row is returned untouched, so a recycled row keeps its
        // previous text.
        if (entry != null) {
            // The label is optional, since layouts without the label id leave it null, while the
            // value view at android.R.id.text1 is expected in every layout.
            if (holder.tvLabel != null) {
                holder.tvLabel.setText(entry.getFilterLabelLocalized(context));
            }
            holder.tvFilterValue.setText(entry.toStringLocalized(context));
        }

        return convertView;
    }

    public static class ViewHolder {
        final TextView tvLabel;
        final TextView tvFilterValue;

        ViewHolder(View view) {
            tvLabel = view.findViewById(R.id.flm_tv_spinner_label);
            tvFilterValue = view.findViewById(android.R.id.text1);
        }
    }
}
