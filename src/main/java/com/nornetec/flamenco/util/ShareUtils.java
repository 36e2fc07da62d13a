/*
 * Turns a benchmark card's current state into a PNG image and opens the system share chooser for
 * it. Each public entry point builds a separate, detached copy of the card with
 * createAndPopulateView, sizes and lays it out with measureViewForSharing, then passes it to
 * promptShareDirect. promptShareDirect draws the view into a bitmap on the calling thread, writes
 * it to a file on a background task, and starts the chooser back on the main thread. The
 * list-based cards reuse the view holder's own adapter with progress animations switched off, so
 * most callers pass a runnable that restores that adapter state after the chooser is started. The
 * deprecated promptShare follows the same file and chooser path but first draws a logo above an
 * already measured view.
 */
package com.nornetec.flamenco.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.BaseCardInfo;
import com.nornetec.flamenco.model.json.DistributionByDeviceAndTest;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.product.TestFilterWithApi;
import com.nornetec.flamenco.ui.components.recyclerview.BiDirectionalDivider;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.comparison.WithApiTestsComparisonVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.devicesingle.WithApiMarketPerformanceComparisonVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.devicesingle.WithApiOSComparisonVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.devicesingle.WithApiScoreDistributionVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.result.ResultSharingCardInfoAdapter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides utility to make sharing screenshots
 */
public class ShareUtils {
    /**
     * Although named for score distribution, this overload takes the OS comparison holder. The
     * runnable turns progress animations back on because createAndPopulateView switched them off
     * on the shared adapter.
     */
    public static void promptShareScoreDistribution(WithApiOSComparisonVH viewHolder) {
        Context context = viewHolder.itemView.getContext();
        View shareableView = createAndPopulateView(viewHolder);
        measureViewForSharing(context, shareableView);
        promptShareDirect(shareableView,
                () -> viewHolder.adapter.setProgressAnimations(true));
    }

    public static void promptShareMpComparison(WithApiMarketPerformanceComparisonVH viewHolder) {
        Context context = viewHolder.itemView.getContext();
        // The adapter's label is switched to the first-person wording before the rows are bound
        // into the shared image. The runnable switches it back to the on-screen wording
        // afterwards.
        viewHolder.adapter.userBestScoreLabel = context.getString(R.string.flm_device_my_best_score);
        View shareableView = createAndPopulateView(viewHolder);
        measureViewForSharing(context, shareableView);
        promptShareDirect(shareableView, () -> {
            // The context is read again when the callback runs, and the label is only restored if
            // a context is still available. Animations are re-enabled either way.
            Context context2 = viewHolder.itemView.getContext();
            if (context2 != null) {
                viewHolder.adapter.userBestScoreLabel = context2.getString(R.string.flm_device_your_best_score);
            }
            viewHolder.adapter.setProgressAnimations(true);
        });
    }

    public static void promptShareDevicesComparison(WithApiTestsComparisonVH viewHolder) {
        Context context = viewHolder.itemView.getContext();
        View shareableView = createAndPopulateView(viewHolder);
        measureViewForSharing(context, shareableView);
        promptShareDirect(shareableView, () -> viewHolder.adapter.setProgressAnimations(true));
    }

    /**
     * The score distribution card is drawn as a chart, not through the holder's adapter, so there
     * is no adapter state to restore and no callback.
     */
    public static void promptShareScoreDistribution(WithApiScoreDistributionVH viewHolder) {
        Context context = viewHolder.itemView.getContext();
        View shareableView = createAndPopulateView(viewHolder);
        measureViewForSharing(context, shareableView);
        promptShareDirect(shareableView, null);
    }

