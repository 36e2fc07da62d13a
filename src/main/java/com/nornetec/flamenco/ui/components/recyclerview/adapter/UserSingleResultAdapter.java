/*
 * Shows a list of sub-scores, one row each, with the name and a score text. A capped result shows
 * the maxed-out string. Otherwise the score is formatted, and whether the first getScoreFormatted
 * flag is true depends on the result type's formatter key.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.result.SubScoreVM;

import java.util.List;

public class UserSingleResultAdapter extends RecyclerView.Adapter<UserSingleResultAdapter.ViewHolder> {

  private final List<SubScoreVM> results;

  public UserSingleResultAdapter(List<SubScoreVM> results) {
    this.results = results;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flm_item_user_single_result, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    final SubScoreVM result = results.get(position);
    // A null entry leaves the row's views with whatever text they already held.
    if (result != null) {
      holder.tvName.setText(result.getName());
      // A capped result shows the flm_maxed_out string and is never formatted as a number.
      if(result.isCapped()){
        holder.tvScore.setText(R.string.flm_maxed_out);
      }else{
        // Calling equals on the literal is false for a null key rather than throwing. Only the
        // SIMPLE_PERCENTAGE key passes true as the first flag, and the second flag is always
        // false.
        if("SIMPLE_PERCENTAGE".equals(result.getResultType().getFormatterKey())){
          holder.tvScore.setText(result.getScoreFormatted(true, false));
        }else{
          holder.tvScore.setText(result.getScoreFormatted(false, false));
        }
      }
    }
  }

  @Override
  public int getItemCount() {
    return results.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    private final TextView tvName;
    private final TextView tvScore;

    ViewHolder(View itemView) {
      super(itemView);
      tvName = itemView.findViewById(R.id.flm_tv_result_name);
      tvScore = itemView.findViewById(R.id.flm_tv_bar_score);
    }
  }
}
