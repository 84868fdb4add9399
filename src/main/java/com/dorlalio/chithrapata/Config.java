/*
 * Holds one app-wide constant that other code reads.
 */
package com.dorlalio.chithrapata;

public class Config {

    // The app's id on the backend, sent as one_id with every list request
    public static final String ONE_ID = "1";
}
