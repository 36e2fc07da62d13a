// Small replacement for the unserved tooltip-tour library (written from the project's calls): the dot that marks where to tap.
package tourguide.tourguide;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** A white dot in a faint white ring, drawn at the target's centre. */
public class Pointer {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    void draw(Canvas canvas, float cx, float cy, float density) {
        paint.setColor(Color.argb(96, 255, 255, 255));
        canvas.drawCircle(cx, cy, 16 * density, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, 8 * density, paint);
    }
}
