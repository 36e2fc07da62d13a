/*
 * Immutable value for one editor-action callback on a TextView. The static factory builds it, the
 * accessors expose the action id and key event, and equals/hashCode let two events be compared,
 * with the view matched by identity rather than by equals.
 */
package com.nornetec.flamenco.observable;

import android.view.KeyEvent;
import android.widget.TextView;

public final class TextViewEditorActionEvent {

    private final TextView view;
    private final int actionId;
    private final KeyEvent keyEvent;

    public static TextViewEditorActionEvent create(TextView view, int actionId, KeyEvent keyEvent) {
        return new TextViewEditorActionEvent(view, actionId, keyEvent);
    }

    private TextViewEditorActionEvent(TextView view, int actionId, KeyEvent keyEvent) {
        this.view = view;
        this.actionId = actionId;
        this.keyEvent = keyEvent;
    }

    public int actionId() {
        return actionId;
    }

    public KeyEvent keyEvent() {
        return keyEvent;
    }

    /**
     * Two events are equal only when they refer to the very same TextView instance, carry the same
     * action id, and either have equal key events or both have none.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof TextViewEditorActionEvent)) {
            return false;
        }

        TextViewEditorActionEvent other = (TextViewEditorActionEvent) o;
        // keyEvent is null when the action was not triggered by a key
        return other.view == view
                && other.actionId == actionId
                && (other.keyEvent == null ? keyEvent == null : other.keyEvent.equals(keyEvent));
    }

    @Override
    public int hashCode() {
        // Uses 17/37 mixing, and a null key event adds 0, so events without a key still hash
        // consistently; view must be non-null here.
        int result = 17;
        result = result * 37 + view.hashCode();
        result = result * 37 + actionId;
        result = result * 37 + (keyEvent == null ? 0 : keyEvent.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "TextViewEditorActionEvent{"
                + "view=" + view
                + ", actionId=" + actionId
                + ", keyEvent=" + keyEvent
                + '}';
    }
}
