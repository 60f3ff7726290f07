/*
 * Relative paths for the Reservation controller: pregnancy-test follow-up, monthly slot overview,
 * appointments, doctor lists, schedules, notices, stopping bookings and reception edits.
 */
package com.gr.constant;

public class ReservationUrl {
    public final static String NEXTPREGNANCY="Reservation/NextPregnancyTest";
    /*
    * 医生获取月号源总览
    * */
    public final static String GET_MONTHDAY="Reservation/getDoctorMonthDay";
    /**
     * SET_APPOINTMENT and SET_DOCTOR_APPOINTMENT hit separate actions, setAppointment and
     * setDoctorAppointment, so they are not interchangeable.
     */
    public final static String SET_APPOINTMENT="Reservation/setAppointment";
    public final static String SET_DOCTOR_APPOINTMENT="Reservation/setDoctorAppointment";
    public final static String GET_APPOINTMENT="Reservation/getDoctorAppointment";
    public final static String GET_DOCTORLIST="Reservation/getDoctorList";
    /**
     * DOCTOR_SCHEDULE, EDIT_SCHEDULE, RESERVATION_ADDSCHEDULE and RESERVATION_UPDATESCHEDULE each
     * name a different schedule action.
     */
    public final static String DOCTOR_SCHEDULE="Reservation/doctorSchedule";
    public final static String EDIT_SCHEDULE="Reservation/editSchedule";
    public final static String SEND_NOTICE="Reservation/sendNotice";
    public final static String STOP_RESERVATION="Reservation/stopReservation";
    /**
     * From here on fields use static final instead of final static; the two orders mean the same.
     */
    public static final String WORKINGLIST = "Reservation/workingList";
    public static final String APPOINTMENT_SUCCESS = "Reservation/appointmentSuccess";
    public static final String RESERVATION_ADDSCHEDULE="Reservation/addSchedule";
    public static final String RESERVATION_MYAPPOINTMENT="Reservation/myAppointment";
    //编辑接待
    public static final String RESERVATION_EDITRECEPTION="Reservation/editReception";
    public static final String RESERVATION_UPDATESCHEDULE="Reservation/updateSchedule";
}
