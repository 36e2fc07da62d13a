/*
 * RecyclerView adapter that shows one row per loop score, each with a 1-based loop label and the
 * score as a whole number. It keeps the list it is given, so changes to that list show only after
 * the usual notify call.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.result;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.flamenco.R;

import java.util.ArrayList;
import java.util.Locale;

public class LoopScoresAdapter extends RecyclerView.Adapter<LoopScoresAdapter.MyViewHolder> {
    private ArrayList<Double> scores;

    public LoopScoresAdapter(ArrayList<Double> scores) {
        this.scores = scores;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.flm_loop_score_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // intValue truncates toward zero, so 1234.9 is shown as 1234; the default locale decides
        // how the digits are written.
        holder.scoreLabel.setText(String.format(Locale.getDefault(), "%d", scores.get(position).intValue()));
        // position + 1 gives 1-based labels, so the first row reads "Loop 1".
        holder.loopLabel.setText(String.format(Locale.getDefault(), "Loop %d", position+1));
    }

    @Override
    public int getItemCount() {
        return scores.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView scoreLabel;
        private TextView loopLabel;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            scoreLabel = itemView.findViewById(R.id.score_tv);
            loopLabel = itemView.findViewById(R.id.loop_tv);
        }
    }
}
