/*
 * Relative paths for the Emr controller's record list, single record, delete, doctor index and
 * doctor add actions.
 */
package com.gr.constant;

public class EmrUrl {
    public static final String EMR_RECORD_LIST = "Emr/getPregnancyRecordAll";
    public static final String EMR_SINGLE_RECORD = "Emr/getSinglePregnancyRecord";
    public static final String EMR_DELETEEMR = "Emr/deleteEmr";
    public static final String EMR_DOCTOR_INDEX="Emr/doctor_index";
    public static final String EMR_DOCTORADD="Emr/doctorAdd";
}
