/*
 * Shows a contact's or a family member's details in a dialog with no title and a transparent
 * background, which a touch outside does not close. Each of the three factories puts a single
 * entry into the arguments bundle: a tag, a contacts bean or a family bean. onCreateView reads the
 * bundle back and fills the name, mobile and relation rows from whichever bean is present. For a
 * family member it also reveals the ID row and its divider. A dialog made from a tag alone shows
 * the layout's rows without filled text.
 */
package com.gr.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;
import com.gr.model.bean.UserGravide;

/**
 * 联系人信息对话框
 */
public class ContactsFragment extends DialogFragment {
    private Context context;
    private String tag;
    private ImageView iv_cancel;
    private LinearLayout ll_name, ll_idcard, ll_mobile, ll_type;
    private TextView tv_title, tv_name, tv_idcard, tv_mobile, tv_type;
    private UserGravide.ContactsListBean contacts;
    private UserGravide.FamilyMemberListBean family;
    private Button btn_save;
    private View line_sid;

    /**
     * 带操作标记创建对话框。
     *
     * @param tag 操作标记
     * @return 对话框对象
     */
    public static ContactsFragment newInstance(String tag) {
        // Values go through setArguments instead of fields, so they are still there when the
        // system recreates the fragment.
        ContactsFragment newFragment = new ContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * 显示联系人信息的对话框。
     *
     * @param contacts 信息对象
     * @return 对话框对象
     */
    public static ContactsFragment newInstance(UserGravide.ContactsListBean contacts) {
        ContactsFragment newFragment = new ContactsFragment();
        Bundle bundle = new Bundle();
        // The key "contacts" must match the one read in onCreateView, as must "family" below.
        bundle.putSerializable("contacts", contacts);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * 显示家庭成员信息的对话框。
     *
     * @param family 信息对象
     * @return 对话框对象
     */
    public static ContactsFragment newInstance(UserGravide.FamilyMemberListBean family) {
        ContactsFragment newFragment = new ContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("family", family);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The transparent background lets the layout's own shape show in place of the default
        // dialog frame. requestWindowFeature must run before the dialog's content is set, which is
        // why these calls come first in onCreateView.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog then closes only through the cancel icon or the back key.
        getDialog().setCanceledOnTouchOutside(false);
        context = getActivity();
        View view
                = inflater.inflate(R.layout.fragment_gravide_contacts, container, false);
        iv_cancel = (ImageView) view.findViewById(R.id.iv_contacts_cancel);
        ll_name = (LinearLayout) view.findViewById(R.id.ll_contacts_name);
        tv_name = (TextView) view.findViewById(R.id.tv_contacts_name);
        ll_idcard = (LinearLayout) view.findViewById(R.id.ll_contacts_sid);
        tv_idcard = (TextView) view.findViewById(R.id.tv_contacts_sid);
        line_sid = view.findViewById(R.id.line_sid);
        ll_mobile = (LinearLayout) view.findViewById(R.id.ll_contacts_mobile);
        tv_mobile = (TextView) view.findViewById(R.id.tv_contacts_mobile);
        ll_type = (LinearLayout) view.findViewById(R.id.ll_contacts_relation);
        tv_type = (TextView) view.findViewById(R.id.tv_contacts_relation);
        tv_title = (TextView) view.findViewById(R.id.tv_contacts_title);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //传递数据的处理
        Bundle args = getArguments();
        // Each factory sets only one key. If both beans were present, the contacts branch would
        // win because it is tested first.
        if (args != null) {
            tag = args.getString("tag");
            contacts = (UserGravide.ContactsListBean) args.getSerializable("contacts");
            family = (UserGravide.FamilyMemberListBean) args.getSerializable("family");
            // A contact shows no ID number: the ID row and line_sid keep the visibility the layout
            // gives them, and only the family branch makes them visible.
            if (contacts != null) {
                // The title repeats the person's name.
                tv_title.setText(contacts.getName());
                tv_name.setText(contacts.getName());
                tv_mobile.setText(contacts.getMobile());
                tv_type.setText(contacts.getRelation_name());
            } else if (family != null) {
                tv_title.setText(family.getName());
                tv_name.setText(family.getName());
                tv_mobile.setText(family.getMobile());
                tv_type.setText(family.getRelation_name());
                ll_idcard.setVisibility(View.VISIBLE);
                line_sid.setVisibility(View.VISIBLE);
                tv_idcard.setText(family.getSid());
            }
        }

        return view;
    }
}
