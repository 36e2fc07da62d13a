/*
 * Represents one kind of compatibility failure as a KnownProblem plus a gravity number, with
 * optional text parameters that fill in its localized message. The static constants are the values
 * CompatibilityChecker returns, so parameters set on one of them are shared by every holder of
 * that constant. Equality and hashing use type and gravity only, while ordering uses gravity
 * alone.
 */
package com.nornetec.flamenco.controller.product.compatibility;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nornetec.flamenco.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompatibilityIssue implements Comparable<CompatibilityIssue> {

    public static final CompatibilityIssue COMPATIBILITY_ISSUE_OPENGL_VERSION = new CompatibilityIssue(KnownProblem.OPENGL_ES_DRIVER_NOT_COMPATIBLE, 1);
    public static final CompatibilityIssue COMPATIBILITY_ISSUE_OPENGL_EXTENSIONS = new CompatibilityIssue(KnownProblem.OPENGL_ES_DRIVER_EXTENSIONS_NOT_COMPATIBLE, 2);
    public static final CompatibilityIssue COMPATIBILITY_ISSUE_OPENGL_DRIVER = new CompatibilityIssue(KnownProblem.OPENGL_ES_DRIVER_NOT_WORKING, 3);
    public static final CompatibilityIssue COMPATIBILITY_ISSUE_SDK_VERSION = new CompatibilityIssue(KnownProblem.SDK_VERSION_NOT_SUPPORTED, 4);

    /**
     * Both Vulkan constants share gravity 5, so compareTo ranks them equal while equals tells them
     * apart by type.
     */
    public static final CompatibilityIssue COMPATIBILITY_ISSUE_VULKAN_PARTIAL = new CompatibilityIssue(KnownProblem.VULKAN_OPTIONAL_SUPPORT_MISSING, 5);
    public static final CompatibilityIssue COMPATIBILITY_ISSUE_VULKAN = new CompatibilityIssue(KnownProblem.VULKAN_SUPPORT_MISSING, 5);

    public static final CompatibilityIssue COMPATIBILITY_ISSUE_RAM_REQUIREMENT = new CompatibilityIssue(KnownProblem.RAM_NOT_ENOUGH, 6);
    public static final CompatibilityIssue COMPATIBILITY_ISSUE_VULKAN_FEATURES_REQUIREMENT = new CompatibilityIssue(KnownProblem.VULKAN_FEATURES_MISSING, 7);


    /**
     * Sort key for compareTo; lower values sort first in an ascending sort.
     */
    public final int gravity;
    public final KnownProblem type;

    /**
     * Filled by setParameters and read by getMessageLocalized. It is left out of equals, so issues
     * that differ only in parameters compare equal.
     */
    private final List<String> params = new ArrayList<>();


    public CompatibilityIssue(KnownProblem type, int gravity) {
        this.type = type;
        this.gravity = gravity;
    }

    @JsonIgnore
    public KnownProblem getType() {
        return type;
    }

    /**
     * Replaces any earlier parameters. A null array returns false and keeps the old ones. An empty
     * array clears them and returns false, because Collections.addAll reports whether anything was
     * added.
     */
    public boolean setParameters(String... params) {
        if (params == null) {
            return false;
        }
        this.params.clear();
        return Collections.addAll(this.params, params);
    }

    /**
     * Picks a string resource by comparing this issue against the constants with equals. The SDK
     * and RAM messages read the first parameter, so with no parameters set they throw
     * IndexOutOfBoundsException. The OpenGL version issue, the full Vulkan issue and any other
     * issue fall through to the generic message.
     */
    public String getMessageLocalized(Context context) {
        if (this.equals(COMPATIBILITY_ISSUE_OPENGL_EXTENSIONS)) {
            return context.getString(R.string.flm_issue_opengl_extensions);
        } else if (this.equals(COMPATIBILITY_ISSUE_OPENGL_DRIVER)) {
            return context.getString(R.string.flm_issue_opengl_driver);
        } else if (this.equals(COMPATIBILITY_ISSUE_SDK_VERSION)) {
            return context.getString(R.string.flm_issue_sdk_version, this.params.get(0));
        } else if (this.equals(COMPATIBILITY_ISSUE_VULKAN_PARTIAL)) {
            return context.getString(R.string.flm_issue_vulkan);
        } else if (this.equals(COMPATIBILITY_ISSUE_RAM_REQUIREMENT)) {
            return context.getString(R.string.flm_issue_ram_requirement, this.params.get(0));
        } else if (this.equals(COMPATIBILITY_ISSUE_VULKAN_FEATURES_REQUIREMENT)) {
            return context.getString(R.string.flm_issue_missing_vulkan_features);
        }
        return context.getString(R.string.flm_issue_generic_incompatibility);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        CompatibilityIssue that = (CompatibilityIssue) o;

        if (gravity != that.gravity)
            return false;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + gravity;
        return result;
    }

    /**
     * With the constants' gravities of 1 to 7, the subtraction stays small: gravity 2 against
     * gravity 7 gives -5.
     */
    @Override
    public int compareTo(CompatibilityIssue another) {
        return gravity - another.gravity;
    }
}
