package com.nornetec.flamenco.model;

import android.os.Parcelable;

/**
 * A text message built from data, shown as it is; an empty text is not shown.
 */
public interface DisplayableText extends Parcelable {

    CharSequence getText();

    int getLength();
}
