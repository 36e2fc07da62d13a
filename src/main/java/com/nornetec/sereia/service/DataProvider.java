/*
 * Declares access to an image path and a raw byte array.
 */
package com.nornetec.sereia.service;

public interface DataProvider {

    public String getImagePath();

    public byte[] getData();
}
