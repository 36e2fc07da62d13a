package com.nornetec.dmandroid.applicatioe.result;

/**
 * The status part of a native result JSON. Gson fills the field.
 */
public class JsonWorkloadStatus {

    private String detailedMessage;

    public String getDetailedMessage() {
        return detailedMessage;
    }
}
