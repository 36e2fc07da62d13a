package com.nornetec.flamenco.model.license;

/**
 * The licence server's answer to an activation. OK and WARNING activate the key; ERROR refuses
 * it. The expiration date is yyyyMMdd.
 */
public class LicenseActivationResponse {

    public enum Status {
        OK,
        WARNING,
        ERROR
    }

    public Status activation_status;
    public String activation_id;
    public String expiration_date;
    public int remaining_activation_count;
}
