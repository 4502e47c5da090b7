/*
 * Serializable holder for a reply that lists vehicles, each with a phone number, bus number,
 * position, distance and driver name.
 */
package com.dalnotor.jypassenger.Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TaxiLocationBean implements Serializable {
    public boolean result;
    public String msg;

    public class TaxiLocation implements Serializable {
        public String phonenumber;
        public String busnumber;
        public double lat;
        public double lng;
        public double dis;
        public String drivername;
    }

    /**
     * Views.Util matches these entries to map markers by phonenumber, so that field identifies an
     * entry.
     */
    public ArrayList<TaxiLocation> data;
}
