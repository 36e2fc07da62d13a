/*
 * Binds a ranked list of benchmark results, one row per device, and lets the user select rows by
 * flipping the device icon. Callers fill results with setResults or clearResults, may reorder them
 * with sort, and set maxScore, scoreCap, myDevice and the selection collection; each data change
 * notifies RecyclerView so rows rebind. A full bind writes the rank from the row position, formats
 * the score by test family, scales the score bar and marks myDevice with an orange border. It
 * attaches selection handlers only when the DeviceListSelectionProvider allows that change. A bind
 * with any payload only refreshes the selected state, which clearAllSelected relies on.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.devicelist;

import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.ResultFormatterProvider;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.devicelist.SortBy;
import com.nornetec.flamenco.model.devicelist.SortDirection;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.model.json.ResultJsonMinimal;
import com.nornetec.flamenco.model.json.SubScoreJson;
import com.nornetec.flamenco.ui.components.flipview.FlipView;
import com.nornetec.flamenco.ui.components.recyclerview.ItemCheckedChangeListener;
import com.nornetec.flamenco.ui.components.recyclerview.ItemClickListener;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.BaseVH;
import com.nornetec.flamenco.ui.main.fragment.devicelist.DeviceListSelectionProvider;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.ResUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DeviceListAdapter
        extends RecyclerView.Adapter<DeviceListAdapter.DeviceVH> {

    /**
     * Used as the previous row in setMyDevice when there was no previous device, so its >= 0 check
     * skips the second notify.
     */
    public static final int POSITION_NONE = -1;
    /**
     * Public and returned by getResults, so outside code can change it. Ranks are not kept
     * separately but rewritten from each row's index at bind time.
     */
    public ArrayList<ResultJsonMinimal> results = new ArrayList<>();
    private final ItemClickListener<DeviceJsonMinimal> deviceClickListener;
    private final ItemCheckedChangeListener<DeviceJsonMinimal> deviceSelectChangeListener;
    private final DeviceListSelectionProvider deviceListSelectionProvider;

    /**
     * Maximum of the score bar for rows that are not maxed out. It stays 0 until setMaxScore is
     * called.
     */
    private int maxScore;
    /**
     * When positive, any overall score at or above it is shown as maxed out with a full bar.
     * setResults replaces it and clearResults resets it.
     */
    private long scoreCap = 0; // No score cap by default
    /**
     * Held by reference and emptied in place by clearAllSelected, which iterates it without a null
     * check, so it must be set before that call. Bind code treats null as nothing selected.
     */
    private Collection<DeviceJsonMinimal> selectedDevices;

    /**
     * Rows whose device equals this one get the orange border during bind.
     */
    private DeviceJsonMinimal myDevice;


    /**
     * Theme attribute resolved in each holder to get the selectable background that a deselected
     * row returns to.
     */
    private static final int[] ATTRS_SELECTABLE = {android.R.attr.selectableItemBackground};

    @NonNull
    @Override
    public DeviceVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceVH(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceVH holder, int position) {
        holder.bindData(results.get(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceVH holder, int position, List<Object> payloads) {
        // Any non-empty payload, such as the bare Object that clearAllSelected sends, is treated
        // as a selection-only update. The flip is animated and nothing else in the row is rebound.
        if (payloads != null && payloads.size() > 0) {
            ResultJsonMinimal resultJsonMinimal = results.get(position);
            boolean selected = selectedDevices != null
                    && selectedDevices.contains(resultJsonMinimal.getResultDeviceInfo());
            holder.setSelected(selected, true);
        } else {
            // With no payload, the RecyclerView base method calls the two-argument
            // onBindViewHolder, giving a full bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * With null, every row is rebound, because the old highlighted row's position is not kept.
     * Otherwise the new and the previous device's rows are fully rebound.
     */
    public void setMyDevice(DeviceJsonMinimal myDevice) {
        DeviceJsonMinimal previous = this.myDevice;
        this.myDevice = myDevice;
        if (myDevice == null) {
            notifyDataSetChanged(); // clear all highlights, including previous myDevice
        } else {
            // Example: moving myDevice from row 3 to row 7 rebinds rows 7 and 3. Setting the same
            // device again rebinds only its row.
            int position = getPositionForDevice(myDevice);
            notifyItemChanged(position);
            int previousPosition = previous != null ? getPositionForDevice(previous) : POSITION_NONE;
            if (previousPosition >= 0 && previousPosition != position) {
                notifyItemChanged(previousPosition);
            }
        }
    }

    public DeviceJsonMinimal getMyDevice() {
        return myDevice;
    }

    public int getPositionForDevice(DeviceJsonMinimal device) {
        // Matches by equals on each result's device info and returns the first matching index.
        // equals is called on device, so it must be non-null whenever results has rows.
        return JavaUtil.indexOfFirst(results, e -> device.equals(e.getResultDeviceInfo()));
    }

    public void clearResults() {
        // The cap is reset along with the rows so a later result set is not judged against the old
        // cap. maxScore is left as it is.
        scoreCap = 0;
        results.clear();
        notifyDataSetChanged();
    }

    public void setResults(List<ResultJsonMinimal> results, long scoreCap) {
        this.scoreCap = scoreCap;
        // Entries are copied into the adapter's own list, so later changes to the caller's list do
        // not reach the rows.
        this.results.clear();
        this.results.addAll(results);
        notifyDataSetChanged();
    }

    public void sort(SortBy sortBy, SortDirection sortDirection) {
        // Anything other than SortBy.SCORE, including null, sorts by name. Anything other than
        // ASCENDING sorts descending.
        sort(SortBy.SCORE.equals(sortBy), SortDirection.ASCENDING.equals(sortDirection));
    }

    public void sort(Boolean sortByScore, Boolean orderAsc) {

        // Both Boolean arguments are unboxed, so they must be non-null.
        if (sortByScore) {
            sortByScore(orderAsc);
        } else {
            sortByName(orderAsc);
        }
    }

    private void sortByName(Boolean orderAsc) {
        // Rows with no device info or no name compare after named rows, and named rows compare
        // case-insensitively. With orderAsc false that order is kept, so 'b', missing, 'A' becomes
        // 'A', 'b', missing. With orderAsc true every comparison is negated, giving the exact
        // reverse.
        Collections.sort(results, (o1, o2) -> {
            int nameComp = -1;
            if (o1.getResultDeviceInfo() == null || o1.getResultDeviceInfo().getName() == null) {
                nameComp = (o2.getResultDeviceInfo() == null || o2.getResultDeviceInfo().getName() == null) ? 0 : 1;
            } else if (o2.getResultDeviceInfo() == null || o2.getResultDeviceInfo().getName() == null) {
                nameComp = -1;
            } else {
                nameComp = o1.getResultDeviceInfo().getName().compareToIgnoreCase(o2.getResultDeviceInfo().getName());
            }
            if (orderAsc) {
                return -nameComp;
            } else {
                return nameComp;
            }
        });
        // Every row is rebound because each row's rank comes from its new position.
        notifyDataSetChanged();
    }

    private void sortByScore(boolean orderAsc) {
        List<ResultJsonMinimal> unmaxedResultJsons = new ArrayList<>();
        List<ResultJsonMinimal> maxedResultJsons = new ArrayList<>();

        for (ResultJsonMinimal json: results) {
            // Only the getCapped flag decides the group. A row whose score merely reaches scoreCap
            // is shown maxed out but is still sorted by score.
            if (json.getCapped()) {
                maxedResultJsons.add(json);
            } else {
                unmaxedResultJsons.add(json);
            }
        }

        // Capped rows are ordered by name only, A to Z ignoring case with nameless rows last, in
        // both directions.
        Collections.sort(maxedResultJsons, (o1, o2) -> {
            int nameComp = -1;
            if (o1.getResultDeviceInfo() == null || o1.getResultDeviceInfo().getName() == null) {
                nameComp = (o2.getResultDeviceInfo() == null || o2.getResultDeviceInfo().getName() == null) ? 0 : 1;
            } else if (o2.getResultDeviceInfo() == null || o2.getResultDeviceInfo().getName() == null) {
                nameComp = -1;
            } else {
                nameComp = o1.getResultDeviceInfo().getName().compareToIgnoreCase(o2.getResultDeviceInfo().getName());
            }
            return nameComp;
        });

        // Collections.sort is stable, so rows with equal scores keep their previous relative
        // order.
        Collections.sort(unmaxedResultJsons, (o1, o2) -> {
            int comp = Integer.compare(o1.getOverallScore(), o2.getOverallScore());
            if (orderAsc) {
                return comp;
            } else {
                return -comp;
            }
        });

        results.clear();
        // Capped rows go last when ascending and first when descending. Example: scores 10 and 50
        // plus capped X give 10, 50, X ascending and X, 50, 10 descending.
        if (orderAsc) {
            results.addAll(unmaxedResultJsons);
            results.addAll(maxedResultJsons);
        } else {
            results.addAll(maxedResultJsons);
            results.addAll(unmaxedResultJsons);
        }

        notifyDataSetChanged();
    }

    public void setMaxScore(int maxScore) {
        // Rebinding is skipped when the value is unchanged, since every row would otherwise be
        // redrawn.
        if (this.maxScore != maxScore) {
            this.maxScore = maxScore;
            notifyDataSetChanged();
        }
    }


    public int getMaxScore() {
        return maxScore;
    }

    public void setSelectedDevices(Collection<DeviceJsonMinimal> selectedDevices) {
        // Nothing is notified here. Rows show the new collection only after their next bind or an
        // updateSelectedStatus call.
        this.selectedDevices = selectedDevices;
    }

    public ArrayList<ResultJsonMinimal> getResults() {
        // Returns the live list, not a copy.
        return results;
    }

    public int indexOfDevice(DeviceJsonMinimal device) {
        // A null device finds the first null entry or the first entry without device info. Unlike
        // getPositionForDevice, this returns -1 explicitly when nothing matches.
        if(device == null) {
            for (int i=0; i < results.size(); i++) {
                if(results.get(i) == null || results.get(i).getResultDeviceInfo() == null) {
                    return i;
                }
            }
        } else {
            for (int i=0;i<results.size();i++) {
                if(device.equals(results.get(i).getResultDeviceInfo())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void clearAllSelected() {

        // Iterator.remove is the standard way to remove entries while iterating, so the shared
        // collection is emptied in place. Its iterator must support remove.
        Iterator<DeviceJsonMinimal> iterator = selectedDevices.iterator();
        while(iterator.hasNext()) {
            DeviceJsonMinimal device = iterator.next();
            iterator.remove();

            // Devices not currently in results are dropped without a notify. Rows that are present
            // get a payload, so only their flip and background change, animated.
            int adapterPos = indexOfDevice(device);
            if(adapterPos >= 0) {
                notifyItemChanged(adapterPos, new Object());
            }
        }
    }

    public DeviceListAdapter(ItemClickListener<DeviceJsonMinimal> deviceClickListener,
                             ItemCheckedChangeListener<DeviceJsonMinimal> deviceSelectChangeListener,
                             DeviceListSelectionProvider deviceListSelectionProvider) {
        this.deviceClickListener = deviceClickListener;
        this.deviceSelectChangeListener = deviceSelectChangeListener;
        this.deviceListSelectionProvider = deviceListSelectionProvider;
        // Reset card flip start delay for visual animation
        FlipView.resetLayoutAnimationDelay();
    }

    /**
     * Row holder. The selected flag mirrors the icon's flip state and the row background. The
     * three selection handlers are rebuilt on each bind and attached or detached by
     * updateSelectabilityForViewHolder.
     */
    public class DeviceVH extends BaseVH<ResultJsonMinimal> {

        public final TextView tvLabel;
        public final TextView tvValue;
        public final TextView tvValueSecondary;

        public final ImageView ivDevice;
        public final ProgressBar scoreBar;
        public final FlipView flipViewDevice;
        /**
         * A field initializer runs after the BaseVH constructor call, so itemView is already set
         * here.
         */
        private String BASE_URL_IMAGES = itemView.getResources().getString(R.string.flm_base_url_images);

        public final View leftContainer;

        public final Drawable mSelectableItemBackground;
        public final Drawable mOrangeBorder;
        public final View myDeviceHightlight;
        public FlipView.OnFlippingListener onFlippingListener;
        public View.OnClickListener onLeftClickListener;
        public View.OnLongClickListener onLongClickListener;
        private boolean selected;

        /**
         * Takes an existing row view. Unlike the ViewGroup constructor, it installs no focus
         * listener; onCreateViewHolder uses the other one.
         */
        public DeviceVH(View view) {
          super(view);

            tvLabel =  view.findViewById(R.id.flm_device_tv_label);
            tvValue = view.findViewById(R.id.flm_device_tv_value);
            tvValueSecondary = view.findViewById(R.id.flm_device_tv_value_secondary);
            flipViewDevice = view.findViewById(R.id.flm_flip_view_device);
            ivDevice = flipViewDevice.findViewById(R.id.flm_iv_device);
            scoreBar = view.findViewById(R.id.flm_device_score_bar);
            leftContainer = view.findViewById(R.id.flm_fl_device_list_left_container);
            myDeviceHightlight = view.findViewById(R.id.flm_v_item_device_list_container);

            // The TypedArray is recycled right after its one drawable is read, as the framework
            // requires.
            TypedArray array = view.getContext().obtainStyledAttributes(ATTRS_SELECTABLE);
            mSelectableItemBackground = array.getDrawable(0);
            array.recycle();

            mOrangeBorder = ResUtils.getDrawable(view.getContext(), R.drawable.rectangle_orange_border);
        }

        public DeviceVH(ViewGroup parent) {
            super(parent, R.layout.flm_item_device_list_row);
            // Used by onCreateViewHolder with the flm_item_device_list_row layout.
            tvLabel = itemView.findViewById(R.id.flm_device_tv_label);
            tvValue = itemView.findViewById(R.id.flm_device_tv_value);
            tvValueSecondary = itemView.findViewById(R.id.flm_device_tv_value_secondary);
            flipViewDevice = itemView.findViewById(R.id.flm_flip_view_device);
            ivDevice = flipViewDevice.findViewById(R.id.flm_iv_device);
            scoreBar = itemView.findViewById(R.id.flm_device_score_bar);
            leftContainer = itemView.findViewById(R.id.flm_fl_device_list_left_container);
            myDeviceHightlight = itemView.findViewById(R.id.flm_v_item_device_list_container);

            TypedArray array = itemView.getContext().obtainStyledAttributes(ATTRS_SELECTABLE);
            mSelectableItemBackground = array.getDrawable(0);
            array.recycle();

            mOrangeBorder = ResUtils.getDrawable(itemView.getContext(), R.drawable.rectangle_orange_border);

            // A focused row gets the same gray as a selected one. Losing focus restores the
            // selectable background unless the row is selected.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus || selected) {
                        itemView.setBackgroundColor(ResourcesCompat.getColor(itemView.getResources(), R.color.flm_gray_transparent, itemView.getContext().getTheme()));
                    } else {
                        itemView.setBackground(mSelectableItemBackground);
                    }
                }
            });
        }

        @Override
        public void bindData(@Nullable ResultJsonMinimal resultJsonMinimal, int position) {
          super.bindData(resultJsonMinimal, position);
          if (resultJsonMinimal != null) {

              // Use the position for the rank
              if (position >= 0) {
                  // Ranks are 1-based and written back into the result object: row 0 gets rank 1
                  // and row 4 gets rank 5.
                  resultJsonMinimal.setRank(position + 1);
              }

              DeviceJsonMinimal device = resultJsonMinimal.getResultDeviceInfo();

              // A null or negative rank leaves the label as the bare name.
              String rank = resultJsonMinimal.getRank() != null && resultJsonMinimal.getRank() >= 0
                      ? String.valueOf(resultJsonMinimal.getRank()) :
                      "";
              String deviceName = device != null && device.getName() != null
                      ? device.getName() : "";

              if (rank.length() > 0) {
                  deviceName = itemView.getResources().getString(R.string.flm_compare_device_list_label_rank_and_name, rank, deviceName);
              }
              // Only the OMM branch shows the secondary line, so a recycled row must hide it
              // first.
              tvValueSecondary.setText("");
              tvValueSecondary.setVisibility(View.GONE);

              int score = resultJsonMinimal.getOverallScore();
              if (score >= 0) {
                  // && binds tighter than ||, so the row is maxed out when its capped flag is set,
                  // or when a positive cap exists and the score reaches it. With cap 10000, a
                  // score of 10000 is maxed; with cap 0, only the flag counts.
                  if (scoreCap > 0 && resultJsonMinimal.getOverallScore() >= scoreCap  || resultJsonMinimal.getCapped()) {
                      tvValue.setText(itemView.getContext().getString(R.string.flm_maxed_out));
                  } else {
                      String scoreString = null;
                      if (resultJsonMinimal.getParameters() != null && resultJsonMinimal.getParameters().first != null) {
                          TestAndPresetType testAndPresetType = resultJsonMinimal.getParameters().first;
                          // Sustained families show the overall score through the
                          // SIMPLE_PERCENTAGE formatter.
                          if(testAndPresetType.getBenchmarkTestFamily().equals(BenchmarkTestFamily.WILD_LIFE_SUSTAINED) ||
                                  testAndPresetType.getBenchmarkTestFamily().equals(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED) ||
                                  testAndPresetType.getBenchmarkTestFamily().equals(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED)) {
                              scoreString = TestDb.getResultFormatterProvider().getFormatter("SIMPLE_PERCENTAGE").formatToString(resultJsonMinimal.getOverallScore());
                          } else if(testAndPresetType.getBenchmarkTestFamily().equals(BenchmarkTestFamily.OMM)) {
                              double onFPS = 0;
                              double offFpsImprovement = 0;
                              double offFPS = 0;
                              // Each sub-score is picked by its result type's constant name. A
                              // missing one stays 0, and a repeated one overwrites the earlier
                              // value.
                              for(SubScoreJson subScoreJson : resultJsonMinimal.getSubScores()) {
                                  String javaConstantName = subScoreJson.getResultType().getJavaConstantName();
                                  switch (javaConstantName) {
                                      case "OMM_ON_FINAL_FPS_CUSTOM": {
                                          onFPS = subScoreJson.getScore();
                                          break;
                                      }
                                      case "OMM_FPS_IMPROVEMENT_CUSTOM": {
                                          offFpsImprovement = subScoreJson.getScore();
                                          break;
                                      }
                                      case "OMM_OFF_FINAL_FPS_CUSTOM": {
                                          offFPS = subScoreJson.getScore();
                                          break;
                                      }
                                  }
                              }
                              
                              ResultFormatterProvider resultFormatterProvider = TestDb.getResultFormatterProvider();
                              scoreString = resultFormatterProvider
                                      .getFormatter("SIMPLE_FPS")
                                      .formatToString(onFPS);

                              // The primary text is the OMM_ON_FINAL_FPS_CUSTOM value. The
                              // secondary line shows the OMM_OFF_FINAL_FPS_CUSTOM value, then the
                              // OMM_FPS_IMPROVEMENT_CUSTOM value through the percentage formatter,
                              // in the form 'X (+Y)'.
                              String secondaryText = String.format("%s (+%s)",
                                                      resultFormatterProvider.getFormatter("SIMPLE_FPS")
                                                              .formatToString(offFPS),
                                                      resultFormatterProvider.getFormatter("SIMPLE_PERCENTAGE")
                                                              .formatToString(offFpsImprovement));

                              tvValueSecondary.setVisibility(View.VISIBLE);
                              tvValueSecondary.setText(secondaryText);

                          } else {
                              // Other families use the formatter of the test's overall result
                              // type.
                              scoreString = TestDb.findResultTypeByTestAndLevel(testAndPresetType, ResultLevelType.OVERALL)
                                      .getFormatterLocal().formatToString(resultJsonMinimal.getOverallScore());
                          }
                      } else {
                          // Without test parameters, the raw integer is shown.
                          scoreString = String.valueOf(resultJsonMinimal.getOverallScore());
                      }
                      tvValue.setText(scoreString);
                  }
              } else {
                  // A negative overall score marks missing data.
                  tvValue.setText(R.string.flm_data_not_available);
              }
              tvLabel.setText(deviceName);

              if (device != null && device.getImageUrl() != null) {
                  Picasso.get()
                          .load(BASE_URL_IMAGES + device.getImageUrl())
                          .into(ivDevice);
              } else {
                  // Cancelling first keeps an earlier load from landing in this recycled view
                  // after it is cleared.
                  Picasso.get().cancelRequest(ivDevice);
                  ivDevice.setImageBitmap(null);
              }

              // Other rows get a null background so a recycled row loses an earlier highlight.
              Drawable drawable = null;
              if(device != null && device.equals(myDevice)) {
                  drawable = mOrangeBorder;
              }

              myDeviceHightlight.setBackground(drawable);

              if(resultJsonMinimal.getParameters() != null
              && resultJsonMinimal.getParameters().second != null) {
                  int colorRes = Flamenco.resProvider().getColorResForOSType(resultJsonMinimal.getParameters().second);
                  // Tint is applied only for a positive resource id. There is no else branch, so
                  // otherwise the bar and text keep whatever color this view had before.
                  if(colorRes > 0) {
                      int textColor = ResUtils.getColor(itemView.getContext(), colorRes);
                      scoreBar.getProgressDrawable().setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
                      tvValue.setTextColor(textColor);
                  }
              }

              setBarSize(resultJsonMinimal.getOverallScore(), maxScore, scoreCap, resultJsonMinimal.getCapped());
              // The non-animated flip keeps rebinding from replaying the flip animation.
              setSelected(selectedDevices != null && selectedDevices.contains(resultJsonMinimal.getResultDeviceInfo()), false);

              if (deviceClickListener != null) {
                  // This lambda captures the bind-time position, unlike the selection handlers,
                  // which read getAdapterPosition when fired.
                  itemView.setOnClickListener(view -> deviceClickListener.onItemClick(view, position, resultJsonMinimal.getResultDeviceInfo()));
              }

              if (deviceSelectChangeListener != null) {

                  // A user flip makes the flipped state the selection and reports it with the
                  // row's current position.
                  this.onFlippingListener = (view, flipped) -> {
                      setSelected(flipped, false);
                      deviceSelectChangeListener.onItemCheckedChange(itemView, getAdapterPosition(), resultJsonMinimal.getResultDeviceInfo(), flipped);
                  };

                  // A long press toggles the selection with animation and returns true so the
                  // event counts as consumed.
                  this.onLongClickListener = (view) -> {
                      boolean newValue = ! flipViewDevice.isFlipped();
                      setSelected(newValue, true);
                      deviceSelectChangeListener.onItemCheckedChange(itemView, getAdapterPosition(), resultJsonMinimal.getResultDeviceInfo(), newValue);
                      return true;
                  };


                  this.onLeftClickListener = (view) -> {
                      boolean newValue = ! flipViewDevice.isFlipped();
                      setSelected(newValue, true);
                      deviceSelectChangeListener.onItemCheckedChange(itemView, getAdapterPosition(), resultJsonMinimal.getResultDeviceInfo(), newValue);
                  };

                  // Handlers are only built when a selection listener exists; this call decides
                  // whether they are attached.
                  updateSelectabilityForViewHolder();
              }
          }
      }

      public boolean isSelected() {
            return selected;
      }

      public void updateSelectabilityForViewHolder() {
            // A selected row stays interactive only while removing is enabled, and an unselected
            // one only while adding is enabled. With adding disabled, unselected rows lose the
            // flip, long press and left click until this runs again.
            if((isSelected() && deviceListSelectionProvider.isRemovingDeviceEnabled())
                    || (! isSelected() && deviceListSelectionProvider.isAddingDeviceEnabled())) {
                flipViewDevice.setEnabled(true);
                flipViewDevice.setOnFlippingListener(onFlippingListener);
                itemView.setOnLongClickListener(onLongClickListener);
                leftContainer.setOnClickListener(onLeftClickListener);
            } else {
                flipViewDevice.setEnabled(false);
                flipViewDevice.setOnFlippingListener(null);
                itemView.setOnLongClickListener(null);
                leftContainer.setOnClickListener(null);
            }
      }


        public void updateSelectedStatus() {
          // Recomputes the selection from the shared collection and the data BaseVH last bound,
          // then flips with animation.
          boolean isSelected = boundData != null && selectedDevices != null && selectedDevices.contains(boundData.getResultDeviceInfo());
            setSelected(isSelected,true);
        }

        private void setBarSize(int score, int maxScore, long scoreCap, boolean maxedOut) {
          // Maxed rows get a full bar of 100/100. Otherwise the bar spans 0 to maxScore, so a
          // score of 2500 against maxScore 5000 fills half.
          if (maxedOut || scoreCap > 0 && score >= scoreCap) {
              scoreBar.setMax(100);
              scoreBar.setProgress(100);
          } else {
              scoreBar.setMax(maxScore);
              scoreBar.setProgress(score);
          }
        }

        private void setSelected(boolean selected, boolean animated) {
            // The flag is set first because the focus listener reads it to choose the background.
            this.selected = selected;

            if (animated) {
                flipViewDevice.flip(selected, false);
            } else {
                flipViewDevice.flipSilently(selected);
            }

            if(selected) {
                itemView.setBackgroundColor(ResourcesCompat.getColor(itemView.getResources(), R.color.flm_gray_transparent, itemView.getContext().getTheme()));
            } else {
                itemView.setBackground(mSelectableItemBackground);
            }

      }

    }
}
