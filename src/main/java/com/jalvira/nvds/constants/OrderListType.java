/*
 * Int tags telling PARENT (0) from CHILD (1) order list entries.
 */
package com.jalvira.nvds.constants;

public class OrderListType {
    public static int PARENT = 0;
    public static int CHILD = 1;
}
