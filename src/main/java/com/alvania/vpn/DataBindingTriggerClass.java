/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.alvania.vpn;

public class DataBindingTriggerClass {
}
