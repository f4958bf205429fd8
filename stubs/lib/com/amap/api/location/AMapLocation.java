/*
 * Stand-in for the AMap location SDK's result: a fix (error code 0) with its address, or an error
 * code with its text.
 */
package com.amap.api.location;

public class AMapLocation {
    private double latitude;
    private double longitude;
    private String address;
    private int errorCode;
    private String errorInfo = "success";

    AMapLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
