// Small replacement for the unserved tooltip-tour library (written from the project's calls): the dimmed layer of a tour step.
package tourguide.tourguide;

import android.view.View;

/** Dims the screen around a rectangular or round hole over the target; a tap on the dimmed part goes to the listener. */
public class Overlay {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    Style style = Style.RECTANGLE;
    View.OnClickListener onClickListener;

    public Overlay setStyle(Style style) {
        this.style = style;
        return this;
    }

    public Overlay setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }
}
