package com.nornetec.flamenco.controller.system;

/**
 * Collects records until a threshold count is reached, then has them turned into one aggregate
 * record. Records are handed to the processor as they arrive, so a record object that changes
 * afterwards does not change what was buffered.
 */
public class DataBuffer<T> {

    public interface Processor<T> {
        void add(T record);

        /**
         * The aggregate of the records added since the last clear.
         */
        T process();

        void clear();
    }

    private final Processor<T> processor;
    private int threshold = 1;
    private int buffered;
    private long total;

    public DataBuffer(Processor<T> processor) {
        this.processor = processor;
    }

    /**
     * Values below 1 count as 1.
     */
    public synchronized void configure(int threshold) {
        this.threshold = Math.max(1, threshold);
    }

    public synchronized void record(T record) {
        processor.add(record);
        buffered++;
        total++;
    }

    public synchronized boolean isTimeToProcessRecords() {
        return buffered >= threshold;
    }

    public synchronized boolean isHavingData() {
        return buffered > 0;
    }

    /**
     * Records added since the last reset, processed or not.
     */
    public synchronized long getDataTotal() {
        return total;
    }

    public synchronized T processRecords() {
        T result = processor.process();
        processor.clear();
        buffered = 0;
        return result;
    }

    public synchronized void reset() {
        processor.clear();
        buffered = 0;
        total = 0;
    }
}
