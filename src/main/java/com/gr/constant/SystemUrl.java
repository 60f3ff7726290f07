/*
 * Relative paths under SystemMessage for the doctor's reservation, clinic and system message
 * lists.
 */
package com.gr.constant;

public class SystemUrl {
    public static final String GET_RESERVATION_MESSAGE = "SystemMessage/getDoctorReservationMessage";
    public static final String GET_CLINIC_MESSAGE = "SystemMessage/getDoctorClinicMessage";
    public static final String GET_SYSTEM_INFORMS="SystemMessage/getDoctorSystemMessage";
}
