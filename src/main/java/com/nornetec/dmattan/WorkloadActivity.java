/*
 * Result codes the workload returns. 0 and -1 match Android's RESULT_CANCELED and RESULT_OK.
 */
package com.nornetec.dmattan;

import android.app.NativeActivity;

public class WorkloadActivity extends NativeActivity {
    public static final int STATUS_CODE_CANCELED = 0;
    public static final int STATUS_CODE_ERROR = -2;
    public static final int STATUS_CODE_OK = -1;
}
