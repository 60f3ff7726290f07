/*
 * One relative path, the Button controller's getClinicButtons action.
 */
package com.gr.constant;

public class ClinicUrl {

    public static final String CLINIC_BUTTON = "Button/getClinicButtons";

}
