/*
 * Process-wide mutable strings kept in static fields, each starting out empty.
 */
package com.dalnotor.jypassenger.Tools;

public class MyData {
    public static String name = "";
    public static String CITY = "";
    public static String CityCode = "";
    public static String ChiShi = "";
}
