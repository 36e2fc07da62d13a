/*
 * Feeds chart view models into a list in which every row is a ChartPerformanceView created in
 * code. Only the scores list is displayed. mainScores and subScores are holding lists that callers
 * fill and then copy into scores. The getters return the live lists, so a caller that changes
 * scores must also call the matching notify method.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.comparison;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.flamenco.ui.components.ChartPerformanceView;

import java.util.ArrayList;
import java.util.List;

public class ScoreChartAdapter extends RecyclerView.Adapter<ScoreChartAdapter.ViewHolder> {

    private final List<ScoreChartVM> scores;
    private final List<ScoreChartVM> mainScores;
    private final List<ScoreChartVM> subScores;

    public ScoreChartAdapter() {
        this.scores = new ArrayList<>();
        this.mainScores = new ArrayList<>();
        this.subScores = new ArrayList<>();
    }

    public List<ScoreChartVM> getScores() {
        return scores;
    }

    public List<ScoreChartVM> getMainScores() {
        return mainScores;
    }

    public List<ScoreChartVM> getSubScores() {
        return subScores;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ChartPerformanceView chartScoreItemView = new ChartPerformanceView(parent.getContext());
        return new ViewHolder(chartScoreItemView);
    }

    @Override public void onBindViewHolder(ScoreChartAdapter.ViewHolder holder, int position) {
        final ScoreChartVM scoreChartVM = scores.get(position);
        // Null entries return early, so the recycled chart keeps the data it drew last.
        if (scoreChartVM == null) {
            return;
        }
        ((ChartPerformanceView)holder.itemView).updateViews(scoreChartVM.getChartData());
    }

    @Override public int getItemCount() {
        return scores.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
