package com.nornetec.flamenco.util.files;

import java.io.File;

/**
 * Folder helpers.
 */
public final class FolderUtil {

    private FolderUtil() {
    }

    /**
     * Deletes the folder and everything in it. True when nothing of it is left (also when it did not
     * exist).
     */
    public static boolean deleteFolderWithAllFiles(File folder) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFolderWithAllFiles(child);
                } else {
                    child.delete();
                }
            }
        }
        return folder.delete() || !folder.exists();
    }
}
