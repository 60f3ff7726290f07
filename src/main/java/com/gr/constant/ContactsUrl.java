/*
 * Two relative paths held in non-final static fields, so code can reassign them.
 */
package com.gr.constant;

public class ContactsUrl {
    public static String CONTACTS_DOCTORGETCONTACTSINFO="Contacts/doctorGetContactsInfo";
    public static String TRANSLATE_DOCTORGETTRANSLATEINFO="Translate/doctorGetTranslateInfo";
}
