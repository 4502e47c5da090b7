/*
 * Holds a server reply made of a success flag and a message.
 */
package com.dalnotor.jypassenger.Bean;

public class MessageBean {
    public boolean result;
    public String msg;
}
