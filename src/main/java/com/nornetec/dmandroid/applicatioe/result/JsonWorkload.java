package com.nornetec.dmandroid.applicatioe.result;

/**
 * The workload part of a native result JSON. Gson fills the field.
 */
public class JsonWorkload {

    private String name;

    public String getName() {
        return name;
    }
}
