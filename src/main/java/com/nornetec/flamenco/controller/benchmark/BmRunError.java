/*
 * Maps run errors reported by the benchmark model onto a small set of app-level categories and
 * resolves each category to a localized string. getError picks the category from the error's
 * status. getMessage and getMessageResource then give the same string, one as resolved text and
 * one as a resource id, so their two switches must stay in step.
 */
package com.nornetec.flamenco.controller.benchmark;

import android.content.Context;

import com.nornetec.arielle.model.BenchmarkRunError;
import com.nornetec.arielle.model.Status;
import com.nornetec.flamenco.R;

/**
 * Represent the different kinds of errors that can occur during a run (Well defined scenarios).
 */
public enum BmRunError {
  /**
   * User cancelled the run manually
   */
  USER_INTERFERENCE, POWER_SOURCE_CHANGED, BATTERY_CHARGING, /**
 * Any error this app actually doesn't specifically know about.
 */
  GENERIC_ERROR, DLC_CORRUPTED_ERROR, WORKLOAD_ERROR;

  public static BmRunError getError(BenchmarkRunError runError) {
    // Statuses are compared by identity in this order; any status not listed here falls through to
    // GENERIC_ERROR.
    if (runError.getStatus() == Status.CANCEL) {
      return USER_INTERFERENCE;
    } else if (runError.getStatus() == Status.ERROR_POWER_SOURCE_CHANGED) {
      return POWER_SOURCE_CHANGED;
    } else if (runError.getStatus() == Status.ERROR_BATTERY_CHARGING) {
      return BATTERY_CHARGING;
    } else if (runError.getStatus() == Status.ERROR_UNKNOWN_WORKLOAD_PROBLEM) {
      return WORKLOAD_ERROR;
    } else if (runError.getStatus() == Status.ERROR_DLC_CORRUPTED
        || runError.getStatus() == Status.ERROR_WORKLOAD_RETURN_DATA) {
      return DLC_CORRUPTED_ERROR;
    }
    return GENERIC_ERROR;
  }

  public String getMessage(Context context) {
    // GENERIC_ERROR has no case of its own and reaches the default branch, as does any future
    // constant.
    switch (this) {
      case USER_INTERFERENCE:
        return context.getString(R.string.flm_error_user_cancelled_or_oom_msg);
      case POWER_SOURCE_CHANGED:
        return context.getString(R.string.flm_error_power_source_changed);
      case BATTERY_CHARGING:
        return context.getString(R.string.flm_error_battery_charging);
      case WORKLOAD_ERROR:
        return context.getString(R.string.flm_bmrun_dialog_error_msg_desc);
      case DLC_CORRUPTED_ERROR:
        return context.getString(R.string.flm_bmrun_dialog_corrupted_dlc);
      default:
        return context.getString(R.string.flm_error_generic_error);
    }
  }

  public int getMessageResource(Context context) {
    // Returns only the id, for callers that resolve the text themselves; the context argument is
    // not read.
    switch (this) {
      case USER_INTERFERENCE:
        return R.string.flm_error_user_cancelled_or_oom_msg;
      case POWER_SOURCE_CHANGED:
        return R.string.flm_error_power_source_changed;
      case BATTERY_CHARGING:
        return R.string.flm_error_battery_charging;
      case WORKLOAD_ERROR:
        return R.string.flm_bmrun_dialog_error_msg_desc;
      case DLC_CORRUPTED_ERROR:
        return R.string.flm_bmrun_dialog_corrupted_dlc;
      default:
        return R.string.flm_error_generic_error;
    }
  }
}
