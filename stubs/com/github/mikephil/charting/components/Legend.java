// Small replacement for the unserved chart library (written from the project's calls): the legend below a chart.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One coloured square and label per data set (or per custom entry), in rows centred below the
 * chart, left to right: the only layout the project asks for.
 */
public class Legend extends ComponentBase {

    /** DEFAULT draws the legend's own form. */
    public enum LegendForm {
        DEFAULT, SQUARE
    }

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendHorizontalAlignment {
        CENTER
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    public enum LegendDirection {
        LEFT_TO_RIGHT
    }

    private static final float FORM_SIZE_DP = 8f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mWordWrap = false;
    private List<LegendEntry> mCustom;
    private final List<LegendEntry> mEntries = new ArrayList<>();
    /** Index of the first entry of each row, and the width of each row. */
    private final List<Integer> mRowStarts = new ArrayList<>();
    private final List<Float> mRowWidths = new ArrayList<>();

    /** The height the legend needs below the chart, worked out by computeLegend. */
    public float mNeededHeight;

    public void setWordWrapEnabled(boolean enabled) {
        mWordWrap = enabled;
    }

    /** Every form is drawn as a square, the only form the project asks for. */
    public void setForm(LegendForm form) {
    }

    /** Shows these entries instead of one per data set. */
    public void setCustom(List<LegendEntry> entries) {
        mCustom = new ArrayList<>(entries);
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        // Only the one layout is drawn.
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        // Only the one layout is drawn.
    }

    public void setOrientation(LegendOrientation orientation) {
        // Only the one layout is drawn.
    }

    public void setDirection(LegendDirection direction) {
        // Only the one layout is drawn.
    }

    /** The legend is always drawn below the content area. */
    public void setDrawInside(boolean drawInside) {
    }

    private float formSize(LegendEntry e) {
        return Utils.convertDpToPixel(Float.isNaN(e.formSize) ? FORM_SIZE_DP : e.formSize);
    }

    private float entryWidth(LegendEntry e) {
        float width = formSize(e);
        if (e.label != null) {
            width += Utils.convertDpToPixel(4f) + mPaint.measureText(e.label);
        }
        return width;
    }

    private float lineHeight() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** Collects the entries and breaks them into rows no wider than maxWidth (with word wrap on). */
    public void computeLegend(ChartData<?> data, float maxWidth) {
        mPaint.setTextSize(getTextSize());
        mEntries.clear();
        if (mCustom != null) {
            mEntries.addAll(mCustom);
        } else if (data != null) {
            for (IDataSet<?> set : data.getDataSets()) {
                mEntries.add(new LegendEntry(set.getLabel(), set.getForm(), set.getFormSize(),
                        set.getFormLineWidth(), set.getFormLineDashEffect(), set.getColor()));
            }
        }
        mRowStarts.clear();
        mRowWidths.clear();
        float space = Utils.convertDpToPixel(6f);
        float rowWidth = 0f;
        for (int i = 0; i < mEntries.size(); i++) {
            float width = entryWidth(mEntries.get(i));
            if (mRowStarts.isEmpty() || (mWordWrap && rowWidth + space + width > maxWidth)) {
                if (!mRowStarts.isEmpty()) {
                    mRowWidths.add(rowWidth);
                }
                mRowStarts.add(i);
                rowWidth = width;
            } else {
                rowWidth += space + width;
            }
        }
        if (!mRowStarts.isEmpty()) {
            mRowWidths.add(rowWidth);
        }
        mNeededHeight = mRowStarts.isEmpty() ? 0f
                : mRowStarts.size() * lineHeight() + Utils.convertDpToPixel(3f);
    }

    /** Draws the rows computed last, centred in the chart's width, at its bottom. */
    public void render(Canvas c, float chartWidth, float chartHeight) {
        float lineHeight = lineHeight();
        float space = Utils.convertDpToPixel(6f);
        float y = chartHeight - mNeededHeight + Utils.convertDpToPixel(3f);
        for (int row = 0; row < mRowStarts.size(); row++) {
            int end = row + 1 < mRowStarts.size() ? mRowStarts.get(row + 1) : mEntries.size();
            float x = (chartWidth - mRowWidths.get(row)) / 2f;
            for (int i = mRowStarts.get(row); i < end; i++) {
                LegendEntry e = mEntries.get(i);
                float size = formSize(e);
                mPaint.setColor(e.formColor);
                float top = y + (lineHeight - size) / 2f;
                c.drawRect(x, top, x + size, top + size, mPaint);
                if (e.label != null) {
                    mPaint.setColor(Color.BLACK);
                    c.drawText(e.label, x + size + Utils.convertDpToPixel(4f), y - mPaint.getFontMetrics().ascent, mPaint);
                }
                x += entryWidth(e) + space;
            }
            y += lineHeight;
        }
    }
}
