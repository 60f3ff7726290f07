/*
 * Walks a three-level area picker (province, city, district) in one list. Each tap stores the
 * picked item in areas_choose and, below the third level, asks PublicAPI.getArea for the children
 * of its id. p counts the levels requested. Each loaded level is kept in its own list so back()
 * can show an earlier level again without a new request. The picks go back to the caller as the
 * "area" extra with result code 0: complete after the third pick, or partial when the user backs
 * out.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.gr.adapter.PublicAdapter;
import com.gr.model.api.PublicAPI;
import com.gr.model.bean.Public;
import com.gr.volley.VolleyInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置地址
 */

public class UserSetAreaActivity extends BaseActivity {

    private Context context = this;
    private ListView lv_area;
    /**
     * areas_currnt is what the list shows and what tap positions index into; areas_choose holds
     * the picks in order, one per level.
     */
    private List<Public> areas_currnt,areas_choose,areas_province = new ArrayList<>(),areas_city = new ArrayList<>()
            ,areas_distinct = new ArrayList<>();
    private PublicAdapter adapter;
    /**
     * Level counter: 1 for provinces, 2 for cities, 3 for districts. It is raised when a request
     * is sent, not when its answer arrives.
     */
    private int p = 0;
    private ImageView iv_back;

    @Override
    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_user_setarea);
    }

    @Override
    public void initViews() {
        super.initViews();
        lv_area = (ListView) findViewById(R.id.lv_user_areas);
        iv_back = (ImageView) findViewById(R.id.iv_tabbar_goback);
        iv_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // One pick is added per depth. At depth 3 the list holds province, city and
                // district and is returned. A tap while the next level is on its way (getArea
                // empties areas_currnt) is ignored.
                if (areas_currnt.isEmpty()) {
                    return;
                }
                areas_choose.add(areas_currnt.get(i));
                // p equal to 3 means districts are on screen, so this pick is the last one; for
                // example province, city and district picks leave areas_choose with 3 entries.
                if (p == 3) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("area", (Serializable) areas_choose);
                    UserSetAreaActivity.this.setResult(0, mIntent);
                    finish();
                }else {
                    getArea(areas_currnt.get(i).getId());
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        areas_choose = new ArrayList<>();
        // Id "0" asks for the top level. The adapter set just below gets the empty list created by
        // getArea; the success callback replaces it with the loaded one.
        getArea("0");
        adapter = new PublicAdapter(context , areas_currnt);
        lv_area.setAdapter(adapter);
        setTile("地址");
    }

    public void getArea(String id){
        areas_currnt = new ArrayList<>();
        // A new list per request, remembered in asked, lets the callback tell whether back() has
        // since switched to another list.
        final List<Public> asked = areas_currnt;
        p ++;
        MyApplication.iscache = false;
        PublicAPI.getArea(context, id, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
            @Override
            public void onSuccess(String result) {
                // An answer that back() has left (areas_currnt is another list by now) is dropped.
                if (areas_currnt != asked) {
                    return;
                }
                // The answer is stored in the slot of the current level so back() can restore it
                // later.
                areas_currnt = Public.getPublicList(result);
                if (p==1){areas_province=areas_currnt;}
                else if (p==2){areas_city=areas_currnt;}
                else if (p==3){areas_distinct=areas_currnt;}
                adapter = new PublicAdapter(context , areas_currnt);
                lv_area.setAdapter(adapter);
            }

        });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Steps back one level. From level 2 or 3 the cached previous list is shown again and the last
     * pick is dropped. For example, with choose [province, city] at p 3, back sets p to 2, shows
     * the cities and leaves [province]. At level 1 areas_choose holds no picks, so the list is
     * returned and the screen closes.
     */
    private void back(){
        if (p==2){p--;areas_currnt=areas_province;}
        else if (p==3){p--;areas_currnt=areas_city;}
        else if (p==1){
            Intent mIntent = new Intent();
            mIntent.putExtra("area", (Serializable) areas_choose);
            UserSetAreaActivity.this.setResult(0, mIntent);
            finish();
        }
        if (areas_choose.size() != 0) {
            areas_choose.remove(areas_choose.size()-1);
        }else {
            Intent mIntent = new Intent();
            mIntent.putExtra("area", (Serializable) areas_choose);
            UserSetAreaActivity.this.setResult(0, mIntent);
            finish();
        }

        // A fresh adapter is set so the restored list replaces whatever was shown.
        adapter = new PublicAdapter(context, areas_currnt);
        lv_area.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
