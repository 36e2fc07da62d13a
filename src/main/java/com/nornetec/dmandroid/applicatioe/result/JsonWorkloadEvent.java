/*
 * Mutable bean for one workload event: its type string and the milliseconds since start. Both
 * fields are boxed and stay null until set.
 */
package com.nornetec.dmandroid.applicatioe.result;

public class JsonWorkloadEvent {
    private String eventType;
    private Long msSinceStart;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public Long getMsSinceStart() {
        return msSinceStart;
    }

    public void setMsSinceStart(Long msSinceStart) {
        this.msSinceStart = msSinceStart;
    }
}
