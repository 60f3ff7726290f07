/*
 * One relative path, the HealthyArchives doctor_getAll action, as a constant.
 */
package com.gr.constant;

public class HealthyArchivesUrl {
    public static final String GET_RECORD_LIST = "HealthyArchives/doctor_getAll";
}
