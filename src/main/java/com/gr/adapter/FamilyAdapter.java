/*
 * Shows family members through ContactAdapter's layout and binding, which compiles because
 * FamilyMemberListBean fits the ContactsListBean wildcard list.
 */
package com.gr.adapter;

import android.content.Context;

import com.gr.model.bean.UserGravide;

import java.util.List;

/**
 * 孕妇详情-家庭成员列表：每行显示姓名、关系和手机（与联系人列表同样），点击行由页面打开详情对话框
 */
public class FamilyAdapter extends ContactAdapter {

    public FamilyAdapter(Context context, List<UserGravide.FamilyMemberListBean> lists) {
        super(context, lists);
    }
}
