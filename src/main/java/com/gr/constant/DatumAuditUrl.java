/*
 * Relative paths for passing, failing and listing pending DatumAudit items, in non-final static
 * fields.
 */
package com.gr.constant;

public class DatumAuditUrl {
    public static String DATUMAUDIT_PASSAUDIT="DatumAudit/passAudit";
    public static String DATUMAUDIT_NOTPASSAUDIT="DatumAudit/notPassAudit";
    public static String DATUMAUDIT_NOTAUDITLIST="DatumAudit/notAuditList";
}
