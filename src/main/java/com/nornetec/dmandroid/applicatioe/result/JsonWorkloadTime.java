/*
 * Mutable bean for one point in time, held both as milliseconds since the Unix epoch and as a UTC
 * time string. Both stay null until set.
 */
package com.nornetec.dmandroid.applicatioe.result;

public class JsonWorkloadTime {

    private Long msSinceEpoch;
    private String utcTime;

    public Long getMsSinceEpoch() {
        return msSinceEpoch;
    }

    public void setMsSinceEpoch(Long msSinceEpoch) {
        this.msSinceEpoch = msSinceEpoch;
    }

    public String getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(String utcTime) {
        this.utcTime = utcTime;
    }
}
