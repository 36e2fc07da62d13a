package com.nornetec.flamenco.util.files;

/**
 * Access to the app's files by kind of location.
 */
public interface Files {

    /**
     * A file at an absolute path.
     */
    FileHandle absolute(String path);

    /**
     * A file relative to the external storage root.
     */
    FileHandle external(String path);
}
