package com.nornetec.arielle.license.model;

/**
 * Where now lies in a licence's validity window; EXPIRING is the last 14 days of it.
 */
public enum ExpirationStatus {
    ACTIVE,
    EXPIRING,
    EXPIRED
}
