/*
 * Holds a server reply's success flag and one latitude/longitude pair.
 */
package com.dalnotor.jypassenger.Bean;

public class DriverLocationBean {
    public boolean result;
    public double lat;
    public double lng;
}
