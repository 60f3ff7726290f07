/*
 * Relative endpoint paths for bank-card and cash-out requests, held as string constants.
 */
package com.gr.constant;

public class BankUrl {
    public static final String ADD_BANK_CARD = "UserBank/addBankCard";
    public static final String GET_MY_BANKS = "UserBank/getMyBanks";
    public static final String GET_BANK_ITEMS = "UserBank/getBankItems";
    public static final String DEL_BANK_CARD = "UserBank/delBankCard";
    /**
     * GET_LOG and SUBMIT point at the UserDoctorMoney and UserDoctorCash controllers, not
     * UserBank.
     */
    public static final String GET_LOG = "UserDoctorMoney/getList";
    public static final String SUBMIT = "UserDoctorCash/submitCash";
}
