/*
 * Shows one benchmark result as a collapsing header and a vertical list of story cards that its
 * presenter loads. The activity binds the views, creates the presenter from the saved state or the
 * launch intent, and gives the presenter's adapter to the list. The presenter reports back through
 * ResultDataListener, and the only call acted on here hides the loading view. The share menu reads
 * whichever cards the adapter holds at click time. The two static launchers put the result id and
 * test name under the same keys the presenter reads.
 */
package com.nornetec.flamenco.ui.results;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.BaseCardInfo;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;
import com.nornetec.flamenco.model.result.cardinfo.BenchmarkResultCardInfo;
import com.nornetec.flamenco.ui.BaseActivity;
import com.nornetec.flamenco.ui.components.recyclerview.BiDirectionalDivider;
import com.nornetec.flamenco.util.FViews;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.ShareUtils;

import java.util.ArrayList;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

/**
 * The header title and key art come from the presenter once, during onCreate, and do not change as
 * cards arrive.
 */
public class BenchmarkResultWithStoriesActivity extends BaseActivity<BenchmarkResultWithStoriesPresenter>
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

        // Navigation goes through onBackPressed, so the arrow behaves like the system back key.
        toolbar.setNavigationOnClickListener((view) -> onBackPressed());
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        collapsingToolbar = findViewById(R.id.flm_collapsing_toolbar);
        ivBackgroundTop = findViewById(R.id.flm_iv_result_top);

        vLoading = findViewById(R.id.flm_v_loading);

        rvResults = findViewById(R.id.flm_rv_scores);
        rvResults.setLayoutManager(new LinearLayoutManager(this));
        rvResults.addItemDecoration(new BiDirectionalDivider(this, BiDirectionalDivider.Mode.MODE_DIVIDER_SPACE));
        // The loading view is shown before the presenter exists. A presenter restored with cards
        // calls onFirstResultAvailable from its constructor, so vLoading must already be bound and
        // shown, or that hide would be undone.
        FViews.show(vLoading);

        // The menu is inflated on the toolbar itself, not through an action bar. Clicks arrive
        // only through the listener below, which returns true only for the share item.
        toolbar.inflateMenu(R.menu.flm_bench_res_menu);
        toolbar.setOnMenuItemClickListener((item) -> {
            if (item.getItemId() == R.id.flm_action_share) {
                // The presenter is read at click time, after setPresenter has run below, and the
                // list holds whatever cards have loaded so far.
                ArrayList<BaseCardInfo> cardInfos = getPresenter().getAdapter().getBaseCardInfos();

                // Only the first result card supplies the device name for tracking. With no such
                // card, or one without a device, the tracked id stays null.
                BenchmarkResultCardInfo resultCardInfo = (BenchmarkResultCardInfo) JavaUtil.first(cardInfos, (card) -> card instanceof BenchmarkResultCardInfo);

                String deviceId = null;

                if(resultCardInfo != null && resultCardInfo.getDevice() != null) {
                    deviceId = resultCardInfo.getDevice().getName();
                }

                //track the share event
                TestAndPresetType testAndPresetType = getPresenter().getTest();
                Flamenco.systemCtrl().getEventTracker()
                        .onShareContent("result_score_details_with_stories", testAndPresetType.getJavaConstantName(), deviceId, null, null);

                ShareUtils.promptShareUserResult(BenchmarkResultWithStoriesActivity.this, cardInfos);
                return true;
            }
            return false;
        });


        // Created after the views are bound and before the list gets its adapter, because the
        // adapter exists only once the presenter is built.
        setPresenter(new BenchmarkResultWithStoriesPresenter(this, savedInstanceState, getIntent(),
                this));

        rvResults.setAdapter(getPresenter().getAdapter());

        collapsingToolbar.setTitle(getPresenter().getTitle());

        // The presenter's resource id is resolved to a drawable for the header image.
        int keyArtId = getPresenter().getKeyartId();
        Drawable drawable = AppCompatResources.getDrawable(getApplicationContext(), keyArtId);
        ivBackgroundTop.setImageDrawable(drawable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Flamenco.systemCtrl().setCurrentScreenForAnalytics(this, "benchmark_result");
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
    }

    /**
     * A boxed Long matches putExtra's Serializable overload, which fits the presenter's
     * getSerializableExtra read. The test name must be a Java constant name the test database can
     * find, because the presenter checks the looked-up type for null.
     */
    public static void prepareIntentAndStartActivity(Activity activity, Long resultsId, String testAndPresetType) {
        Intent intent = new Intent(activity, BenchmarkResultWithStoriesActivity.class);
        intent.putExtra("com.nornetec.android.BENCHMARK_RUN_RESULTS_ID", resultsId);
        intent.putExtra("com.nornetec.android.BENCHMARKS_TEST_AND_PRESET_TYPE", testAndPresetType);
        activity.startActivity(intent);
    }

    /**
     * The entry's result and its test type are dereferenced, so both must be present.
     */
    public static void prepareIntentAndStartActivity(Context context, BenchmarkResultDbEntry benchmarkResult) {
        Intent intent = new Intent(context, BenchmarkResultWithStoriesActivity.class);
        intent.putExtra("com.nornetec.android.BENCHMARK_RUN_RESULTS_ID", benchmarkResult.getId());
        intent.putExtra("com.nornetec.android.BENCHMARKS_TEST_AND_PRESET_TYPE", benchmarkResult.getResult()
                .getTestAndPresetType().getJavaConstantName());
        context.startActivity(intent);
    }
}
