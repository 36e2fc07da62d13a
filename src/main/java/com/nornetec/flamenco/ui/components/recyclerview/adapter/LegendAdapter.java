/*
 * Binds a list of ILegend entries to checkbox rows. Each checkbox is checked when its entry is
 * enabled. A two-state tint is applied to the checkbox button and to any compound drawables: grey
 * when unchecked, the entry's colour when checked. When a listener is supplied, toggling a
 * checkbox writes the new state back with setEnabled and then reports the entry and its bind-time
 * position to the listener.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.ui.components.recyclerview.ItemCheckedChangeListener;
import com.nornetec.flamenco.util.JavaUtil;

import java.util.List;

public class LegendAdapter<T extends LegendAdapter.ILegend> extends RecyclerView.Adapter<LegendAdapter.ViewHolder> {

  public interface ILegend {

    @ColorInt int getColor();

    String getLabel();

    void setEnabled(boolean enabled);

    boolean isEnabled();

  }

  /**
   * Stored as passed and read directly by binding and getItemCount, so changes to it need the
   * usual adapter notifications.
   */
  private final List<T> entries;

  private final ItemCheckedChangeListener<T> listener;

  /**
   * Resolved once, at construction, from flm_gray with the context's theme.
   */
  private final int uncheckedGreyColor;

  public LegendAdapter(Context context, List<T> entries, ItemCheckedChangeListener<T> listener) {
    this.entries = entries;
    this.listener = listener;
    this.uncheckedGreyColor = context.getResources().getColor(R.color.flm_gray, context.getTheme());
  }

  /**
   * Without a listener, toggling a checkbox changes only the view, never the entry's enabled
   * state.
   */
  public LegendAdapter(Context context, List<T> entries) {
    this(context, entries, null);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flm_item_monitoring_data_legend, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {
    final T legend = entries.get(position);
    if (legend != null) {
      // Clearing the old listener first stops setChecked from firing a recycled row's lambda with
      // a stale entry and position.
      holder.checkBox.setOnCheckedChangeListener(null);
      holder.checkBox.setChecked(legend.isEnabled());
      ColorStateList colorStateList = getColorStateList(legend);
      holder.checkBox.setSupportButtonTintList(colorStateList);
      Drawable[] compoundDrawables = holder.checkBox.getCompoundDrawables();
      // Absolute and relative compound drawables are handled separately. Each array is tinted and
      // set back only if it holds at least one drawable.
      if (JavaUtil.containsNonNull(compoundDrawables)) {
        fixCompoundDrawableStateList(holder.checkBox, compoundDrawables, colorStateList);
        // The wrapped and mutated drawables can be new objects, so they must be set back on the
        // checkbox for the tint to show.
        holder.checkBox.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
      }

      Drawable[] compoundDrawablesRelative = holder.checkBox.getCompoundDrawablesRelative();
      if (JavaUtil.containsNonNull(compoundDrawablesRelative)) {
        fixCompoundDrawableStateList(holder.checkBox, compoundDrawablesRelative, colorStateList);
        holder.checkBox.setCompoundDrawablesRelative(compoundDrawablesRelative[0], compoundDrawablesRelative[1], compoundDrawablesRelative[2], compoundDrawablesRelative[3]);
      }

      holder.checkBox.setText(legend.getLabel());
      if (listener != null) {
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
          legend.setEnabled(isChecked);
          // position is the value captured at bind time, not a fresh lookup.
          listener.onItemCheckedChange(buttonView, position, legend, isChecked);
        });
      }
    }
  }

  /* Wraps, mutates and tints each non-null drawable in place, so the caller can set the array back on the view. */
  private void fixCompoundDrawableStateList(TextView textView, Drawable[] arguments, ColorStateList colorStateList) {
    if (JavaUtil.containsNonNull(arguments)) {
      for (int i = 0; i < arguments.length; i++) {
        Drawable argument = arguments[i];
        if (argument != null) {
          arguments[i] = DrawableCompat.wrap(argument);
          // mutate gives this drawable its own state, so the tint does not spread to other views
          // that share the same drawable resource.
          arguments[i] = arguments[i].mutate();
          DrawableCompat.setTintList(arguments[i], colorStateList);
          if (arguments[i].isStateful()) {
            // Pushes the checkbox's current state, such as checked, into the drawable so the right
            // tint colour shows immediately.
            arguments[i].setState(textView.getDrawableState());
          }
        }
      }
    }
  }

  private ColorStateList getColorStateList(T legend) {
    @ColorInt int lineColor = legend.getColor();

    @ColorInt int[] colors;
    int[][] states;

    // ColorStateList uses the first spec that matches. A negated attribute matches when the state
    // is absent, so a checked box skips the first spec and gets lineColor, and an unchecked one
    // gets the grey.
    states = new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}};
    colors = new int[]{uncheckedGreyColor, lineColor};
    return new ColorStateList(states, colors);
  }

  @Override
  public int getItemCount() {
    return entries.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    final AppCompatCheckBox checkBox;

    public ViewHolder(View itemView) {
      super(itemView);
      checkBox = itemView.findViewById(R.id.flm_legend_checkbox);
    }
  }
}
