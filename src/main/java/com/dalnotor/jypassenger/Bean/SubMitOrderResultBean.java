/*
 * Serializable holder for a server reply's success flag and message text.
 */
package com.dalnotor.jypassenger.Bean;

import java.io.Serializable;

public class SubMitOrderResultBean implements Serializable {
    public boolean result;
    public String msg;
}
