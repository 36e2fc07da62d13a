/*
 * Draws up to twelve drawable layers, configured through the srcN and per-layer XML attributes,
 * and slides each layer by an amount that follows the device's tilt, so nearer layers move further
 * than distant ones. Layer settings are read once in the constructor into view models keyed by
 * layer number. Each onMeasure fits a reference layer to the view, positions the other layers
 * relative to it and resets the tilt baseline. Between onResume and onPause, sensor events pass
 * through an Rx subject sampled every 18 ms, are turned into pitch and roll deltas on the main
 * thread, and accumulate into per-layer pixel offsets that onDraw applies. The host must call
 * onResume and onPause for the sensor to be registered and released.
 */
package com.nornetec.flamenco.ui.components;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.core.math.MathUtils;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.util.Math2;
import com.nornetec.flamenco.util.Size;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The view registers itself as the sensor listener, so onSensorChanged and onAccuracyChanged are
 * called by the SensorManager for whichever sensor registerToBestSensor picked.
 */
public class ParallaxView extends View implements SensorEventListener {

    private static final String TAG = ParallaxView.class.getSimpleName();
    private static final boolean DEBUG_SENSOR = false;
    /**
     * Multiplies the parallax factor attributes and the per-layer offset limits. With the default
     * factor 1 and the default distance 10, a layer moves 1 * 10 / 10 = 1 pixel per degree of
     * tilt.
     */
    private static final float PARALLAX_FACTOR_CONSTANT = 10;
    private static final float MAX_PARALL_PERC = .8f; //0 no-parallax 1 max shakes goes off the screen
    private static final float DEF_DIST = 10;
    private static final float DEF_POS_X_PERC = 0.5f;
    private static final float DEF_POS_Y_PERC = 0.5f;
    private static final int DEF_ROT_DEGREES = 0;
    private static final float DEF_SCALE_FACTOR = 1f;
    private static final float DEF_ALPHA = 1f;
    private static final float DEF_INIT_PITCH = 0;
    private static final float DEF_INIT_ROLL = 0;
    private static final int DEF_INIT_REF_LAYER_INDEX = 0;
    private static final double RAD_TO_DEG = 180 / Math.PI;
    private static final int DEBUG_LAYER = -1;
    private static final int SENSOR_POLLING_DELAY = SensorManager.SENSOR_DELAY_GAME;
    /**
     * Both managers are null in the layout editor preview; onPause and registerToBestSensor check
     * sensorManager before using it.
     */
    private final SensorManager sensorManager;
    private final WindowManager windowManager;
    /**
     * Low-pass filter state, written only by storeGravityEvent and read by processGravityEvent.
     */
    private float[] gravity = {0, 0, 0};
    /**
     * Pixels per degree for a layer at distance 1, stored as the attribute value multiplied by
     * PARALLAX_FACTOR_CONSTANT.
     */
    private float pxFactorX;
    private float pxFactorY;
    /**
     * Last absolute pitch and roll in degrees, used as the baseline for the next delta;
     * checkIsLandscape sets both back to zero.
     */
    private float lastPitch = DEF_INIT_PITCH;
    private float lastRoll = DEF_INIT_ROLL;
    /**
     * Holds the sensor pipeline subscription; it is cleared on pause and refilled on resume.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Recreated on every onResume; it stays null until the first resume, so onSensorChanged drops
     * earlier events.
     */
    private PublishSubject<SensorEvent> sensorEventSubject;
    /**
     * Keys are the numeric suffix of the srcN attribute, and may have gaps. SparseArray index
     * order follows ascending keys, which sets the draw order from bottom to top.
     */
    private SparseArray<ParallaxViewModel> viewModels = new SparseArray<>();
    private ColorFilter mColorFilter;
    /**
     * Key of the layer that is fitted to the view; configureBounds overwrites it when that key has
     * no layer.
     */
    private int refLayerIndex;
    private Context context;
    private boolean isLandscape;

    /**
     * Quaternion buffer in w, x, y, z order, filled by getQuaternionFromVector; mAngles receives
     * yaw, pitch and roll in radians.
     */
    private float[] mRotations = new float[4];
    private float[] mAngles = new float[3];
    /**
     * Stays false until one tilt reading has set lastPitch and lastRoll, so that reading produces
     * no jump from the zeroed baseline.
     */
    private boolean firstRotationArrived = false;

    public ParallaxView(Context context) {
        this(context, null);
    }

