/*
 * Holds fixed protocol and folder name strings as public constants; the class has no state or
 * behaviour beyond them.
 */
package com.nornetec.chops.constants;

public class S3Constants
{
    public static final String MANIFESTS_PROTOCOL = "https";
    public static final String MANIFESTS_FOLDER = "manifests";
    public static final String CHUNKS_PROTOCOL = "https";
    public static final String CHUNKS_FOLDER = "chunks";
    public static final String DLC_MANIFESTS_FOLDER = "dlcmanifests";
}
