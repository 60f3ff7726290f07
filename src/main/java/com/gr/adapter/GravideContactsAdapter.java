/*
 * Turns a list of UserGravide.ContactsListBean entries into single-text rows of
 * item_gravide_contacts. Each row reads as a call prompt with the contact's name and relation
 * name. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.gr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;
import com.gr.model.bean.UserGravide;

import java.util.List;

public class GravideContactsAdapter extends BaseAdapter {

    private Context context;
    private List<UserGravide.ContactsListBean> contactsListBean;

    public GravideContactsAdapter(Context context, List<UserGravide.ContactsListBean> contactsListBean) {
        this.context = context;
        this.contactsListBean = contactsListBean;
    }

    @Override
    public int getCount() {
        return contactsListBean.size();
    }

    @Override
    public Object getItem(int i) {
        return contactsListBean.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if(view==null){
            vh = new ViewHolder();
            view = View.inflate(context, R.layout.item_gravide_contacts,null);
            vh.tv_contact = (TextView) view.findViewById(R.id.tv_contacts_mobile);
            view.setTag(vh);
        }else{
            vh = (ViewHolder)view.getTag();
        }

        // For example, name A and relation B give 呼叫A(B). The row shows only the name and the
        // relation.
        vh.tv_contact.setText("呼叫"+contactsListBean.get(i).getName()+"("+contactsListBean.get(i).getRelation_name()+")");

        return view;
    }


    /**
     * A non-static inner class that holds only the text view found on first inflation.
     */
    public class ViewHolder{
        TextView tv_contact;
    }
}
