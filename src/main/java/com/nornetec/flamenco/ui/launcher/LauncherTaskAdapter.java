/*
 * Binds a caller-owned list of launcher tasks to RecyclerView rows, each with a non-clickable
 * radio button, a circular progress view, and name and score labels. A row's check state, colour
 * and progress come from the task at its position. Only the first task that is neither finished
 * nor skipped shows the progress view. Test tasks show their own names and score, while init and
 * collect-results tasks show fixed resource strings.
 */
package com.nornetec.flamenco.ui.launcher;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.arielle.util.FormatUtil;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.ui.components.circularprogress.CircularProgressView;
import com.nornetec.flamenco.util.FViews;
import com.nornetec.flamenco.util.JavaUtil;

import java.util.List;

public class LauncherTaskAdapter extends RecyclerView.Adapter<LauncherTaskAdapter.ViewHolder> {

  /** INNER CLASS */
  public static class ViewHolder extends RecyclerView.ViewHolder {

    private final AppCompatRadioButton radioButton;
    private final CircularProgressView progressBar;
    private final TextView tvFirstName;
    private final TextView tvSecondName;
    private final TextView tvScore;

    public ViewHolder(View view) {
      super(view);
      radioButton = view.findViewById(R.id.flm_radio_benchmark_running);
      // The radio button only mirrors the task state set in onBindViewHolder, so taps must not
      // toggle it.
      radioButton.setClickable(false);
      int colorAccent =
          view.getResources()
              .getColor(R.color.flm_colorAccent, view.getContext().getTheme());
      int colorGrey =
          view.getResources().getColor(R.color.flm_gray, view.getContext().getTheme());
      // Enabled rows tint accent and disabled rows grey; the first state set that matches wins, so
      // a disabled button falls through to the second.
      int[][] states =
          new int[][] {
            new int[] {android.R.attr.state_enabled}, // enabled
            new int[] {-android.R.attr.state_enabled},
          };
      int[] tintColors = new int[] {colorAccent, colorGrey};
      ColorStateList colorStateList = new ColorStateList(states, tintColors);
      radioButton.setSupportButtonTintList(colorStateList);
      progressBar = view.findViewById(R.id.flm_benchmark_progress);
      tvFirstName = view.findViewById(R.id.flm_tv_benchmark_first_name);
      tvSecondName = view.findViewById(R.id.flm_tv_benchmark_second_name);
      tvScore = view.findViewById(R.id.flm_tv_benchmark_score);
    }
  }
  /* END INNER CLASS */

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.flm_item_benchmark_run, parent, false);
    return new ViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    LauncherTask launcherTask = launcherTasks.get(position);
    JavaUtil.checkNotNull(launcherTask, "launcherTask cannot be null");
    LauncherTask.TaskType taskType = launcherTask.getTaskType();
    holder.radioButton.setChecked(launcherTask.completed());
    // A skipped task is checked but disabled, so it shows grey, while finished tasks show the
    // accent colour.
    holder.radioButton.setEnabled(!launcherTask.isRunSkipped());
    if (isNextTask(position)) {
      holder.progressBar.setVisibility(View.VISIBLE);
      // Zero progress, as for a task that has just started, shows an indeterminate spinner; any
      // positive value is drawn as determinate progress.
      if (launcherTask.getProgress() > 0) {
        holder.progressBar.setProgressAnimated(launcherTask.getProgress());
        holder.progressBar.setIndeterminate(false);
      } else {
        holder.progressBar.setIndeterminate(true); // Set indeterminate state
      }
    } else {
      holder.progressBar.setVisibility(View.GONE);
    }
    if (taskType.equals(LauncherTask.TaskType.TYPE_TEST)) {
      holder.tvFirstName.setText(launcherTask.getTaskFirstName());
      holder.tvSecondName.setText(launcherTask.getTaskSecondName());
      if (holder.tvScore != null) {
        if (launcherTask.getScore() != null) {
          holder.tvScore.setText(FormatUtil.toIntegerString(launcherTask.getScore().intValue()));
        } else {
          holder.tvScore.setText("");
        }
      }
      FViews.visib(true, holder.tvScore, holder.tvSecondName);
    } else if (taskType.equals(LauncherTask.TaskType.TYPE_INIT)) {
      // Init and collect-results rows ignore the task's own names and hide the score and second
      // name.
      holder.tvFirstName.setText(R.string.flm_bmrun_common_task_initialize_name);
      FViews.visib(false, holder.tvScore, holder.tvSecondName);
    } else if (taskType.equals(LauncherTask.TaskType.TYPE_COLLECT_RESULTS)) {
      holder.tvFirstName.setText(R.string.flm_bmrun_common_task_collect_results_name);
      FViews.visib(false, holder.tvScore, holder.tvSecondName);
    }
  }

  /**
   * Scans from the start for the first task that is not completed and reports whether it sits at
   * position. With tasks finished, skipped, pending, pending, only position 2 is true; when all
   * tasks are complete, none is.
   */
  private boolean isNextTask(int position) {
    for (int i = 0; i < launcherTasks.size(); ++i) {
      LauncherTask launcherTask = launcherTasks.get(i);
      if (!launcherTask.completed()) { // found next task
        return position == i;
      }
    }
    return false;
  }

  @Override
  public int getItemViewType(int position) {
    // The type ordinal is returned as the view type, though onCreateViewHolder inflates the same
    // layout for every type.
    return launcherTasks.get(position).getTaskType().ordinal();
  }

  @Override
  public int getItemCount() {
    return launcherTasks.size();
  }

  /**
   * Held by reference; after the caller changes the list or its tasks, RecyclerView redraws rows
   * only once it is notified through the adapter.
   */
  private List<LauncherTask> launcherTasks;

  public LauncherTaskAdapter(List<LauncherTask> launcherTasks) {
    this.launcherTasks = launcherTasks;
  }
}
