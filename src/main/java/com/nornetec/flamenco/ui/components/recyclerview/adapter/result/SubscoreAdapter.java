/*
 * Renders a flat list of SubScoreVM rows, picking a layout from each row's level. Callers fill the
 * list through getScores and must notify the adapter themselves. A capped row shows a fixed "maxed
 * out" text. A SIMPLE_PERCENTAGE row shows the score with its unit. Other rows show the bare
 * number and put the unit, in italic brackets, into the label. Highlighted rows shrink their font
 * as the score text gets longer.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.result;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.arielle.util.StringUtils;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.ui.components.recyclerview.ItemClickListener;
import com.nornetec.flamenco.util.SpanUtils;

import java.util.ArrayList;
import java.util.List;

public class SubscoreAdapter extends RecyclerView.Adapter<SubscoreAdapter.ViewHolder> {

    private final List<SubScoreVM> scores;
    private final ItemClickListener<SubScoreVM> listener;


    public SubscoreAdapter() {
        this.scores = new ArrayList<>();
        listener = null;
    }


    public SubscoreAdapter(ItemClickListener<SubScoreVM> listener) {
        this.scores = new ArrayList<>();
        this.listener = listener;
    }


    /**
     * Returns the live backing list rather than a copy, so edits show only after a notify call.
     */
    public List<SubScoreVM> getScores() {
        return scores;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 means no layout was chosen; a view type matching no Level ordinal leaves it at 0 and
        // is rejected below.
        int layoutResId = 0;
        if (viewType == SubScoreVM.Level.HIGHLIGHTED.ordinal()) {
            layoutResId = R.layout.flm_item_score_details_subscore_highlighted;
        } else if (viewType == SubScoreVM.Level.MAIN.ordinal()) {
            layoutResId = R.layout.flm_item_score_details_subscore_main;
        } else if (viewType == SubScoreVM.Level.SUB_MAIN.ordinal()) {
            layoutResId = R.layout.flm_item_score_details_subscore_sub_main;
        } else if (viewType == SubScoreVM.Level.DEPENDENCY.ordinal()) {
            layoutResId = R.layout.flm_item_score_details_subscore_dependency;
        }

        if (layoutResId <= 0) {
            throw new IllegalArgumentException("View type is not valid");
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        SubScoreVM subScore = scores.get(position);
        // Only a formatter key of exactly "SIMPLE_PERCENTAGE" counts; the constant on the left
        // keeps a null key from throwing.
        boolean percentageIgnoringUnits = "SIMPLE_PERCENTAGE".equals(subScore.getResultType().getFormatterKey());

        if (subScore.isCapped()) {
            holder.tvScore.setText(R.string.flm_maxed_out);
        } else if (percentageIgnoringUnits) {
            CharSequence scoreFormatted = subScore.getScoreFormatted(true, false);
            holder.tvScore.setText(scoreFormatted);
        } else {
            CharSequence scoreFormatted = subScore.getScoreFormatted(false, false);
            holder.tvScore.setText(scoreFormatted);
        }

        if (getItemViewType(position) == SubScoreVM.Level.HIGHLIGHTED.ordinal()) {

            // The length counts the whole displayed text, including any unit, e.g. 8 characters
            // falls in the 7–10 band and gets 28sp.
            int length = holder.tvScore.getText().length();
            // Shrink the text size for longer scores
            if (length > 14) {
                holder.tvScore.setTextSize(20f);
            } else if (length > 10) {
                holder.tvScore.setTextSize(24f);
            } else if (length > 6) {
                holder.tvScore.setTextSize(28f);
            } else {
                holder.tvScore.setTextSize(34f);
            }
        }

        CharSequence unitOfMeasure = subScore.getUnitOfMeasure();
        // A unit goes into the label only when it is non-empty and not already shown in the score
        // text of a percentage row.
        if (!StringUtils.isEmptyOrNull(unitOfMeasure) && !percentageIgnoringUnits) {
            String unitInBrackets = context.getString(R.string.flm_formatter_unit_in_brackets, unitOfMeasure);
            // The label combines the name and the bracketed unit through a resource placeholder
            // string, and only the bracketed unit is set in italics.
            SpannableStringBuilder cs = SpanUtils.applyTo(context.getString(R.string.flm_formatter_name_and_unit_in_brackets_placeholders, subScore.getName(), unitInBrackets)).italicStyle(unitInBrackets).build();
            holder.tvLabel.setText(cs);
        } else {
            holder.tvLabel.setText(subScore.getName());
        }
    }


    /**
     * Shows a dialog titled with the row's name and its additionalInfo text as the message.
     */
    private void showInfoDialog(ViewHolder holder, SubScoreVM subScore) {
        new AlertDialog.Builder(holder.itemView.getContext())
                .setTitle(subScore.getName())
                .setMessage(subScore.additionalInfo)
                .show();
    }


    @Override
    public int getItemViewType(int position) {
        SubScoreVM subScore = scores.get(position);
        // The level's ordinal is the view type, so onCreateViewHolder maps it back to one of the
        // four layouts.
        return subScore.getLevel().ordinal();
    }


    @Override
    public int getItemCount() {
        return scores.size();
    }


    /**
     * Caches the score and label text views that every level's layout must provide.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvScore;
        private final TextView tvLabel;

        ViewHolder(View itemView) {
            super(itemView);
            tvScore = itemView.findViewById(R.id.flm_item_score_value);
            tvLabel = itemView.findViewById(R.id.flm_item_score_name);
        }
    }
}
