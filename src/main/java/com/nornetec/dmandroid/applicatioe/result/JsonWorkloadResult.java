/*
 * Mutable bean for one workload result: start and end times, a status, the workload itself, and
 * lists of events and outputs. Each getter and setter only stores or returns its field, with no
 * checks. The setters keep the list passed in, so a caller holding that list sees any later change
 * made to it.
 */
package com.nornetec.dmandroid.applicatioe.result;

import java.util.List;

public class JsonWorkloadResult {

    private JsonWorkloadTime endTime;
    /**
     * Both lists start null rather than empty, so readers must check for null before they iterate.
     */
    private List<JsonWorkloadEvent> events = null;
    private List<JsonWorkloadOutput> outputs = null;
    private JsonWorkloadTime startTime;
    private JsonWorkloadStatus status;
    private JsonWorkload workload;

    public JsonWorkloadTime getEndTime() {
        return endTime;
    }

    public void setEndTime(JsonWorkloadTime endTime) {
        this.endTime = endTime;
    }

    public List<JsonWorkloadEvent> getEvents() {
        return events;
    }

    public void setEvents(List<JsonWorkloadEvent> events) {
        this.events = events;
    }

    public List<JsonWorkloadOutput> getOutputs() {
        return outputs;
    }

    public void setOutputs(List<JsonWorkloadOutput> outputs) {
        this.outputs = outputs;
    }

    public JsonWorkloadTime getStartTime() {
        return startTime;
    }

    public void setStartTime(JsonWorkloadTime startTime) {
        this.startTime = startTime;
    }

    public JsonWorkloadStatus getStatus() {
        return status;
    }

    public void setStatus(JsonWorkloadStatus status) {
        this.status = status;
    }

    public JsonWorkload getWorkload() {
        return workload;
    }

    public void setWorkload(JsonWorkload workload) {
        this.workload = workload;
    }
}
