package com.vise.baseble.common;

/**
 * State of one BleConnection.
 */
public enum ConnectState {
    CONNECT_PROCESS,
    CONNECT_SUCCESS,
    CONNECT_FAILURE,
    DISCONNECT
}
