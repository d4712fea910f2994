/*
 * Holds a coordinate pair plus a name, code, address and visibility flag. Coordinates start at
 * 0.0, the text fields start as empty strings and visibility starts false. Only the coordinates
 * and the name can be read back.
 */
package com.pelnemex.browser.model;

public class LocationInfo {
    private double latitude;
    private double longitude;
    private boolean visible = false;
    private String name = "";
    private String code = "";
    private String address = "";

    public LocationInfo() {

    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
