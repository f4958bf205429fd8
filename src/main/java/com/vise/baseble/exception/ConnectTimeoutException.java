package com.vise.baseble.exception;

/**
 * The link and its service discovery did not complete within the connect timeout.
 */
public class ConnectTimeoutException extends BleException {
    public ConnectTimeoutException() {
        super("connect timeout");
    }
}
