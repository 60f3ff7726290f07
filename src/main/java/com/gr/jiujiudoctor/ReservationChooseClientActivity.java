/*
 * Lets the doctor pick one of the hospital's users from a list ordered by the first pinyin letter
 * of each name, with a side letter bar for jumping. initData requests every user, filledData turns
 * each one into a SortModel carrying a sort letter, and the result is sorted with PinyinComparator
 * before it is handed to the adapter. Touching a letter on the side bar asks the adapter for the
 * first row with that letter and scrolls there. setContentView must run before initData, because
 * the request and the adapter both use the stored context.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.adapter.ReservationChooseLvAdapter;
import com.gr.customview.SideBar;
import com.gr.model.api.UserGravideAPI;
import com.gr.model.bean.SortModel;
import com.gr.model.bean.UserGravide;
import com.gr.utils.CharacterParser;
import com.gr.utils.PinyinComparator;
import com.gr.volley.VolleyInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReservationChooseClientActivity extends BaseActivity {
    /**
     * Users converted by filledData and sorted by sort letter; it stays null until the user
     * request succeeds.
     */
    private List<SortModel> sourceDateList;
    private Context context;
    private ListView lv_list;
    private SideBar sb_az;
    private TextView tv_dialog;
    private ImageView iv_back;

    private CharacterParser characterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    /**
     * 过滤后的用户列表
     */
    private List<SortModel> filterDateList;

    private String hospital_id;
    private ReservationChooseLvAdapter adapter;

    @Override
    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_gravide_list);
        // Kept as a field because the anonymous callbacks in initData pass it to the API call and
        // to the adapter.
        context= ReservationChooseClientActivity.this;
    }

    @Override
    public void initViews() {
        super.initViews();
        lv_list= (ListView) findViewById(R.id.lv_usergravide_list);
        sb_az= (SideBar) findViewById(R.id.sb_usergravide_az);
        tv_dialog= (TextView) findViewById(R.id.tv_usergravide_dialog);
        iv_back= (ImageView) findViewById(R.id.iv_tabbar_goback);

        sb_az.setTextView(tv_dialog);
    }

    @Override
    public void initData() {
        super.initData();
        setTile("选择用户");
        iv_back.setVisibility(View.VISIBLE);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // Both filters are sent as empty strings; the response is converted and sorted in place
        // before the adapter is built, so the adapter always receives the list already in letter
        // order.
        UserGravideAPI.searchHospitalAllGravide(context,"","",new VolleyInterface(context,VolleyInterface.mlistener,VolleyInterface.mErrorlistener){
            @Override
            public void onSuccess(String response) {
                sourceDateList=filledData(UserGravide.getUserGravideList(response));
                Collections.sort(sourceDateList, pinyinComparator);

                adapter=new ReservationChooseLvAdapter(context,ReservationChooseClientActivity.this,sourceDateList);
                lv_list.setAdapter(adapter);
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sb_az.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv_list.setSelection(position);
                }
            }
        });
    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : sourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }


    /**
     * 为ListView填充数据
     *
     * @param data
     * @return
     */
    private List<SortModel> filledData(List<UserGravide> data) {
        // Copies the fields the adapter needs, mapping realname to name and mobile to phone; the
        // returned list keeps server order until the caller sorts it.
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < data.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setId(data.get(i).getId());
            sortModel.setName(data.get(i).getRealname());
            sortModel.setAvatar(data.get(i).getAvatar());
            sortModel.setBirthday(data.get(i).getBirthday());
            sortModel.setDays(data.get(i).getDays());
            sortModel.setIs_audit(data.get(i).getIs_audit());
            sortModel.setPhone(data.get(i).getMobile());

            // 汉字转换成拼音
            if (TextUtils.isEmpty(data.get(i).getRealname())){
                sortModel.setSortLetters("#");
            }else {
            String pinyin = characterParser.getSelling(data.get(i).getRealname());
            // For example, if getSelling returns "zhang" the key is "Z"; if the pinyin starts with
            // a digit such as "1", the key fails the [A-Z] test below and the user is filed under
            // "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }}

            mSortList.add(sortModel);
        }
        return mSortList;

    }

}
