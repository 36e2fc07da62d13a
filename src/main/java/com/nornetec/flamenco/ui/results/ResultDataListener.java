/*
 * Callbacks from a result presenter to its screen: header image, first result and detail requests.
 */
package com.nornetec.flamenco.ui.results;

public interface ResultDataListener {

    void onImageResAvailable(int res);

    void onFirstResultAvailable();

    void onRequestOpenTestDetails(long resultId, String testAndPresetType);
}
