/*
 * Defines the data-binding variable id table; its only entry, _all, is 0.
 */
package com.alvania.vpn;

public class BR {
  public static final int _all = 0;
}
