/*
 * Plain holder for one text-change notification from a TextView, keeping the view, the text and
 * three integer positions exactly as passed, with no validation, equals or hashCode.
 */
package com.nornetec.flamenco.observable;

import android.widget.TextView;

public class TextViewTextChangeEvent {

    private final TextView view;
    private final CharSequence text;
    private final int start;
    private final int before;
    private final int count;

    /**
     * The public constructor and create build identical instances. The text reference is stored as
     * given, so a mutable CharSequence read later may differ from its content when the event was
     * made.
     */
    public TextViewTextChangeEvent(TextView view,
                                   CharSequence text,
                                   int start,
                                   int before,
                                   int count) {
        this.view = view;
        this.text = text;
        this.start = start;
        this.before = before;
        this.count = count;
    }

    public static TextViewTextChangeEvent create(TextView view,
                                                 CharSequence text,
                                                 int start,
                                                 int before,
                                                 int count) {
        return new TextViewTextChangeEvent(view, text, start, before, count);
    }

    public TextView view() {
        return view;
    }

    public CharSequence text() {
        return text;
    }

    public int start() {
        return start;
    }

    public int before() {
        return before;
    }

    public int count() {
        return count;
    }

}
