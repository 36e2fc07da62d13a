/*
 * Lists benchmark result cards with one view type, giving each row a regular (non-sharing)
 * ScoreDetailsVH. Every row gets the same click listener, which ScoreDetailsVH attaches to the
 * card and its info button.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.result;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.flamenco.model.result.cardinfo.BenchmarkResultCardInfo;
import com.nornetec.flamenco.ui.components.recyclerview.ItemClickListener;

import java.util.List;

public class ScoreAdapter extends RecyclerView.Adapter<ScoreDetailsVH> {

    private final List<BenchmarkResultCardInfo> scores;
    private final ItemClickListener<BenchmarkResultCardInfo> listener;


    public ScoreAdapter(List<BenchmarkResultCardInfo> scores, ItemClickListener<BenchmarkResultCardInfo> listener) {
        this.scores = scores;
        this.listener = listener;
    }


    @NonNull
    @Override
    public ScoreDetailsVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false selects the regular layout and turns on the info, share and click wiring
        // in bindData.
        return new ScoreDetailsVH(parent, listener, false);
    }


    @Override
    public void onBindViewHolder(@NonNull ScoreDetailsVH holder, int position) {
        holder.bindData(scores.get(position), position);
    }


    @Override
    public int getItemCount() {
        return scores.size();
    }

}
