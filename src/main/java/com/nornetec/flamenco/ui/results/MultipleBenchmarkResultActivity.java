/*
 * Shows the scores of several benchmark results in one list and opens a single-result screen when
 * a score is tapped. The activity binds the views, builds the presenter from saved state or the
 * launch intent, and attaches the presenter's adapter. The presenter calls back to hide the
 * loading view and to request details. The launchers pack three parallel arrays, holding result
 * ids, errors and test names, with one slot per result, under the keys the presenter reads and
 * length-checks.
 */
package com.nornetec.flamenco.ui.results;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.controller.benchmark.BmRunError;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;
import com.nornetec.flamenco.ui.BaseActivity;
import com.nornetec.flamenco.ui.components.recyclerview.BiDirectionalDivider;
import com.nornetec.flamenco.util.FViews;

import java.util.List;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

public class MultipleBenchmarkResultActivity extends BaseActivity<MultipleBenchmarkResultPresenter>
        implements ResultDataListener {

    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar                 toolbar;
    private ImageView               ivBackgroundTop;
    private RecyclerView            rvResults;
    private View                    vLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flm_activity_multiple_benchmark_result);
        toolbar = findViewById(R.id.flm_toolbar);
        // The toolbar serves as the support action bar, with an up arrow and no title, and the
        // arrow is routed to onBackPressed.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener((view) -> onBackPressed());

        collapsingToolbar = findViewById(R.id.flm_collapsing_toolbar);
        ivBackgroundTop = findViewById(R.id.flm_iv_result_top);

        vLoading = findViewById(R.id.flm_v_loading);

        rvResults = findViewById(R.id.flm_rv_scores);
        rvResults.setLayoutManager(new LinearLayoutManager(this));
        rvResults
                .addItemDecoration(new BiDirectionalDivider(this, BiDirectionalDivider.Mode.MODE_DIVIDER_SPACE));
        // Shown before the presenter is created, so the first score's hide call is not undone.
        FViews.show(vLoading);

        // Built last, after vLoading is bound, because the presenter calls onImageResAvailable
        // from its constructor and starts loading at once.
        setPresenter(new MultipleBenchmarkResultPresenter(this, savedInstanceState, getIntent(),
                this));

        rvResults.setAdapter(getPresenter().getAdapter());
    }

    @Override
    public void onImageResAvailable(int imageRes) {
    }

    @Override
    public void onFirstResultAvailable() {
        FViews.hide(true, vLoading);
    }

    @Override
    public void onRequestOpenTestDetails(long resultId, String testAndPresetType) {
        // The event is tracked before the single-result screen is launched with the same id and
        // test name.
        Flamenco.systemCtrl().getEventTracker().onOpenSingleScoreDetails(testAndPresetType);
        BenchmarkResultWithStoriesActivity
                .prepareIntentAndStartActivity(this, resultId, testAndPresetType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Flamenco.systemCtrl().setCurrentScreenForAnalytics(this, "benchmark_result");
    }

    /**
     * The three lists must be the same length, with index i describing one result, or the
     * presenter throws IllegalArgumentException. The Long[] array is stored as a Serializable
     * extra, which the presenter casts back.
     */
    public static void prepareIntentAndStartActivity(Activity activity,
            List<Long> resultPaths,
            List<BmRunError> errors,
            List<String> testAndPresetTypes) {
        Intent intent = new Intent(activity, MultipleBenchmarkResultActivity.class);
        intent.putExtra("com.nornetec.android.BENCHMARK_RUN_RESULTS_IDS",
                resultPaths.toArray(new Long[resultPaths.size()]));
        intent.putExtra("com.nornetec.android.BENCHMARK_RUN_ERRORS",
                errors.toArray(new BmRunError[errors.size()]));
        intent.putExtra("com.nornetec.android.BENCHMARKS_TEST_AND_PRESET_TYPES",
                testAndPresetTypes.toArray(new String[testAndPresetTypes.size()]));
        activity.startActivity(intent);
    }

    public static void prepareIntentAndStartActivity(Activity activity,
            List<BenchmarkResultDbEntry> benchmarkResults) {
        Intent intent = prepareIntent(activity, benchmarkResults);
        activity.startActivity(intent);
    }

    public static void prepareIntentAndStartActivity(Context context,
            List<BenchmarkResultDbEntry> benchmarkResults) {
        Intent intent = prepareIntent(context, benchmarkResults);
        context.startActivity(intent);
    }

    /**
     * Every error slot is null, so each score built from stored entries can be tapped to open
     * details. Example: two entries give ids [id0, id1], errors [null, null] and their two test
     * names.
     */
    private static Intent prepareIntent(Context context, List<BenchmarkResultDbEntry> benchmarkResults) {
        Long[] resultPaths = new Long[benchmarkResults.size()];
        BmRunError[] errors = new BmRunError[benchmarkResults.size()];
        String[] testAndPresetJavaNames = new String[benchmarkResults.size()];

        for (int i = 0; i < benchmarkResults.size(); i++) {
            BenchmarkResultDbEntry entry = benchmarkResults.get(i);
            resultPaths[i] = entry.getId();
            errors[i] = null;
            // The entry's result is dereferenced, so an entry without a result fails here.
            testAndPresetJavaNames[i] = entry.getResult().getTestAndPresetType()
                    .getJavaConstantName();
        }

        Intent intent = new Intent(context, MultipleBenchmarkResultActivity.class);
        intent.putExtra("com.nornetec.android.BENCHMARK_RUN_RESULTS_IDS", resultPaths);
        intent.putExtra("com.nornetec.android.BENCHMARK_RUN_ERRORS", errors);
        intent.putExtra("com.nornetec.android.BENCHMARKS_TEST_AND_PRESET_TYPES", testAndPresetJavaNames);
        return intent;
    }
}
