/*
 * Holds one relative path, a single segment with no controller prefix.
 */
package com.gr.constant;

public class ButtonUrl {
    public static final String GET_BUTTON = "button";
}
