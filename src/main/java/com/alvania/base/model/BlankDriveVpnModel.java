/*
 * Fieldless type for endpoints such as logout, disconnect and behaviour report.
 */
package com.alvania.base.model;

public class BlankDriveVpnModel {
}
