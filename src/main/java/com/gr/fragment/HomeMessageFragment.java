/*
 * Shows the messages tab: three rows open NoticeActivity for clinic, system and reservation
 * notices, and a list of private-letter conversations opens PrivateLetterActivity. On each resume
 * it fetches the conversation list and replaces the adapter. It also fetches the prompt counts
 * that show or hide the red dot on each row. The field lists is shared between the fetch callback
 * and the item click handler, which indexes it by row position.
 */
package com.gr.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gr.adapter.MessageListLvAdapter;
import com.gr.customview.NoScrollListView;
import com.gr.jiujiudoctor.MyApplication;
import com.gr.jiujiudoctor.NoticeActivity;
import com.gr.jiujiudoctor.PrivateLetterActivity;
import com.gr.jiujiudoctor.R;
import com.gr.model.api.PrivateLetterAPI;
import com.gr.model.bean.MessageListEntity;
import com.gr.model.bean.PromptBean;
import com.gr.volley.VolleyInterface;

import java.util.List;

/**
 * 类介绍：home消息
 */
public class HomeMessageFragment extends BaseFragment {

    private TextView tv_title;
    private RelativeLayout rl_client;
    private RelativeLayout rl_inform;
    private RelativeLayout rl_reservation;
    private NoScrollListView nlv_message;
    /**
     * Set in initData; the requests made in onResume use it.
     */
    private Context context;
    private ImageView iv_clinic_point, iv_inform_point, iv_reservation_point;
    private MessageListLvAdapter adapter;
    /**
     * Replaced by each successful fetch; a tapped row's position indexes into it directly, so it
     * has to be the list the current adapter shows.
     */
    private List<MessageListEntity.DataEntity.ListEntity> lists;
    /**
     * 提示点
     */
    private PromptBean promptBean;

    @Override
    
    public View initView(LayoutInflater inflater) {
        // Inflated without a parent, so the fragment machinery attaches the returned view.
        View v = inflater.inflate(R.layout.fragment_home_message, null);
        rl_client = (RelativeLayout) v.findViewById(R.id.rl_messagelist_clinic);
        rl_inform = (RelativeLayout) v.findViewById(R.id.rl_messagelist_inform);
        rl_reservation = (RelativeLayout) v.findViewById(R.id.rl_messagelist_reservation);
        nlv_message = (NoScrollListView) v.findViewById(R.id.lv_messagelist_list);
        tv_title = (TextView) v.findViewById(R.id.tv_tabbar_title);
        iv_clinic_point = (ImageView) v.findViewById(R.id.iv_messagelist_clinic_point);
        iv_inform_point = (ImageView) v.findViewById(R.id.iv_messagelist_inform_point);
        iv_reservation_point = (ImageView) v.findViewById(R.id.iv_messagelist_reservation_point);
        return v;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tv_title.setText("消息");
        context = getActivity();
        nlv_message.setFocusable(false);
        // All three rows open NoticeActivity and differ only in the "type" extra: clinic, system
        // or reservation.
        rl_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NoticeActivity.class);
                intent.putExtra("type", "clinic");
                startActivity(intent);
            }
        });

        rl_inform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NoticeActivity.class);
                intent.putExtra("type", "system");
                startActivity(intent);
            }
        });

        rl_reservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NoticeActivity.class);
                intent.putExtra("type", "reservation");
                startActivity(intent);
            }
        });

        nlv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row i opens the conversation at lists[i], passing its letter id, target user id
                // and nickname as extras.
                String letter_id = lists.get(position).getId();
                String target_user_id = lists.get(position).getTarget_user_id();
                String name = lists.get(position).getNickname();
                Intent intent = new Intent(getActivity(), PrivateLetterActivity.class);
                intent.putExtra("target_user_id", target_user_id);
                intent.putExtra("name", name);
                intent.putExtra("letter_id", letter_id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both shared flags are cleared before the two requests below.
        MyApplication.iscache = false;
        MyApplication.isloading = false;
        //消息人
        PrivateLetterAPI.getAllList(context, new VolleyInterface(context,
                VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                // Gson maps the whole response onto MessageListEntity, and the conversations are
                // taken from its data.list.
                MessageListEntity entity = gson.fromJson(response, MessageListEntity.class);
                lists = entity.getData().getList();
                // A new adapter is built on each resume instead of updating the old one, so the
                // list always shows the latest fetch.
                adapter = new MessageListLvAdapter(lists, context);
                nlv_message.setAdapter(adapter);
            }
        });
        //提示点
        PrivateLetterAPI.getDoctorPrompt(context, new VolleyInterface(context,
                VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
            @Override
            public void onSuccess(String response) {
                promptBean = PromptBean.getPromptBean(response);
                showPoint();
            }

            // Each count arrives as a string: "0" hides the dot, and any other value, including
            // null, shows it. A reservation count of "3" shows the reservation dot.
            private void showPoint() {
                //诊所
                if ("0".equals(promptBean.getDoctor_notice_count())) {
                    iv_clinic_point.setVisibility(View.GONE);
                } else {
                    iv_clinic_point.setVisibility(View.VISIBLE);
                }
                //预约
                if ("0".equals(promptBean.getReservation_count())) {
                    iv_reservation_point.setVisibility(View.GONE);
                } else {
                    iv_reservation_point.setVisibility(View.VISIBLE);
                }

                // The system message count drives the inform dot, matching rl_inform, which opens
                // the "system" notices.
                if ("0".equals(promptBean.getSystem_message_count())) {
                    iv_inform_point.setVisibility(View.GONE);
                } else {
                    iv_inform_point.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
