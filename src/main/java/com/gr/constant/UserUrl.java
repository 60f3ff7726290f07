/*
 * Relative paths for account actions: mobile and voice verification codes, login, fan and follow
 * lists, user info, avatar upload, account settings, nicknames, mentions, attention, state checks,
 * blacklist, agreements, edits and prompts.
 */
package com.gr.constant;

public class UserUrl {
    public static final String USER_GETMOBILECODE = "User/getMobileCode";
    /**
     * A second mobile-code action, getMobileCodeTwo, distinct from the one above.
     */
    public static final String USER_GETMOBILECODETWO = "User/getMobileCodeTwo";
    public static final String USER_GETVOICECODE = "User/getVoiceCode";
    public static final String USER_LOGIN = "User/login";
    public static final String USER_GETFANSLIST = "User/getFunsList";
    public static final String USER_GETFOLLOWLIST = "User/getFollowList";
    public static final String USER_GETUSERINFO = "User/getUserInfo";
    public static final String USER_UPLOADAVATAR = "User/uploadAvatar";
    public static final String USER_SETACCOUNTINFO = "User/setAccountInfo";
    public static final String GET_USER_NAME = "User/getUserNickName";
    /**
     * Points at UserGravide/setPregnancyInfo, not the User controller like its neighbours.
     */
    public static final String USER_BASEINFO = "UserGravide/setPregnancyInfo";
    public static final String USER_AT = "User/at";
    public static final String USER_HANDLEATTENTION = "User/handleAttention";
    public static final String USER_CHECKUSERSTATE = "User/checkUserState";
    public static final String USER_HANDLEBLACKLIST = "User/handleBlacklist";
    /**
     * Uses the Agreement controller rather than User.
     */
    public static final String AGREEMENT_GETAGREEMENT = "Agreement/getAgreement";
    public static final String USER_EDIT = "User/edit";
    public static final String USER_GETPROMPT = "User/getPrompt";
}
