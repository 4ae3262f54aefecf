/*
 * Reply shape with a numeric code, error text and a success flag.
 */
package com.jalvira.nvds.publicApp.model;

public class CheckPass {

    Integer response_code;

    String error;

    Boolean success;

}
