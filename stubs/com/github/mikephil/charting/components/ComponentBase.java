// Small replacement for the unserved chart library (written from the project's calls): what every chart component shares.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {

    private boolean mEnabled = true;
    private float mTextSize = Utils.convertDpToPixel(10f);

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public float getTextSize() {
        return mTextSize;
    }

    /** The size in dp. */
    public void setTextSize(float size) {
        mTextSize = Utils.convertDpToPixel(size);
    }
}
