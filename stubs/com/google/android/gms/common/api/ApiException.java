package com.google.android.gms.common.api;

/** Stand-in for Play services' failed-call exception. */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