    /**
     * Builds the list from the given cards with a fresh adapter instead of a view holder's, so
     * nothing needs restoring after sharing.
     */
    public static void promptShareUserResult(Context context, ArrayList<BaseCardInfo> cards) {
        FrameLayout parent = new FrameLayout(context);
        View shareableView = LayoutInflater.from(context).inflate(R.layout.flm_layout_prompt_share_user_result_list, parent, false);

        @SuppressWarnings("ConstantConditions")
        RecyclerView list = shareableView.findViewById(R.id.flm_rv_result_details);
        // A white background keeps the list rows from showing as transparent in the PNG, because a
        // new ARGB_8888 bitmap starts fully transparent.
        list.setBackgroundColor(Color.WHITE);
        list.setLayoutManager(new LinearLayoutManager(context));
        ResultSharingCardInfoAdapter adapter = new ResultSharingCardInfoAdapter(cards);
        list.setAdapter(adapter);
        list.addItemDecoration(new BiDirectionalDivider(context, BiDirectionalDivider.Mode.MODE_DIVIDER_LINE));
        // Freezing postpones further layout requests and disables scrolling. The rows laid out by
        // measureViewForSharing therefore stay put while the view is drawn.
        list.setLayoutFrozen(true);
        measureViewForSharing(context, shareableView);
        promptShareDirect(shareableView, null);
    }

