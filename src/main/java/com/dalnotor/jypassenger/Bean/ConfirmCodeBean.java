/*
 * Holds a parsed server reply: a success flag, a message and a code string.
 */
package com.dalnotor.jypassenger.Bean;

public class ConfirmCodeBean {
    public boolean result;
    public String msg;
    public String yzm;
}
