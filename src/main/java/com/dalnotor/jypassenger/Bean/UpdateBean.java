/*
 * Holds an update-check reply: a success flag, an integer, a URL string and detail text.
 */
package com.dalnotor.jypassenger.Bean;

public class UpdateBean {
    public boolean result;
    public int vc;
    public String url;
    public String detail;
}
