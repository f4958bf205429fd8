package com.vise.baseble.exception;

/**
 * Base type of the failures a ConnectCallback is told about.
 */
public class BleException extends Exception {
    public BleException(String message) {
        super(message);
    }
}