    /**
     * Measure the created shareable view.
     * We do custom measurement here so we could share without the UI needing to be visible.
     */
    private static void measureViewForSharing(Context context, View shareableView) {
        // The width is fixed from a dimension resource, so the image has the same width whatever
        // screen the card came from.
        int widthSize = context.getResources().getDimensionPixelSize(R.dimen.flm_400_dp);
        // An EXACTLY width with an UNSPECIFIED height lets the view grow to its full content
        // height instead of being clipped to a screen. For example, content needing H px at the
        // resource width W yields a W by H bitmap later.
        shareableView.measure(View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // manually layout the view so we can share bitmap without UI being visible.
        shareableView.layout(0, 0, shareableView.getMeasuredWidth(), shareableView.getMeasuredHeight());
    }

    /**
     * Prompt for share directly without adding the logo image.
     */
    private static void promptShareDirect(View shareableView, @Nullable Runnable onAfterShared) {
        // The bitmap takes the measured size, so measureViewForSharing must run first. Both sizes
        // must be positive, because createBitmap rejects zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(shareableView.getMeasuredWidth(), shareableView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Drawing happens synchronously here on the calling thread. Only encoding and writing the
        // file are moved off it.
        shareableView.draw(canvas);
        new AsyncTask<Bitmap, Void, Intent>() {
            @SuppressLint("StaticFieldLeak")
            @Override
            protected Intent doInBackground(Bitmap... params) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                // getLocalBitmapUri returns null if writing the file throws an IOException. In
                // that case the stream extra is null.
                final Uri uri = getLocalBitmapUri(params[0]);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The receiving app needs this flag to read the FileProvider content URI, since it
                // has no other access to the app's files.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                return intent;
            }

            @Override
            protected void onPostExecute(Intent intent) {
                super.onPostExecute(intent);
                // The context comes from the shareable view, which was inflated with the holder's
                // context.
                Context ctx = shareableView.getContext();
                if (ctx != null) {
                    ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.flm_share_image_using)));
                }
                // startActivity returns as soon as the chooser is launched. The callback therefore
                // runs right after the chooser opens, not after the user finishes sharing.
                if (onAfterShared != null) {
                    onAfterShared.run();
                }
            }
        }.execute(bitmap);
    }

    /**
     * Create a view suitable for our bottom down market performance comparison
     *
     * @param viewHolder View holder for market performance
     * @return Shareable view
     */
    private static View createAndPopulateView(WithApiMarketPerformanceComparisonVH viewHolder) {

        // The copy is inflated against a throwaway FrameLayout only so its layout params resolve.
        // It is never attached to a window, which is why it has to be measured and laid out by
        // hand.
        Context context = viewHolder.itemView.getContext();
        FrameLayout parent = new FrameLayout(context);
        View shareableView = LayoutInflater.from(context)
                .inflate(R.layout.flm_layout_prompt_share_single_device_card_with_list, parent, false);

        TextView title = shareableView.findViewById(R.id.flm_tv_title);
        TextView subTitle = shareableView.findViewById(R.id.flm_tv_subtitle);
        TextView testNameTv = shareableView.findViewById(R.id.flm_tv_test_name);
        TextView apiNameTv = shareableView.findViewById(R.id.flm_tv_api_name);
        TextView description = shareableView.findViewById(R.id.flm_tv_card_description);
        View apiContainer = shareableView.findViewById(R.id.flm_ll_api_container);
        ImageView deviceIv = shareableView.findViewById(R.id.flm_device_iv);
        RecyclerView scoreList = shareableView.findViewById(R.id.flm_rv_scores);

        String deviceName = viewHolder.boundData.device.getName();
        title.setText(deviceName);

        // Device names longer than 30 characters drop the title to 22sp. A 31-character name is
        // shrunk, while a 30-character one keeps the layout's size.
        if (deviceName.length() > 30) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
        }
        subTitle.setText(R.string.flm_device_comparison_against_market_performance_title);

        TestFilterWithApi testFilter = (TestFilterWithApi) viewHolder.spinnerTests.getSelectedItem();
        // With no test filter or selected test, the view is returned with only the title and
        // subtitle filled. The score list then has no adapter, and animations are left on.
        if (testFilter == null) return shareableView;
        TestAndPresetType testType = viewHolder.getSelectedTest();
        if (testType == null) return shareableView;
        testNameTv.setText(testFilter.toStringLocalized(context));
        // The API name is only filled when the filter offers API selection. The next line shows or
        // hides its container to match.
        if (testFilter.showApiSelection) {
            apiNameTv.setText(Flamenco.resProvider().getTestWithAPIName(testType.getBenchmarkTestFamily(), testType.getPreset(), ""));
        }
        FViews.visib(testFilter.showApiSelection, apiContainer);
        String deviceImageUrl = viewHolder.boundData.device.getImageUrl();
        if (deviceImageUrl != null) {
            // The stored image URL is relative and gets prefixed with the base URL string
            // resource. Picasso loads it asynchronously into the ImageView.
            String finalUrl = context.getString(R.string.flm_base_url_images) + deviceImageUrl;
            Picasso.get().load(finalUrl).into(deviceIv);
        } else {
            // Without an image URL, a generic phone icon stands in for the device picture.
            deviceIv.setImageResource(R.drawable.ic_phone_android_black_24dp);
        }

        // The description is built from the device result and the market performance that
        // JavaUtil.first picks for the selected test type. It also uses the result count for that
        // test and device type, and the test's score cap from the list metadata.
        description.setText(viewHolder.getDescriptionForTestAndMP(
                testFilter,
                JavaUtil.first(viewHolder.boundData.deviceResults, x -> x.getTestAndPresetType().equals(testType)),
                JavaUtil.first(viewHolder.boundData.marketPerformances, x -> x.getTestAndPresetType().equals(testType)),
                viewHolder.boundData.getDeviceListMetadata().getResultCount(testType, viewHolder.boundData.device.getType()),
                viewHolder.boundData.getDeviceListMetadata().getScoreCap(testType)));

        scoreList.setLayoutManager(new LinearLayoutManager(context));
        // This is the same adapter the on-screen card uses. Turning animations off lets the
        // captured rows draw in their final state, and the share callback turns them back on.
        viewHolder.adapter.setProgressAnimations(false);
        scoreList.setAdapter(viewHolder.adapter);
        scoreList.setLayoutFrozen(true);

        return shareableView;
    }

    /**
     * Create a view suitable for our bottom down os comparison
     *
     * @param viewHolder View holder for os comparison
     * @return Shareable view
     */
    private static View createAndPopulateView(WithApiOSComparisonVH viewHolder) {
        Context context = viewHolder.itemView.getContext();

        FrameLayout parent = new FrameLayout(context);
        View shareableView = LayoutInflater.from(context)
                .inflate(R.layout.flm_layout_prompt_share_single_device_card_with_list, parent, false);

        TextView title = shareableView.findViewById(R.id.flm_tv_title);
        TextView subTitle = shareableView.findViewById(R.id.flm_tv_subtitle);
        TextView testNameTv = shareableView.findViewById(R.id.flm_tv_test_name);
        TextView apiNameTv = shareableView.findViewById(R.id.flm_tv_api_name);
        TextView description = shareableView.findViewById(R.id.flm_tv_card_description);
        View apiContainer = shareableView.findViewById(R.id.flm_ll_api_container);
        ImageView deviceIv = shareableView.findViewById(R.id.flm_device_iv);
        RecyclerView scoreList = shareableView.findViewById(R.id.flm_rv_scores);

        // device title
        String deviceName = viewHolder.boundData.getDevice().getName();
        title.setText(deviceName);
        if (deviceName.length() > 30) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
        }

        // explanation for card
        subTitle.setText(R.string.flm_compare_performance_by_os_versions);
        // The OS comparison image carries no description text, so its view is hidden.
        FViews.hide(description);

        // information of selection
        TestFilterWithApi testFilter = (TestFilterWithApi) viewHolder.spinnerTests.getSelectedItem();
        if (testFilter == null) return shareableView;
        testNameTv.setText(testFilter.toStringLocalized(context));
        // Unlike the market performance version, a missing selected test does not end early here.
        // It only leaves the API name empty.
        if (testFilter.showApiSelection) {
            TestAndPresetType testType = viewHolder.getSelectedTest();
            if (testType != null) {
                apiNameTv.setText(Flamenco.resProvider().getTestWithAPIName(testType.getBenchmarkTestFamily(), testType.getPreset(), ""));
            }
        }
        FViews.visib(testFilter.showApiSelection, apiContainer);

        String deviceImageUrl = viewHolder.boundData.getDevice().getImageUrl();
        if (deviceImageUrl != null) {
            String finalUrl = context.getString(R.string.flm_base_url_images) + deviceImageUrl;
            Picasso.get().load(finalUrl).into(deviceIv);
        } else {
            deviceIv.setImageResource(R.drawable.ic_phone_android_black_24dp);
        }

        scoreList.setLayoutManager(new LinearLayoutManager(context));
        viewHolder.adapter.setProgressAnimations(false);
        scoreList.setAdapter(viewHolder.adapter);
        scoreList.setLayoutFrozen(true);

        return shareableView;
    }

    /**
     * Create a view suitable for our device version comparison
     *
     * @param viewHolder View holder for device comparison
     * @return Shareable view
     */
    private static View createAndPopulateView(WithApiTestsComparisonVH viewHolder) {
        Context context = viewHolder.itemView.getContext();
        FrameLayout parent = new FrameLayout(context);
        View shareableView = LayoutInflater.from(context)
                .inflate(R.layout.flm_layout_prompt_share_single_device_card_with_list, parent, false);

        TextView title = shareableView.findViewById(R.id.flm_tv_title);
        TextView subTitle = shareableView.findViewById(R.id.flm_tv_subtitle);
        TextView testNameTv = shareableView.findViewById(R.id.flm_tv_test_name);
        TextView description = shareableView.findViewById(R.id.flm_tv_card_description);
        View apiContainer = shareableView.findViewById(R.id.flm_ll_api_container);
        ImageView deviceIv = shareableView.findViewById(R.id.flm_device_iv);
        RecyclerView scoreList = shareableView.findViewById(R.id.flm_rv_scores);

        // We don't need the api/image/description for comparison
        FViews.hide(apiContainer, deviceIv, description);

        // device title
        int deviceCount = viewHolder.boundData.getDevices().size();
        title.setText(R.string.flm_compare_performance_comparison);
        // The device count is passed both as the plural quantity and as the format argument. For
        // example, 3 devices picks the plural form and shows 3.
        subTitle.setText(context.getResources().getQuantityString(R.plurals.flm_compare_comparing_x_devices,
                deviceCount, deviceCount));

        // information of selection
        TestFilterWithApi testFilter = (TestFilterWithApi) viewHolder.spinnerTests.getSelectedItem();
        // Without a selected filter, the list stays unbound and animations are left untouched.
        if (testFilter == null) return shareableView;
        testNameTv.setText(testFilter.toStringLocalized(context));

        scoreList.setLayoutManager(new LinearLayoutManager(context));
        viewHolder.adapter.setProgressAnimations(false);
        scoreList.setAdapter(viewHolder.adapter);
        scoreList.setLayoutFrozen(true);
        return shareableView;
    }

    /**
     * Create a view suitable for our score distribution
     *
     * @param viewHolder View holder for score distribution
     * @return Shareable View
     */
    private static View createAndPopulateView(WithApiScoreDistributionVH viewHolder) {
        Context context = viewHolder.itemView.getContext();

        FrameLayout parent = new FrameLayout(context);
        View shareableView = LayoutInflater.from(context)
                .inflate(R.layout.flm_layout_prompt_share_single_device_card_with_chart, parent, false);

        TextView title = shareableView.findViewById(R.id.flm_tv_title);
        TextView subTitle = shareableView.findViewById(R.id.flm_tv_subtitle);
        TextView testNameTv = shareableView.findViewById(R.id.flm_tv_test_name);
        TextView apiNameTv = shareableView.findViewById(R.id.flm_tv_api_name);
        TextView description = shareableView.findViewById(R.id.flm_tv_card_description);
        View apiContainer = shareableView.findViewById(R.id.flm_ll_api_container);
        ImageView deviceIv = shareableView.findViewById(R.id.flm_device_iv);
        LineChart chart = shareableView.findViewById(R.id.flm_line_chart);

        // initialize the chart
        WithApiScoreDistributionVH.initChart(chart);

        String deviceName = viewHolder.boundData.getDevice().getName();
        title.setText(deviceName);
        if (deviceName.length() > 30) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
        }
        subTitle.setText(R.string.flm_score_distribution);
        FViews.hide(description);

        TestFilterWithApi testFilter = (TestFilterWithApi) viewHolder.spinnerTests.getSelectedItem();
        TestAndPresetType testType = viewHolder.getSelectedTest();
        // Without a selected test there is no distribution to plot. The view is returned with only
        // the header filled.
        if (testType == null) return shareableView;
        testNameTv.setText(testFilter.toStringLocalized(context));
        if (testFilter.showApiSelection) {
            apiNameTv.setText(Flamenco.resProvider().getTestWithAPIName(testType.getBenchmarkTestFamily(), testType.getPreset(), ""));
        }
        FViews.visib(testFilter.showApiSelection, apiContainer);

        String deviceImageUrl = viewHolder.boundData.getDevice().getImageUrl();
        if (deviceImageUrl != null) {
            String finalUrl = context.getString(R.string.flm_base_url_images) + deviceImageUrl;
            Picasso.get().load(finalUrl).into(deviceIv);
        } else {
            deviceIv.setImageResource(R.drawable.ic_phone_android_black_24dp);
        }

        // data set setup
        DistributionByDeviceAndTest distributionByDeviceAndTest = viewHolder.boundData.getDistributionForTest(testType);
        // The user's best result for the selected test is picked from the user's scores with
        // JavaUtil.first. The label passed below uses the first-person wording for the shared
        // image.
        List<ResultJson> userBestResult = viewHolder.boundData.getUserScores();
        ResultJson selectedUserBestResult = JavaUtil.first(userBestResult, n -> n.getTestAndPresetType().equals(testType));
        String userBestScoreLabel = context.getString(R.string.flm_device_my_best_score);
        WithApiScoreDistributionVH.DistributionChartData chartData = WithApiScoreDistributionVH.getLineDataFromDistributionAndUser(
                context,
                viewHolder.boundData.getDeviceListMetadata(),
                distributionByDeviceAndTest,
                selectedUserBestResult,
                userBestScoreLabel
        );

        LineData lineData = chartData.lineData;
        WithApiScoreDistributionVH.setupExtraFormattingForDistribution(distributionByDeviceAndTest,
                chartData.userSet, chart);
        // Data is set only after the extra formatting, which receives the distribution and the
        // user's data set.
        chart.setData(lineData);

        if (chartData.userEntry != null) {
            // The highlight targets the last data set index. With two data sets that is index 1,
            // at the x value of the user's entry.
            int lastIndex = lineData.getDataSetCount() - 1;
            chart.highlightValue(chartData.userEntry.getX(), lastIndex);
        }
        return shareableView;
    }

    private static Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            BaseApplication application = BaseApplication.get();
            // The application context is used here, so writing the file does not depend on the
            // view or activity that started the share.
            Context context = application.getApplicationContext();
            // Use our own directory in the external files dir.
            File cacheDir = new File(context.getExternalFilesDir(null), "share");
            // A millisecond timestamp in the name gives each share its own file in the share
            // folder under the app's external files directory.
            File file = new File(cacheDir, "share_image_" + System.currentTimeMillis() + ".png");

            //noinspection ResultOfMethodCallIgnored
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The authority is the package name plus a fixed suffix. It must match the
            // FileProvider authority declared by the app for the file to get a content URI.
            bmpUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".com.nornetec.flamenco.provider", file);

            // Asks the media scanner to index the new file. There is no completion callback, so
            // sharing does not wait for the scan.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Use {@link #promptShareMpComparison(WithApiMarketPerformanceComparisonVH)}
     * or others.
     * Draws a logo above the already measured view and shares the result.
     */
    @Deprecated
    public static void promptShare(@NonNull View measuredView, @Nullable Runnable onAfterShared) {
        (measuredView).post(() -> {
            // Posting to the view delays this work until the view's queue runs it. The context is
            // checked again at that point, and a missing context drops the share silently.
            Context context = measuredView.getContext();
            if (context == null) {
                return;
            }
            int margin = ResUtils.getDimen(context, R.dimen.flm_two_u);
            Drawable logo = ContextCompat.getDrawable(context, R.drawable.flm_splash_logo);
            //noinspection ConstantConditions
            logo.setBounds(0, 0, logo.getIntrinsicWidth(), logo.getIntrinsicHeight());

            // logo height will be 10U and restrict this height.
            int logoHeight = ResUtils.getDimen(context, R.dimen.flm_ten_u);
            int fullWidth = measuredView.getMeasuredWidth();
            // The bitmap height is the logo band, a top and a bottom margin, and the view. For
            // example, margin 16, logo 80 and view 500 give a height of 612.
            int fullHeight = logoHeight + 2 * margin + measuredView.getMeasuredHeight();
            Bitmap bitmap = Bitmap.createBitmap(fullWidth, fullHeight, Bitmap.Config.ARGB_8888);
            // The bitmap is cleared to white so the margins and the area beside the logo are not
            // transparent.
            bitmap.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(bitmap);
            // Saving here lets restore undo the logo's translate and scale, so the card below is
            // drawn at full size.
            canvas.save();

            // first draw logo.
            float scale = (float) logoHeight / logo.getIntrinsicHeight();
            // The logo is scaled to the fixed height and centred horizontally. An intrinsic
            // 200x100 logo with height 80 scales by 0.8 to width 160, and a 400-wide bitmap gives
            // a left offset of (400 - 160) / 2 = 120.
            float logoLeftOffset = (bitmap.getWidth() - scale * logo.getIntrinsicWidth()) / 2f;
            canvas.translate(logoLeftOffset, margin);
            canvas.scale(scale, scale);
            logo.draw(canvas);
            canvas.restore();

            // then draw the top area card
            canvas.translate(0, logoHeight + margin);
            measuredView.draw(canvas);
            new AsyncTask<Bitmap, Void, Intent>() {
                @SuppressLint("StaticFieldLeak")
                @Override
                protected Intent doInBackground(Bitmap... params) {
                    // Writing the file and launching the chooser mirror promptShareDirect,
                    // including the null URI when writing fails.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/png");
                    final Uri uri = getLocalBitmapUri(params[0]);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    return intent;
                }

                @Override
                protected void onPostExecute(Intent intent) {
                    super.onPostExecute(intent);
                    Context ctx = measuredView.getContext();
                    if (ctx != null) {
                        ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.flm_share_image_using)));
                    }
                    // As in promptShareDirect, the callback runs right after the chooser is
                    // launched.
                    if (onAfterShared != null) {
                        onAfterShared.run();
                    }
                }
            }.execute(bitmap);
        });
    }
}
