/*
 * Holds one DLC's name, install state and progress as plain mutable fields that callers set one by
 * one, with no checks between them.
 */
package com.nornetec.flamenco.controller.product;

import com.nornetec.chops.clientmodel.InstallState;
import com.nornetec.chops.progress.Progress;

/**
 * Install state and progress of one DLC, as the UI shows them.
 */
public class DlcInstallState {

    private String dlcName;
    private InstallState installState;
    private Progress progress;

    public void setDlcName(String dlcName) {
        this.dlcName = dlcName;
    }

    public InstallState getInstallState() {
        return installState;
    }

    public void setInstallState(InstallState installState) {
        this.installState = installState;
    }

    public Progress getProgress() {
        return progress;
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        // Fields not yet set print as "null", so a DLC named "maps" with nothing else set gives
        // "maps: null null".
        return dlcName + ": " + installState + " " + progress;
    }
}
