package com.nornetec.chops.constants;

public class ChopsConstants
{
    /** Separator of the file paths in manifests, whatever the platform's is. */
    public static final String FILE_SEPARATOR = "/";
}
