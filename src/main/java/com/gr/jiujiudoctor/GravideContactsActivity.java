package com.gr.jiujiudoctor;

/**
 * 联系人
 */
public class GravideContactsActivity extends BaseActivity {
 
}