    public ParallaxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * context is assigned before checkIsLandscape and readStyledAttributes, because both read the
     * field instead of the parameter.
     */
    public ParallaxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        checkIsLandscape();
        readStyledAttributes(attrs, defStyleAttr);
        // System services are only looked up outside the editor preview.
        if (!isInEditMode()) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        } else {
            sensorManager = null;
            windowManager = null;
        }
    }

    /**
     * Reads the current orientation and clears all tilt state, so the next sensor reading only
     * sets a new baseline and does not move the layers.
     */
    private void checkIsLandscape() {
        isLandscape = context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
        lastRoll = 0;
        lastPitch = 0;
        mRotations = new float[4];
        mAngles = new float[3];
        firstRotationArrived = false;
        sendLog("refreshed isLandscape: " + isLandscape);
    }

    /**
     * Builds one view model for each srcN attribute that is present, using the matching distN,
     * xpN, ypN, rotN, scaleN and alphaN values or the DEF_ defaults when they are absent.
     */
    private void readStyledAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.ParallaxView,
                defStyleAttr, 0);

        // Read and then scaled by 10, so an attribute value of 0.5 yields 5 pixels per degree at
        // distance 1.
        pxFactorX = a.getFloat(R.styleable.ParallaxView_parallax_factor_x, 1f);
        pxFactorY = a.getFloat(R.styleable.ParallaxView_parallax_factor_y, 1f);
        pxFactorX *= PARALLAX_FACTOR_CONSTANT;
        pxFactorY *= PARALLAX_FACTOR_CONSTANT;

        refLayerIndex = a.getInt(R.styleable.ParallaxView_parallax_ref_layer, DEF_INIT_REF_LAYER_INDEX);

        // Layer 0 uses the background constructor. Its distance is Float.MAX_VALUE, so its offset
        // and offset limits come out as practically zero and it stays still, with centred
        // placement, no rotation, full scale and full alpha.
        if (a.hasValue(R.styleable.ParallaxView_src0)) {
            Drawable background = a.getDrawable(R.styleable.ParallaxView_src0);
            float scale = a.getFloat(R.styleable.ParallaxView_scale1, DEF_SCALE_FACTOR);
            float alpha = a.getFloat(R.styleable.ParallaxView_alpha1, DEF_ALPHA);
            viewModels.put(0, new ParallaxViewModel(background, scale, alpha));
        }

        // Layers 1 to 11 are built the same way with their own suffixed attributes; the view model
        // constructor throws if the drawable is null.
        if (a.hasValue(R.styleable.ParallaxView_src1)) {
            Drawable m1 = a.getDrawable(R.styleable.ParallaxView_src1);
            float dist = a.getFloat(R.styleable.ParallaxView_dist1, DEF_DIST);
            float xp = a.getFloat(R.styleable.ParallaxView_xp1, DEF_POS_X_PERC);
            float yp = a.getFloat(R.styleable.ParallaxView_yp1, DEF_POS_Y_PERC);
            int r = a.getInteger(R.styleable.ParallaxView_rot1, DEF_ROT_DEGREES);
            float scale = a.getFloat(R.styleable.ParallaxView_scale1, DEF_SCALE_FACTOR);
            float alpha = a.getFloat(R.styleable.ParallaxView_alpha1, DEF_ALPHA);
            viewModels.put(1, new ParallaxViewModel(m1, dist, xp, yp, r, scale, alpha));
        }

        if (a.hasValue(R.styleable.ParallaxView_src2)) {
            Drawable m2 = a.getDrawable(R.styleable.ParallaxView_src2);
            float dist = a.getFloat(R.styleable.ParallaxView_dist2, DEF_DIST);
            float xp = a.getFloat(R.styleable.ParallaxView_xp2, DEF_POS_X_PERC);
            float yp = a.getFloat(R.styleable.ParallaxView_yp2, DEF_POS_Y_PERC);
            int r = a.getInteger(R.styleable.ParallaxView_rot2, DEF_ROT_DEGREES);
            float scale = a.getFloat(R.styleable.ParallaxView_scale2, DEF_SCALE_FACTOR);
            float alpha = a.getFloat(R.styleable.ParallaxView_alpha2, DEF_ALPHA);
            viewModels.put(2, new ParallaxViewModel(m2, dist, xp, yp, r, scale, alpha));
        }

        if (a.hasValue(R.styleable.ParallaxView_src3)) {
            Drawable m3 = a.getDrawable(R.styleable.ParallaxView_src3);
            float dist = a.getFloat(R.styleable.ParallaxView_dist3, DEF_DIST);
            float xp = a.getFloat(R.styleable.ParallaxView_xp3, DEF_POS_X_PERC);
            float yp = a.getFloat(R.styleable.ParallaxView_yp3, DEF_POS_Y_PERC);
            int r = a.getInteger(R.styleable.ParallaxView_rot3, DEF_ROT_DEGREES);
            float scale = a.getFloat(R.styleable.ParallaxView_scale3, DEF_SCALE_FACTOR);
            float alpha = a.getFloat(R.styleable.ParallaxView_alpha3, DEF_ALPHA);
            viewModels.put(3, new ParallaxViewModel(m3, dist, xp, yp, r, scale, alpha));
        }

        if (a.hasValue(R.styleable.ParallaxView_src4)) {
            Drawable m4 = a.getDrawable(R.styleable.ParallaxView_src4);
            float dist = a.getFloat(R.styleable.ParallaxView_dist4, DEF_DIST);
            float xp = a.getFloat(R.styleable.ParallaxView_xp4, DEF_POS_X_PERC);
            float yp = a.getFloat(R.styleable.ParallaxView_yp4, DEF_POS_Y_PERC);
            int r = a.getInteger(R.styleable.ParallaxView_rot4, DEF_ROT_DEGREES);
            float scale = a.getFloat(R.styleable.ParallaxView_scale4, DEF_SCALE_FACTOR);
            float alpha = a.getFloat(R.styleable.ParallaxView_alpha4, DEF_ALPHA);
            viewModels.put(4, new ParallaxViewModel(m4, dist, xp, yp, r, scale, alpha));
        }

        if (a.hasValue(R.styleable.ParallaxView_src5)) {
            Drawable m5 = a.getDrawable(R.styleable.ParallaxView_src5);
            float dist = a.getFloat(R.styleable.ParallaxView_dist5, DEF_DIST);
            float xp = a.getFloat(R.styleable.ParallaxView_xp5, DEF_POS_X_PERC);
            float yp = a.getFloat(R.styleable.ParallaxView_yp5, DEF_POS_Y_PERC);
            int r = a.getInteger(R.styleable.ParallaxView_rot5, DEF_ROT_DEGREES);
            float scale = a.getFloat(R.styleable.ParallaxView_scale5, DEF_SCALE_FACTOR);
            float alpha = a.getFloat(R.styleable.ParallaxView_alpha5, DEF_ALPHA);
            viewModels.put(5, new ParallaxViewModel(m5, dist, xp, yp, r, scale, alpha));
        }

        if (a.hasValue(R.styleable.ParallaxView_src6)) {
            Drawable m6 = a.getDrawable(R.styleable.ParallaxView_src6);
            float dist = a.getFloat(R.styleable.ParallaxView_dist6, DEF_DIST);
            float xp = a.getFloat(R.styleable.ParallaxView_xp6, DEF_POS_X_PERC);
            float yp = a.getFloat(R.styleable.ParallaxView_yp6, DEF_POS_Y_PERC);
            int r = a.getInteger(R.styleable.ParallaxView_rot6, DEF_ROT_DEGREES);
            float scale = a.getFloat(R.styleable.ParallaxView_scale6, DEF_SCALE_FACTOR);
            float alpha = a.getFloat(R.styleable.ParallaxView_alpha6, DEF_ALPHA);
            viewModels.put(6, new ParallaxViewModel(m6, dist, xp, yp, r, scale, alpha));
        }

        if (a.hasValue(R.styleable.ParallaxView_src7)) {
            Drawable m7 = a.getDrawable(R.styleable.ParallaxView_src7);
            float dist = a.getFloat(R.styleable.ParallaxView_dist7, DEF_DIST);
            float xp = a.getFloat(R.styleable.ParallaxView_xp7, DEF_POS_X_PERC);
            float yp = a.getFloat(R.styleable.ParallaxView_yp7, DEF_POS_Y_PERC);
            int r = a.getInteger(R.styleable.ParallaxView_rot7, DEF_ROT_DEGREES);
            float scale = a.getFloat(R.styleable.ParallaxView_scale7, DEF_SCALE_FACTOR);
            float alpha = a.getFloat(R.styleable.ParallaxView_alpha7, DEF_ALPHA);
            viewModels.put(7, new ParallaxViewModel(m7, dist, xp, yp, r, scale, alpha));
        }

        if (a.hasValue(R.styleable.ParallaxView_src8)) {
            Drawable m8 = a.getDrawable(R.styleable.ParallaxView_src8);
            float dist = a.getFloat(R.styleable.ParallaxView_dist8, DEF_DIST);
            float xp = a.getFloat(R.styleable.ParallaxView_xp8, DEF_POS_X_PERC);
            float yp = a.getFloat(R.styleable.ParallaxView_yp8, DEF_POS_Y_PERC);
            int r = a.getInteger(R.styleable.ParallaxView_rot8, DEF_ROT_DEGREES);
            float scale = a.getFloat(R.styleable.ParallaxView_scale8, DEF_SCALE_FACTOR);
            float alpha = a.getFloat(R.styleable.ParallaxView_alpha8, DEF_ALPHA);
            viewModels.put(8, new ParallaxViewModel(m8, dist, xp, yp, r, scale, alpha));
        }

        if (a.hasValue(R.styleable.ParallaxView_src9)) {
            Drawable m9 = a.getDrawable(R.styleable.ParallaxView_src9);
            float dist = a.getFloat(R.styleable.ParallaxView_dist9, DEF_DIST);
            float xp = a.getFloat(R.styleable.ParallaxView_xp9, DEF_POS_X_PERC);
            float yp = a.getFloat(R.styleable.ParallaxView_yp9, DEF_POS_Y_PERC);
            int r = a.getInteger(R.styleable.ParallaxView_rot9, DEF_ROT_DEGREES);
            float scale = a.getFloat(R.styleable.ParallaxView_scale9, DEF_SCALE_FACTOR);
            float alpha = a.getFloat(R.styleable.ParallaxView_alpha9, DEF_ALPHA);
            viewModels.put(9, new ParallaxViewModel(m9, dist, xp, yp, r, scale, alpha));
        }

        if (a.hasValue(R.styleable.ParallaxView_src10)) {
            Drawable m10 = a.getDrawable(R.styleable.ParallaxView_src10);
            float dist = a.getFloat(R.styleable.ParallaxView_dist10, DEF_DIST);
            float xp = a.getFloat(R.styleable.ParallaxView_xp10, DEF_POS_X_PERC);
            float yp = a.getFloat(R.styleable.ParallaxView_yp10, DEF_POS_Y_PERC);
            int r = a.getInteger(R.styleable.ParallaxView_rot10, DEF_ROT_DEGREES);
            float scale = a.getFloat(R.styleable.ParallaxView_scale10, DEF_SCALE_FACTOR);
            float alpha = a.getFloat(R.styleable.ParallaxView_alpha10, DEF_ALPHA);
            viewModels.put(10, new ParallaxViewModel(m10, dist, xp, yp, r, scale, alpha));
        }

        if (a.hasValue(R.styleable.ParallaxView_src11)) {
            Drawable m11 = a.getDrawable(R.styleable.ParallaxView_src11);
            float dist = a.getFloat(R.styleable.ParallaxView_dist11, DEF_DIST);
            float xp = a.getFloat(R.styleable.ParallaxView_xp11, DEF_POS_X_PERC);
            float yp = a.getFloat(R.styleable.ParallaxView_yp11, DEF_POS_Y_PERC);
            int r = a.getInteger(R.styleable.ParallaxView_rot11, DEF_ROT_DEGREES);
            float scale = a.getFloat(R.styleable.ParallaxView_scale11, DEF_SCALE_FACTOR);
            float alpha = a.getFloat(R.styleable.ParallaxView_alpha11, DEF_ALPHA);
            viewModels.put(11, new ParallaxViewModel(m11, dist, xp, yp, r, scale, alpha));
        }

        // The TypedArray must be recycled after the last read; nothing reads from it after this
        // point.
        a.recycle();

    }

    /**
     * Each measure pass re-checks the orientation, which also resets the tilt baseline, and then
     * lays out the layers for the new measured size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        checkIsLandscape();
        configureBounds(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Fits the reference layer to the content area, crops what overflows and centres it, places
     * every other layer relative to the reference image, and sets each layer's offset limits.
     */
    private void configureBounds(int w, int h) {

        sendLog("configureBounds: " + w + "x" + h);
        // With no layers there is nothing to place, and the reference lookup below would find
        // nothing.
        if (viewModels.size() == 0) {
            return;
        }
        // Layer geometry is computed in content coordinates; onDraw adds the left and top padding
        // back with a translation.
        w -= (getPaddingLeft() + getPaddingRight());
        h -= (getPaddingTop() + getPaddingBottom());

        sendLog("configureBounds, view size: " + w + "x" + h);

        ParallaxViewModel referenceVm = viewModels.get(refLayerIndex);

        // Falls back to the layer with the lowest key and stores that key, so later passes find it
        // directly.
        if (referenceVm == null) {
            Log.w(TAG, "configureBounds: missing reference layer, taking first layer as default");
            for (int i = 0; i < viewModels.size(); i++) {
                referenceVm = viewModels.valueAt(0);
                if (referenceVm != null) {
                    int key = viewModels.keyAt(i);
                    refLayerIndex = key;
                    break;
                }
            }
            if (referenceVm == null) {
                throw new RuntimeException("Missing non-null layer to use as reference");
            }
        }

        // The drawable draws at its intrinsic size; all scaling and placement comes from
        // drawMatrix.
        int refLayerIntrinsicW = referenceVm.drawableSize.getWidth();
        int refLayerIntrinsicH = referenceVm.drawableSize.getHeight();

        referenceVm.drawable.setBounds(0, 0, refLayerIntrinsicW, refLayerIntrinsicH);

        int dx, dy;
        float refLayerScale;
        // Compares aspect ratios without dividing. For a 200x100 image in a 100x100 view, 200*100
        // > 100*100, so the scale is 100/100 = 1 and dx = round((100 - 200) * 0.5) = -50, which
        // crops 50 pixels on each side.
        if (refLayerIntrinsicW * h > w * refLayerIntrinsicH) {
            refLayerScale = h / (float) refLayerIntrinsicH;
            dx = Math.round((w - refLayerIntrinsicW * refLayerScale) * 0.5f);
            dy = 0;
        } else {
            refLayerScale = w / (float) refLayerIntrinsicW;
            dx = 0;
            dy = Math.round((h - refLayerIntrinsicH * refLayerScale) * 0.5f);
        }

        sendLog("configureBounds, refLayer scale:" + refLayerScale + " dx:" + dx + " dy" + dy);

        // The matrix is rebuilt from scratch on every measure, so repeated passes do not stack
        // scales.
        referenceVm.drawMatrix.reset();

        referenceVm.drawMatrix.setScale(refLayerScale, refLayerScale);
        referenceVm.drawMatrix.postTranslate(dx, dy);

        // Offset limits shrink with distance. A width of 1000 at the default distance 10 gives
        // 1000 * 0.8 * 10 / 10 = 800 pixels.
        referenceVm.maxParallaxX = (w * MAX_PARALL_PERC) * PARALLAX_FACTOR_CONSTANT / referenceVm.distance;
        referenceVm.maxParallaxY = (h * MAX_PARALL_PERC) * PARALLAX_FACTOR_CONSTANT / referenceVm.distance;

        // Pitch and roll are swapped in landscape. Because onMeasure resets both through
        // checkIsLandscape just before this call, they are zero here, so the update below only
        // re-clamps the existing offsets against the new limits.
        float initPitch = lastPitch;
        float initRoll = lastRoll;
        if (isLandscape) {
            initPitch = lastRoll;
            initRoll = lastPitch;
        }

        // The reference layer is skipped because it was placed above; the other layers use its
        // scale and offset as their coordinate frame.
        for (int i = 0; i < viewModels.size(); i++) {
            int k = viewModels.keyAt(i);
            if (k == refLayerIndex) {
                continue;
            }
            ParallaxViewModel vm = viewModels.get(k);

            Drawable d = vm.drawable;
            Size intrinsicSize = vm.drawableSize;
            vm.maxParallaxX = (w * MAX_PARALL_PERC) * PARALLAX_FACTOR_CONSTANT / vm.distance;
            vm.maxParallaxY = (h * MAX_PARALL_PERC) * PARALLAX_FACTOR_CONSTANT / vm.distance;

            int intrW = intrinsicSize.getWidth();
            int intrH = intrinsicSize.getHeight();
            d.setBounds(0, 0, intrW, intrH);

            // The layer's own scale factor is applied on top of the reference scale, so layers
            // keep their size relative to the reference image.
            float scale = refLayerScale * vm.scale;
            int drawnW = intrW;
            int drawnH = intrH;

            // Centres the layer at fraction xp of the reference image's drawn width. With dx -50,
            // refLayerScale 1, reference width 200, xp 0.5, layer width 40 and scale 1: -50 + 100
            // - 20 = 30.
            int placeX = Math.round(dx + refLayerScale * (refLayerIntrinsicW * vm.xp) - (drawnW * vm.scale) / 2f * refLayerScale);
            int placeY = Math.round(dy + refLayerScale * (refLayerIntrinsicH * vm.yp) - (drawnH * vm.scale) / 2f * refLayerScale);

            vm.drawMatrix.reset();
            vm.drawMatrix.setScale(scale, scale);
            vm.drawMatrix.postTranslate(placeX, placeY);

            // The rotation pivots about the layer's centre, so it does not move where the layer
            // appears.
            if (vm.rotate % 360 != 0) {
                vm.drawMatrix.postRotate(vm.rotate % 360, placeX + drawnW * scale / 2f, placeY + drawnH * scale / 2f);
            }

            // Alpha is converted to the 0 to 255 range and clipped, so 0.5 gives round(127.5) =
            // 128 and 1.4 gives 255.
            if (vm.alpha != 1) {
                vm.drawable.setAlpha(Math2.clipRange(Math.round(vm.alpha * 255), 0, 255));
            }

            // Passing i against DEBUG_LAYER, which is -1, means debug logging is never turned on
            // for a layer here.
            updateParallax(vm, initPitch, initRoll, i == DEBUG_LAYER);
        }
    }

    /**
     * Layers are drawn in ascending key order. Each layer first gets its parallax translation in
     * unscaled content pixels and then its draw matrix, inside its own save/restore pair, so
     * transforms do not carry over from one layer to the next.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int rootSc = canvas.getSaveCount();
        // The root save undoes the padding translation when restoreToCount runs at the end.
        canvas.save();

        int tx = getPaddingLeft();
        int ty = getPaddingTop();
        canvas.translate(tx, ty);
        for (int i = 0; i < viewModels.size(); i++) {
            int layerSc = canvas.getSaveCount();
            canvas.save();
            int k = viewModels.keyAt(i);
            ParallaxViewModel vm = viewModels.get(k);
            canvas.translate(vm.parallaxTranslations[0], vm.parallaxTranslations[1]);
            canvas.concat(vm.drawMatrix);
            vm.drawable.draw(canvas);
            canvas.restoreToCount(layerSc);
        }

        canvas.restoreToCount(rootSc);
    }

    /**
     * mutate() gives each drawable its own state before the filter is set, so other drawables
     * loaded from the same resource keep their colours. The mutated instance replaces the stored
     * one.
     */
    public void setColorFilter(ColorFilter cf) {
        if (mColorFilter != cf) {
            mColorFilter = cf;
            for (int i = 0; i < viewModels.size(); i++) {
                ParallaxViewModel vm = viewModels.valueAt(i);
                vm.drawable = vm.drawable.mutate();
                vm.drawable.setColorFilter(cf);
            }
            invalidate();
        }
    }

    /**
     * Does nothing when no layers exist; otherwise it unregisters the listener and drops the Rx
     * subscription, so no events are processed after this.
     */
    public void onPause() {
        if (viewModels.size() > 0) {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
            if (subscriptions != null) {
                subscriptions.clear();
            }
        }
    }

    /**
     * A fresh subject is created on each resume. The pipeline is only subscribed when some sensor
     * registered; otherwise events are never delivered and the layers stay still.
     */
    public void onResume() {
        if (viewModels.size() > 0) {
            boolean success = registerToBestSensor();
            sensorEventSubject = PublishSubject.create();

            if (success) {
                // sample keeps only the latest event in each 18 ms window and drops the rest, and
                // the final observeOn runs processSensorEvent on the main thread, where the layer
                // offsets are changed.
                subscriptions.add(sensorEventSubject
                        .observeOn(Schedulers.computation())
                        .subscribeOn(Schedulers.computation())
                        .sample(18, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::processSensorEvent, (throwable) ->
                                Log.e(TAG, "Error during sensor event processing,", throwable))
                );
            }
        }
    }

    /**
     * Tries the game rotation vector, then the rotation vector, then the orientation sensor.
     * registerListener returns false when no sensor of that type is available, which moves on to
     * the next choice.
     */
    private boolean registerToBestSensor() {
        if (sensorManager == null) {
            return false;
        }
        boolean success = sensorManager.registerListener(
                this,
                sensorManager.getDefaultSensor(
                        Sensor.TYPE_GAME_ROTATION_VECTOR),
                SENSOR_POLLING_DELAY);

        if (!success) {
            //try with android original rotation vector
            success = sensorManager.registerListener(
                    this,
                    sensorManager.getDefaultSensor(
                            Sensor.TYPE_ROTATION_VECTOR),
                    SENSOR_POLLING_DELAY);

            if (!success) {
                //try deprecated orientation
                success = sensorManager.registerListener(
                        this,
                        sensorManager.getDefaultSensor(
                                Sensor.TYPE_ORIENTATION),
                        SENSOR_POLLING_DELAY);
            }
        }
        return success;
    }

    /**
     * Runs on the sensor delivery thread; it only pushes the event into the subject, and the
     * sampling pipeline handles it from there.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (sensorEventSubject != null) {
            sensorEventSubject.onNext(event);
        }
    }

    /**
     * Sends each sensor type to its converter; events of any other type are ignored.
     */
    private synchronized void processSensorEvent(SensorEvent event) {

        switch (event.sensor.getType()) {
            case Sensor.TYPE_GAME_ROTATION_VECTOR:
            case Sensor.TYPE_ROTATION_VECTOR:
                processRotationVector(event);
                break;
            case Sensor.TYPE_ORIENTATION:
                processOrientationEvent(event);
                break;
        }
    }

    /**
     * Turns a pitch and roll reading into horizontal and vertical deltas in degrees and updates
     * the stored baseline. Absolute readings are clamped to plus or minus 90 and subtracted from
     * the last values; delta readings are used as they are.
     */
    private void processPitchAndRoll(float pitch, float roll, boolean useRadians, boolean areDeltas) {
        if (useRadians) {
            //convert to degrees
            roll = (float) Math.toDegrees(roll);
            pitch = (float) Math.toDegrees(pitch);
        }

        float dgX;
        float dgY;

        // With a last pitch of 10 and a new pitch of 12.5, dgX is 2.5.
        if (!areDeltas) {
            pitch = Math2.clipRange(pitch, -90, 90);
            roll = Math2.clipRange(roll, -90, 90);
            dgX = pitch - lastPitch;
            dgY = roll - lastRoll;
        } else {
            dgX = pitch;
            dgY = roll;
        }

        sendLog("processPitchAndRoll: pitch: " + pitch + " roll:" + roll + "\n"
                + "deltas: dgX: " + dgX + " dgY:" + dgY);

        float pitchDeltaMod = Math.abs(dgX);
        float rollDeltaMod = Math.abs(dgY);

        //ignore jumps and negligible changes
        if (pitchDeltaMod > 90 || pitchDeltaMod < 0.01) {
            // A delta above 90 degrees or below 0.01 degrees is set to zero, but the baseline
            // below is still updated, so the next delta is measured from this reading.
            dgX = 0;
        }
        if (rollDeltaMod > 90 || rollDeltaMod < 0.01) {
            dgY = 0;
        }

        // In delta mode the baseline accumulates the deltas and is clamped to plus or minus 90.
        if (areDeltas) {
            lastRoll = Math2.clipRange(lastRoll + roll, -90, 90);
            lastPitch = Math2.clipRange(lastPitch + pitch, -90, 90);
        } else {
            lastRoll = roll;
            lastPitch = pitch;
        }

        // The first reading after a reset only sets the baseline, because a delta against the
        // zeroed baseline would move the layers by the full absolute tilt.
        if (!firstRotationArrived) {
            firstRotationArrived = true;
            return; //skip first event
        }

        sendParallax(dgX, dgY);
    }

    /**
     * Converts a rotation vector into a quaternion and then into Euler angles, chooses which angle
     * drives horizontal and vertical movement from the display rotation, and passes them on in
     * radians as absolute values.
     */
    private void processRotationVector(SensorEvent event) {

        sendLog("rotation vector: " +  Arrays.toString(event.values));
        SensorManager.getQuaternionFromVector(mRotations, event.values);
        toEulerianAngle(mRotations, mAngles);

        sendLog(String.format(
                "eulerianAngles: e0:%s e1:%s e2:%s",
                Math.toDegrees(mAngles[0]), Math.toDegrees(mAngles[1]), Math.toDegrees(mAngles[2]))

        );

        // Reads the display rotation on every event, so a rotation that happens without a new
        // measure is still taken into account.
        int rotation = windowManager.getDefaultDisplay().getRotation();

        float dPitch;
        float dRoll;
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                dPitch = mAngles[1];
                dRoll = mAngles[2];
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                dPitch = mAngles[2];
                dRoll = mAngles[1];
                // In the sideways rotations, a reading is dropped when the yaw is zero or
                // positive, or when the roll is within 0.1 radians of pi/2.
                if (mAngles[0] >= 0 || Math.abs(dRoll - Math.PI / 2) < 0.1) {
                    return;
                }
                break;
            default:
                dPitch = 0;
                dRoll = 0;
                break;
        }


        // Clamped to plus or minus pi/2, which becomes plus or minus 90 degrees after conversion.
        float pitch = (float) MathUtils.clamp(dPitch, -Math.PI / 2, Math.PI / 2);
        float roll = (float) MathUtils.clamp(dRoll, -Math.PI / 2, Math.PI / 2);

        processPitchAndRoll(pitch, roll, true, false);

    }

    /**
     * Converts a unit quaternion in w, x, y, z order into yaw, pitch and roll in radians, using
     * the Z-Y-X convention. The identity quaternion 1, 0, 0, 0 gives all zeros.
     */
    static void toEulerianAngle(float[] q1, float[] out) {
        double sqy = q1[2] * q1[2];
        double sinPitch = 2 * (q1[0] * q1[2] - q1[3] * q1[1]);
        // Rounding can push the value slightly past 1 or below -1, and asin would return NaN for
        // it.
        if (sinPitch > 1) sinPitch = 1;
        else if (sinPitch < -1) sinPitch = -1;

        out[0] = (float) Math.atan2(2 * (q1[0] * q1[3] + q1[1] * q1[2]), 1 - 2 * (sqy + q1[3] * q1[3])); //yaw
        out[1] = (float) Math.asin(sinPitch);  //pitch
        out[2] = (float) Math.atan2(2 * (q1[0] * q1[1] + q1[2] * q1[3]), 1 - 2 * (q1[1] * q1[1] + sqy)); //roll
    }

    /**
     * Converts a quaternion into three angles with the other axis order. When the test term is
     * near plus or minus 0.5, the axes line up, so the first angle is derived from x and w alone,
     * the second is set to plus or minus pi/2, and the third to zero.
     */
    static void toEulerianAngle2(float[] q1, float[] out) {
        double test = q1[1] * q1[2] + q1[3] * q1[0];
        if (test > 0.499) { // singularity at north pole
             out[0] = (float) (2 * Math.atan2(q1[1], q1[0]));
             out[1] = (float) (Math.PI/2);
             out[2] = 0;
        } else if (test < -0.499) { // singularity at south pole
             out[0] = (float) (-2 * Math.atan2(q1[1], q1[0]));
             out[1] = (float) (-Math.PI/2);
             out[2] = 0;
        }
        else {
            out[0] = (float) Math.atan2(2 * q1[2] * q1[0] - 2 * q1[1] * q1[3], 1 - 2 * q1[2] * q1[2] - 2 * q1[3] * q1[3]);
            out[1] = (float) Math.asin(2 * test);
            out[2] = (float) Math.atan2(2 * q1[1] * q1[0] - 2 * q1[2] * q1[3], 1 - 2 * q1[1] * q1[1] - 2 * q1[3] * q1[3]);
        }
    }

    /**
     * The orientation sensor reports degrees, with values[1] as pitch and values[2] as roll, so no
     * radian conversion is requested.
     */
    private void processOrientationEvent(SensorEvent event) {

        sendLog("processOrientationEvent, mRotations:" + Arrays.toString(event.values));

        // pitch and roll axes are swapped in landscape
        if (isLandscape) {
            processPitchAndRoll(event.values[1], event.values[2], false, false);
        } else {
            processPitchAndRoll(event.values[2], event.values[1], false, false);
        }
    }

    /**
     * Each new reading counts for half. Starting from 0, readings of 9.8 and then 9.8 give 4.9 and
     * then 7.35.
     */
    private void storeGravityEvent(SensorEvent event) {
        // This low-pass filter isolates the gravity.
        gravity[0] = 0.5f * gravity[0] + (1 - 0.5f) * event.values[0];
        gravity[1] = 0.5f * gravity[1] + (1 - 0.5f) * event.values[1];
        gravity[2] = 0.5f * gravity[2] + (1 - 0.5f) * event.values[2];

        sendLog("storeGravityEvent: " + Arrays.toString(gravity));
    }

    /**
     * Derives pitch and roll in degrees from filtered accelerometer values, computes deltas with a
     * 180-degree jump limit, swaps the axes in landscape and sends the deltas directly, with no
     * first-event skip.
     */
    @Deprecated
    private void processGravityEvent(SensorEvent event) {

        storeGravityEvent(event);

        float gx = gravity[0];
        float gy = gravity[1];
        float gz = gravity[2];

        // Normalise the accelerometer (gravity) values
        float g = (float) Math.sqrt(gx * gx + gy * gy + gz * gz); //Vector Length
        // Normalising makes the components direction cosines; an all-zero vector is left as it is
        // to avoid dividing by zero.
        if (g != 0) {
            gx /= g;
            gy /= g;
            gz /= g;
        }
        sendLog("processSensorEvent, gx:" + gx + " gy:" + gy + " gz:" + gz);

        float dgX;
        float dgY;

        float pitch = 0;
        // The length of the vector in the x-z plane, used as the adjacent side when the roll angle
        // is computed.
        float b = (float) Math.sqrt(gx * gx + gz * gz); //Horizontal Length
        float roll = 0;

        // Pitch is only computed when gz is nonzero, and roll only when b is nonzero; otherwise
        // the angle stays 0.
        if (gz != 0) {
            pitch = (float) (Math.atan2(gx, gz) * RAD_TO_DEG);
        }

        if (b != 0) {
            roll = (float) (Math.atan2(gy, b) * RAD_TO_DEG);
        }

        dgX = pitch - lastPitch;
        dgY = roll - lastRoll;

        //ignore pitch changes when the device is nearly upright
        if (gy > 0.9) {
            dgX = 0;
        }
        float pitchDeltaMod = Math.abs(dgX);
        float rollDeltaMod = Math.abs(dgY);

        //ignore jumps and negligible changes
        if (pitchDeltaMod > 180 || pitchDeltaMod < 0.01) {
            // Deltas above 180 or below 0.01 degrees are ignored, a wider jump limit than the 90
            // used by processPitchAndRoll.
            dgX = 0;
        }
        if (rollDeltaMod > 180 || rollDeltaMod < 0.01) {
            dgY = 0;
        }

        if (isLandscape) {
            float tmp = dgX;
            dgX = dgY;
            dgY = tmp;
        }

        // The baseline holds the new angles before the landscape swap is reflected, so it keeps
        // the sensor's own axes.
        lastPitch = pitch;
        lastRoll = roll;

        sendLog("processSensorEvent, dgX:" + dgX + " dgY:" + dgY);


        sendParallax(dgX, dgY);
    }

    /**
     * Skips the layer update and the redraw when neither axis changed. postInvalidate can be
     * called from any thread, although here it runs on the main thread.
     */
    private void sendParallax(float dgX, float dgY) {
        //pass the new values
        if (dgX != 0 || dgY != 0) {
            // Every layer is updated, including the reference and layer 0; layer 0's near-infinite
            // distance keeps its offset at about zero.
            for (int i = 0; i < viewModels.size(); i++) {
                int k = viewModels.keyAt(i);
                updateParallax(viewModels.get(k), dgX, dgY, i == DEBUG_LAYER);
            }
            postInvalidate();
        }
    }

    /**
     * Adds the scaled delta to the layer's stored offset and clamps each axis to plus or minus
     * that layer's limit, so repeated tilts accumulate until the limit is reached.
     */
    private void updateParallax(ParallaxViewModel vm, float dgX, float dgY, boolean debug) {

        if (debug) {
            sendLog("updateParallax, vm: " + vm.toString());
            sendLog("updateParallax, dgX: " + dgX + " dgY:" + dgY);
        }

        float[] parallax = vm.parallaxTranslations;

        // pxFactorX 10, distance 10 and dgX 2.5 add 2.5 pixels; at distance 20 the same tilt adds
        // 1.25.
        float px = parallax[0] + dgX * pxFactorX / vm.distance;
        float py = parallax[1] + dgY * pxFactorY / vm.distance;

        // Clamping on each side keeps the offset within the symmetric range; with a limit of 800,
        // an offset of 801 becomes 800 and -900 becomes -800.
        if (px > 0) {
            parallax[0] = Math.min(px, vm.maxParallaxX);
        } else {
            parallax[0] = Math.max(px, -vm.maxParallaxX);
        }

        if (py > 0) {
            parallax[1] = Math.min(py, vm.maxParallaxY);
        } else {
            parallax[1] = Math.max(py, -vm.maxParallaxY);
        }

        if (debug) {
            sendLog("new parallaxY:" + parallax[0] + " parallaxY:" + parallax[1]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        //we don't care
    }

    /**
     * DEBUG_SENSOR is a compile-time false, so these messages are only logged when the constant is
     * changed.
     */
    private void sendLog(String msg) {
        if (DEBUG_SENSOR) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Holds one layer's fixed configuration together with its mutable drawing state, the drawable,
     * the offsets and the limits, which configureBounds and updateParallax write and onDraw reads.
     */
    private static class ParallaxViewModel {

        /**
         * Rebuilt by configureBounds on each measure and combined into the canvas after the
         * parallax translation.
         */
        final Matrix drawMatrix;
        final Size drawableSize;
        final float distance;
        final boolean isBackground;
        final float xp;
        final float yp;
        final int rotate;
        final float scale;
        final float alpha;
        /**
         * Not final because setColorFilter swaps it for the mutated copy.
         */
        Drawable drawable;
        /**
         * Accumulated x and y offsets in content pixels, kept across measures and clamped by
         * updateParallax.
         */
        float[] parallaxTranslations = new float[]{0, 0};
        float maxParallaxX; //the point after which the view is out of sight
        float maxParallaxY;

        /**
         * Background layer: centred, unrotated, unscaled and opaque. Its two float parameters are
         * not read.
         */
        ParallaxViewModel(Drawable background, float pxFactorX, float pxFactorY) {

            if(background == null){
                throw new IllegalArgumentException("drawable null");
            }

            drawMatrix = new Matrix();
            xp = 0.5f;
            yp = 0.5f;
            rotate = 0;
            scale = 1;
            alpha = 1;

            this.drawable = background;
            drawableSize = new Size(background.getIntrinsicWidth(), background.getIntrinsicHeight());
            // Dividing by Float.MAX_VALUE makes both the parallax step and the offset limits
            // practically zero, so this layer does not move.
            distance = Float.MAX_VALUE;
            isBackground = true;
        }

        /**
         * A regular layer; xp and yp are fractions of the reference image, r is in degrees, and
         * dist divides both the movement and the offset limit.
         */
        ParallaxViewModel(Drawable drawable, float dist, float xp, float yp, int r,
                          float scaleFactor, float alpha) {

            if(drawable == null){
                throw new IllegalArgumentException("drawable null");
            }

            drawMatrix = new Matrix();
            this.xp = xp;
            this.yp = yp;
            this.rotate = r;
            this.scale = scaleFactor;
            this.alpha = alpha;
            this.drawable = drawable;

            drawableSize = new Size(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            distance = dist;
            isBackground = false;
        }

        @Override
        public String toString() {
            return "ParallaxViewModel{" +
                    ", drawableSize=" + drawableSize +
                    ", parallaxTranslations=" + Arrays.toString(parallaxTranslations) +
                    ", distance=" + distance +
                    ", xp=" + xp +
                    ", yp=" + yp +
                    ", rotate=" + rotate +
                    ", scale=" + scale +
                    ", alpha=" + alpha +
                    ", isBackground=" + isBackground +
                    ", maxParallaxX=" + maxParallaxX +
                    ", maxParallaxY=" + maxParallaxY +
                    '}';
        }
    }


}
