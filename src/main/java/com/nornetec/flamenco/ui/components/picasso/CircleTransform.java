/*
 * Cuts the centred square out of the source, recycles the source when a new bitmap came back, then
 * paints that square through a clamped shader as a circle onto a fresh bitmap and recycles the
 * square.
 */
package com.nornetec.flamenco.ui.components.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops a Picasso image to the largest centred circle.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        // Centres the crop: a 200x100 source gives size 100, x = 50 and y = 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap square = Bitmap.createBitmap(source, x, y, size, size);
        // Picasso requires the source to be recycled when a new bitmap is returned.
        if (square != source) {
            source.recycle();
        }

        Bitmap circle = Bitmap.createBitmap(size, size, config);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        new Canvas(circle).drawCircle(radius, radius, radius, paint);
        square.recycle();
        return circle;
    }

    @Override
    public String key() {
        // Picasso uses this key in its cache key, so a constant key tells circled results apart
        // from other transformations of the same image.
        return "circle";
    }
}
