/*
 * Shows one or more horizontal bars with an optional description line, using an MPAndroidChart
 * HorizontalBarChart inflated from a layout. Every constructor chains to init, which swaps in a
 * custom bar renderer and then sets the chart up once as a static, non-interactive display.
 * Callers then pass a Data object to updateViews, which rebuilds the bar data, resizes the chart
 * and redraws it. Each value becomes its own single-entry data set, so each bar has its own color
 * and legend entry. The custom renderer draws unstacked values right-aligned at the content edge,
 * and draws SpannedValueFormatter output as styled text.
 */
package com.nornetec.flamenco.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.ResUtils;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.HorizontalBarChartRenderer;
import com.github.mikephil.charting.renderer.XAxisRendererHorizontalBarChart;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChartPerformanceView extends FrameLayout {
    static final float SPACE_BETWEEN_BARS = 0.45f;
    /**
     * Bar thickness in x-axis units; bars sit one unit apart, so 0.70 leaves a 0.30 gap between
     * neighbouring bars.
     */
    static final float BAR_WIDTH = 0.70f;

    private TextView tvDescription;
    private HorizontalBarChart chart;

    /**
     * Formatter that can return styled text; for unstacked data sets drawValues checks for this
     * type and draws its result through drawSpannedValue instead of the plain getFormattedValue
     * string.
     */
    public interface SpannedValueFormatter extends IValueFormatter {
        CharSequence getSpannedFormattedValue(
                float value,
                Entry entry,
                int dataSetIndex,
                ViewPortHandler viewPortHandler
        );
    }

    /**
     * Parallel arrays, one slot per bar in top-to-bottom order; updateViews reads values[i],
     * labels[i] and colors[i] for every i below values.length, so labels and colors must be at
     * least that long. colors holds color resource ids, not color ints.
     */
    public static class Data {
        final String[] labels;
        final Float[] values;
        final int[] colors;
        final CharSequence comparisonString;
        /**
         * Public and mutable so a caller can switch the legend off or the axis labels on after
         * construction and before updateViews reads them.
         */
        public boolean useLegend = true;
        public boolean useLabels = false;
        final Float[] relativeSizes;
        public IValueFormatter valueFormatter;

        /**
         * A single orange bar.
         */
        public Data(Float mainValue, String label) {
            values = new Float[]{mainValue};
            labels = new String[]{label};
            colors = new int[]{R.color.flm_fm_orange};
            comparisonString = null;
            relativeSizes = new Float[]{1f};
        }

        /**
         * A pair of bars, the first orange and the second blue.
         */
        public Data(Float systemValue, String systemLabel, Float projectValue, String projectLabel, CharSequence comparisonString) {
            values = new Float[]{systemValue, projectValue};
            labels = new String[]{systemLabel, projectLabel};
            colors = new int[]{R.color.flm_fm_orange, R.color.flm_fm_blue};
            this.comparisonString = comparisonString;
            relativeSizes = new Float[]{1f, 1f};
        }

        /**
         * Converts the lists to arrays once, so later edits to the lists do not reach this Data.
         */
        public Data(List<Float> values, List<String> labels, List<Integer> colors, CharSequence comparisonString, List<Float> relativeSizes) {
            this.values = values.toArray(new Float[values.size()]);
            this.labels = labels.toArray(new String[labels.size()]);
            this.colors = JavaUtil.unboxIntList(colors);
            this.comparisonString = comparisonString;
            // Without sizes, every bar gets 1, the same as the one- and two-bar constructors.
            if(relativeSizes == null){
                this.relativeSizes = new Float[this.values.length];
                Arrays.fill(this.relativeSizes, 1f);
            } else {
                this.relativeSizes = relativeSizes.toArray(new Float[relativeSizes.size()]);
            }
        }

        /**
         * Keeps the given arrays themselves rather than copies, so later writes to them show up at
         * the next updateViews.
         */
        public Data(Float[] values, String[] labels, int[] colors, CharSequence comparisonString, Float[] relativeSizes) {
            this.values = values;
            this.labels = labels;
            this.colors = colors;
            this.comparisonString = comparisonString;
            if(relativeSizes == null){
                this.relativeSizes = new Float[values.length];
                Arrays.fill(this.relativeSizes, 1f);
            } else {
                this.relativeSizes = relativeSizes;
            }
        }

        /**
         * Bar count, taken from values alone; the other arrays are indexed up to this.
         */
        public int size() {
            return values.length;
        }
    }

    public ChartPerformanceView(Context context) {
        this(context, null);
    }

    public ChartPerformanceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartPerformanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.flm_layout_performance_view_chart, this);
        this.tvDescription = findViewById(R.id.flm_tv_device_info_text);
        this.chart = findViewById(R.id.flm_horiz_bar_chart_perf);
        // The renderer is replaced before initChart and before any data, and shares the chart's
        // own animator and viewport so its drawing follows the chart's animation and bounds.
        this.chart.setRenderer(new ChartRendererCustom(chart, chart.getAnimator(), chart.getViewPortHandler()));
        initChart();
    }

    private void initChart() {
        chart.getDescription().setEnabled(false);

        chart.setDrawValueAboveBar(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightFullBarEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        // Drops the library's minimum padding around the content area.
        chart.setMinOffset(0);

        // Installed so the axis only measures label space when labels are actually drawn; it uses
        // the LEFT-axis transformer like the chart itself.
        XAxisRendererCustom xAxisRendererHorizontalBarChart = new XAxisRendererCustom(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT), chart);
        chart.setXAxisRenderer(xAxisRendererHorizontalBarChart);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawLabels(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        // Bars grow from zero, and the 20 percent headroom above the largest value leaves room for
        // value text at the right edge.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setSpaceTop(20);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        // Pads the x range by half a bar width so the outermost bars are not clipped.
        chart.setFitBars(true);

        Legend legend = chart.getLegend();
        legend.setEnabled(true);
        legend.setWordWrapEnabled(true);
        legend.setTextSize(12f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setDrawInside(false);
    }

    /**
     * A null comparisonString leaves whatever description text was shown before.
     */
    public void updateViews(Data data) {
        if(data.comparisonString != null){
            tvDescription.setText(data.comparisonString);
        }

        List<List<BarEntry>> entries = new ArrayList<>();
        Map<Integer,String> lbMap = new LinkedHashMap<>();

        // With 3 values, i = 0, 1, 2 map to x = 3, 2, 1, so the first value sits at the highest x;
        // lbMap records which label belongs at each x.
        for (int i = 0; i < data.size(); i++) {
            // bars are placed in reverse order, at x positions starting from 1
            int index = data.size() - i;
            entries.add(Collections.singletonList((new BarEntry(index, data.values[i], data.labels[i]))));
            lbMap.put(index, data.labels[i]);
        }

        if(data.useLabels) {
            XAxis xAxis = chart.getXAxis();
            xAxis.setDrawLabels(true);

            // Granularity 1 and one label per bar put labels on the whole-number bar positions;
            // the formatter rounds each axis value (e.g. 2.0001 to 2) and returns an empty string
            // where no bar exists, such as at x = 0.
            xAxis.setGranularity(1f);
            xAxis.setLabelCount(data.size());
            xAxis.setValueFormatter((value, axis) -> {
                String label = lbMap.get(Math.round(value));
                return JavaUtil.valueOrDefault(label, "");
            });
        } else {
            chart.getXAxis().setDrawLabels(false);
        }

        chart.getLegend().setEnabled(data.useLegend);

        List<IBarDataSet> sets = new ArrayList<>();

        // One data set per bar, so each bar gets its own color and its own legend entry named
        // after its label.
        for(int i = 0; i < data.size(); i++){
            BarDataSet set = new BarDataSet(entries.get(i), data.labels[i]);
            // colors[i] is a resource id and is resolved to a color int here.
            set.setColor(ResUtils.getColor(getContext(), data.colors[i]));

            set.setHighlightEnabled(false);

            // Without a custom formatter, the set keeps the library's default value formatter.
            if(data.valueFormatter != null) {
                set.setValueFormatter(data.valueFormatter);
            }
            sets.add(set);
        }
        BarData barData = new BarData(sets);

        barData.setBarWidth(BAR_WIDTH);
        barData.setDrawValues(true);
        barData.setValueTextSize(12f);
        chart.setData(barData);

        int defaultHeight = chart.getResources().getDimensionPixelSize(R.dimen.flm_chart_basic_height);
        int perEntry = chart.getResources().getDimensionPixelSize(R.dimen.flm_two_u);
        // Height grows by one flm_two_u per bar, e.g. 3 bars give the basic height plus 3 of that
        // unit; requestLayout makes the new height take effect.
        chart.getLayoutParams().height = defaultHeight + perEntry * data.size();
        chart.requestLayout();

        // Bar data recomputes its min and max first, then the chart recomputes axes and offsets
        // from them, and invalidate redraws.
        chart.getBarData().notifyDataChanged();
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    public static class XAxisRendererCustom extends XAxisRendererHorizontalBarChart {
        public XAxisRendererCustom(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, BarChart chart) {
            super(viewPortHandler, xAxis, trans, chart);
        }

        /**
         * Only measures label sizes when labels are drawn, so a hidden axis does not reserve label
         * space.
         */
        @Override
        protected void computeSize() {
            if(mAxis.isDrawLabelsEnabled()) {
                super.computeSize();
            }
        }
    }

    public static class ChartRendererCustom extends HorizontalBarChartRenderer {
        public ChartRendererCustom(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
            super(chart, animator, viewPortHandler);
        }

        /**
         * Draws styled text through a StaticLayout exactly as wide as the measured text, aligned
         * opposite so it sits flush right. It translates to x and up by half the layout height so
         * the text is centred on y. save and restore keep the translation from affecting later
         * drawing.
         */
        protected void drawSpannedValue(Canvas c, CharSequence valueText, float x, float y, int color) {
            mValuePaint.setColor(color);
            int len = valueText.length();
            int width = (int) mValuePaint.measureText(valueText, 0, len);

            StaticLayout staticLayout = new StaticLayout(valueText, new TextPaint(mValuePaint), width, Layout.Alignment.ALIGN_OPPOSITE, 1f, 0f, false);

            c.save();
            c.translate(x, y - staticLayout.getHeight() / 2);
            staticLayout.draw(c);
            c.restore();
        }

        @Override
        public void drawValues(Canvas c) {
            // if values are drawn
            if (isDrawingValuesAllowed(mChart)) {
                List<IBarDataSet> dataSets = mChart.getBarData().getDataSets();
                // 5 dp gap between a bar end and its value text in the stacked branch.
                final float valueOffsetPlus = Utils.convertDpToPixel(5);
                boolean drawValueAboveBar = mChart.isDrawValueAboveBarEnabled();

                for (int i = 0; i < mChart.getBarData().getDataSetCount(); i++) {
                    IBarDataSet dataSet = dataSets.get(i);
                    if (!shouldDrawValues(dataSet))
                        continue;

                    // apply the text-styling defined by the DataSet
                    applyValueTextStyle(dataSet);
                    boolean isInverted = mChart.isInverted(dataSet.getAxisDependency());
                    // half the text height, used to centre values vertically
                    float textHeight = Utils.calcTextHeight(mValuePaint, "10") / 2f;

                    // get the buffer
                    IValueFormatter formatter = dataSet.getValueFormatter();
                    // The buffer holds four pixel floats per bar: left, top, right, bottom, which
                    // is why indexes step by 4.
                    BarBuffer buffer = mBarBuffers[i];
                    final float phaseY = mAnimator.getPhaseY();

                    // if only single values are drawn (sum)
                    if (!dataSet.isStacked()) {
                        // phaseX limits drawing to the part of the buffer that has animated in;
                        // with one bar (length 4) and phaseX 1 the loop runs once.
                        for (int j = 0; j < buffer.buffer.length * mAnimator.getPhaseX(); j += 4) {
                            // Vertical centre of the bar, halfway between its top and bottom.
                            float y = (buffer.buffer[j + 1] + buffer.buffer[j + 3]) / 2f;

                            // Stops at the first bar whose top is above the content area and skips
                            // bars that are outside horizontally or below it.
                            if (!mViewPortHandler.isInBoundsTop(buffer.buffer[j + 1]))
                                break;

                            if (!mViewPortHandler.isInBoundsX(buffer.buffer[j])
                                    || !mViewPortHandler.isInBoundsBottom(buffer.buffer[j + 1]))
                                continue;

                            // Four buffer floats per entry, so j / 4 is the entry index.
                            BarEntry entry = dataSet.getEntryForIndex(j / 4);
                            float val = entry.getY();
                            // Both paths place the text's left edge at contentRight minus its
                            // width; drawSpannedValue centres the layout on y itself, while
                            // drawValue gets a baseline half a text height below the centre.
                            if(formatter instanceof SpannedValueFormatter){
                                CharSequence valueText = ((SpannedValueFormatter) formatter).getSpannedFormattedValue(val, entry, i, mViewPortHandler);
                                float textW = mValuePaint.measureText(valueText, 0, valueText.length());
                                drawSpannedValue(c, valueText, mViewPortHandler.contentRight()-textW, y,
                                        dataSet.getValueTextColor(j / 2));
                            } else {
                                CharSequence valueText = formatter.getFormattedValue(val, entry, i, mViewPortHandler);
                                float textW = mValuePaint.measureText(valueText, 0, valueText.length());
                                drawValue(c, valueText.toString(), mViewPortHandler.contentRight()-textW, y + textHeight,
                                        dataSet.getValueTextColor(j / 2));
                            }
                        }

                        // if we have stacks
                    } else {

                        // Stacked branch: an entry without stack values uses 4 buffer floats and a
                        // stacked entry uses 4 per stack value, so bufferIndex and index advance
                        // separately.
                        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

                        int bufferIndex = 0;
                        int index = 0;

                        while (index < dataSet.getEntryCount() * mAnimator.getPhaseX()) {

                            BarEntry entry = dataSet.getEntryForIndex(index);

                            int color = dataSet.getValueTextColor(index);
                            float[] vals = entry.getYVals();

                            // we still draw stacked bars, but there is one
                            // non-stacked
                            // in between
                            if (vals == null) {
                                if (!mViewPortHandler.isInBoundsTop(buffer.buffer[bufferIndex + 1]))
                                    break;

                                if (!mViewPortHandler.isInBoundsX(buffer.buffer[bufferIndex])
                                        || !mViewPortHandler.isInBoundsBottom(buffer.buffer[bufferIndex + 1])) {
                                    bufferIndex += 4;
                                    index++;
                                    continue;
                                }

                                String formattedValue = formatter.getFormattedValue(entry.getY(), entry, i, mViewPortHandler);

                                // calculate the correct offset depending on the draw position of the value
                                float valueTextWidth = Utils.calcTextWidth(mValuePaint, formattedValue);
                                // Above the bar, a positive value goes 5 dp past the bar end and a
                                // negative one goes its width plus 5 dp before it; inside the bar
                                // the two swap.
                                float posOffset = (drawValueAboveBar ? valueOffsetPlus : -(valueTextWidth + valueOffsetPlus));
                                float negOffset = (drawValueAboveBar ? -(valueTextWidth + valueOffsetPlus) : valueOffsetPlus);

                                if (isInverted) {
                                    // Inverted axes mirror the offsets; with width 20 and offset
                                    // 5, posOffset becomes -25.
                                    posOffset = -posOffset - valueTextWidth;
                                    negOffset = -negOffset - valueTextWidth;
                                }

                                float x = buffer.buffer[bufferIndex + 2] + (entry.getY() >= 0 ? posOffset : negOffset);
                                float y = buffer.buffer[bufferIndex + 1] + textHeight;

                                drawValue(c, formattedValue, x, y, color);
                            } else {

                                // Only even slots are filled, with the running stack edge in value
                                // units, and only those are read back after the transform.
                                float[] transformed = new float[vals.length * 2];

                                float posY = 0f;
                                // Negatives stack upward from minus their total: for [2, -1, 3]
                                // the negative sum is 1, giving edges 2, -1 and 5.
                                float negY = -entry.getNegativeSum();

                                int k = 0;

                                for (int idx = 0; k < transformed.length; idx++, k += 2) {

                                    float value = vals[idx];
                                    float y;

                                    if (value >= 0f) {
                                        posY += value;
                                        y = posY;
                                    } else {
                                        y = negY;
                                        negY -= value;
                                    }

                                    transformed[k] = y * phaseY;
                                }

                                // Turns the stack edges from values into horizontal pixel
                                // positions.
                                trans.pointValuesToPixel(transformed);

                                for (int k1 = 0; k1 < transformed.length; k1 += 2) {

                                    float val = vals[k1 / 2];
                                    String formattedValue = formatter.getFormattedValue(val, entry, i, mViewPortHandler);

                                    float valueTextWidth = Utils.calcTextWidth(mValuePaint, formattedValue);
                                    float posOffset = (drawValueAboveBar ? valueOffsetPlus : -(valueTextWidth + valueOffsetPlus));
                                    float negOffset = (drawValueAboveBar ? -(valueTextWidth + valueOffsetPlus) : valueOffsetPlus);

                                    if (isInverted) {
                                        posOffset = -posOffset - valueTextWidth;
                                        negOffset = -negOffset - valueTextWidth;
                                    }

                                    float x = transformed[k1] + (val >= 0 ? posOffset : negOffset);
                                    // Every value in one stack shares the bar's vertical centre
                                    // from the buffer.
                                    float y = (buffer.buffer[bufferIndex + 1] + buffer.buffer[bufferIndex + 3]) / 2f;

                                    // A centre above the content area ends this stack;
                                    // horizontally or vertically out-of-bounds values are skipped
                                    // one by one.
                                    if (!mViewPortHandler.isInBoundsTop(y))
                                        break;

                                    if (!mViewPortHandler.isInBoundsX(x))
                                        continue;

                                    if (!mViewPortHandler.isInBoundsBottom(y))
                                        continue;

                                    drawValue(c, formattedValue, x, y + textHeight, color);
                                }
                            }

                            // Moves past this entry's buffer floats: 4 for a plain bar and 4 per
                            // value for a stacked one.
                            bufferIndex = vals == null ? bufferIndex + 4 : bufferIndex + 4 * vals.length;
                            index++;
                        }
                    }
                }
            }
        }

    }
}
