/*
 * Serializable holder for a server reply with a success flag, a count, contact and vehicle text
 * fields, and a latitude/longitude pair.
 */
package com.dalnotor.jypassenger.Bean;

import java.io.Serializable;

public class GetOrderISRobedBean implements Serializable {

    public boolean result;
    public int count;
    public String name;
    public String busnumber;
    public String phone;
    public String company;
    public double lat;
    public double lng;
}
