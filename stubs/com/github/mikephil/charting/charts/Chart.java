// Small replacement for the unserved chart library (written from the project's calls): a chart view with an x axis, two y axes and a legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.AxisRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws its data inside a content area framed by the axes' labels and the legend below. It has
 * no touch gestures: the project turns them all off, so their switches change nothing.
 */
public abstract class Chart<T extends ChartData<?>> extends View implements ChartInterface {

    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final ChartAnimator mAnimator = new ChartAnimator(a -> postInvalidateOnAnimation());
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightTransformer = new Transformer(mViewPortHandler);
    protected AxisRenderer mXAxisRenderer;
    private final AxisRenderer mAxisRendererLeft, mAxisRendererRight;
    protected DataRenderer mRenderer;
    protected T mData;
    private Highlight[] mHighlights;
    private MarkerView mMarker;
    private float mMinOffset = Utils.convertDpToPixel(15f);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mXAxisRenderer = new AxisRenderer(mViewPortHandler, mXAxis, mLeftTransformer, isHorizontal());
        mAxisRendererLeft = new AxisRenderer(mViewPortHandler, mAxisLeft, mLeftTransformer, !isHorizontal());
        mAxisRendererRight = new AxisRenderer(mViewPortHandler, mAxisRight, mRightTransformer, !isHorizontal());
    }

    /** True where the x values run up the vertical and the values along the horizontal. */
    protected boolean isHorizontal() {
        return false;
    }

    public void setData(T data) {
        mData = data;
        mHighlights = null;
        notifyDataSetChanged();
    }

    /** Drops the data and its highlights; the chart draws empty. */
    public void clear() {
        mData = null;
        mHighlights = null;
        invalidate();
    }

    @Override
    public T getData() {
        return mData;
    }

    /** Takes in changed data: works out the legend's rows and redraws. */
    public void notifyDataSetChanged() {
        mLegend.computeLegend(mData, getWidth() > 0 ? getWidth() : Float.MAX_VALUE);
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftTransformer : mRightTransformer;
    }

    public void setRenderer(DataRenderer renderer) {
        mRenderer = renderer;
    }

    public void setXAxisRenderer(AxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    /** The smallest distance, in dp, between the chart's edges and its content. */
    public void setMinOffset(float minOffset) {
        mMinOffset = Utils.convertDpToPixel(minOffset);
    }

    public void animateY(int durationMillis) {
        mAnimator.animateY(durationMillis);
    }

    /** Highlights the entry nearest to x in the given data set. */
    public void highlightValue(float x, int dataSetIndex) {
        highlightValues(new Highlight[]{new Highlight(x, dataSetIndex)});
    }

    public void highlightValues(Highlight[] highlights) {
        mHighlights = highlights;
        invalidate();
    }

    /** The entry of the highlight's data set nearest to its x, or null. */
    public Entry getEntryForHighlight(Highlight h) {
        IDataSet<?> set = mData == null ? null : mData.getDataSetByIndex(h.getDataSetIndex());
        Entry nearest = null;
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (nearest == null || Math.abs(e.getX() - h.getX()) < Math.abs(nearest.getX() - h.getX())) {
                nearest = e;
            }
        }
        return nearest;
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    /** No grid background is drawn. */
    public void setDrawGridBackground(boolean enabled) {
    }

    /** Sets the axes' ranges from the data's bounds. */
    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    /** Works out the axes' labels, places the content area between them and the legend, and fits the values to it. */
    private void calculateOffsets() {
        calcMinMax();
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        float[] offsets = {mMinOffset, mMinOffset, mMinOffset, mMinOffset};
        if (mLegend.isEnabled()) {
            mLegend.computeLegend(mData, getWidth());
            offsets[3] += mLegend.mNeededHeight;
        }
        mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
        if (mXAxis.isEnabled()) {
            offsets[mXAxisRenderer.side()] += mXAxisRenderer.neededSpace();
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            AxisRenderer renderer = axis == mAxisLeft ? mAxisRendererLeft : mAxisRendererRight;
            renderer.computeAxis(axis.mAxisMinimum, axis.mAxisMaximum);
            if (axis.isEnabled() && axis.isDrawLabelsEnabled()) {
                offsets[renderer.side()] += renderer.neededSpace();
            }
        }
        mViewPortHandler.restrainViewPort(offsets[0], offsets[1], offsets[2], offsets[3]);
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (isHorizontal()) {
                getTransformer(axis.getAxisDependency()).prepare(axis.mAxisMinimum, axis.mAxisRange, mXAxis.mAxisMinimum, mXAxis.mAxisRange);
            } else {
                getTransformer(axis.getAxisDependency()).prepare(mXAxis.mAxisMinimum, mXAxis.mAxisRange, axis.mAxisMinimum, axis.mAxisRange);
            }
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        // With no data (or no renderer) this stub draws nothing, unlike the library, which draws
        // its no-data text in the empty chart.
        if (mData == null || mRenderer == null) {
            return;
        }
        // Axis ranges, label space and the content area are worked out again on every draw here,
        // whereas the library works them out in notifyDataSetChanged, so in this stub a changed
        // axis setting shows at the next redraw even without that call.
        calculateOffsets();
        AxisRenderer[] axes = {mXAxisRenderer, mAxisRendererLeft, mAxisRendererRight};
        for (AxisRenderer axis : axes) {
            axis.renderGridLines(c);
        }
        int saveId = c.save();
        c.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(c);
        if (mHighlights != null) {
            mRenderer.drawHighlighted(c, mHighlights);
        }
        c.restoreToCount(saveId);
        for (AxisRenderer axis : axes) {
            axis.renderAxisLine(c);
            axis.renderAxisLabels(c);
        }
        mRenderer.drawValues(c);
        if (mLegend.isEnabled()) {
            mLegend.render(c, getWidth(), getHeight());
        }
        drawMarkers(c);
    }

    private void drawMarkers(Canvas c) {
        if (mMarker == null || mHighlights == null) {
            return;
        }
        for (Highlight h : mHighlights) {
            Entry e = getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            float y = e.getY() * mAnimator.getPhaseY();
            float[] p = isHorizontal() ? new float[]{y, e.getX()} : new float[]{e.getX(), y};
            getTransformer(mData.getDataSetByIndex(h.getDataSetIndex()).getAxisDependency()).pointValuesToPixel(p);
            if (mViewPortHandler.getContentRect().contains(p[0], p[1])) {
                mMarker.refreshContent(e, h);
                mMarker.draw(c, p[0], p[1]);
            }
        }
    }
}
