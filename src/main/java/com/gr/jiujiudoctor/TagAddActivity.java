/*
 * Lets the user type a new tag name and send it, together with the user_id received from the
 * launching intent, through PatientRemarkAPI.addRemarkTag. The views looked up in initViews are
 * used by the listeners set in initListeners, so they must be found first. The screen closes when
 * the request succeeds or when the back arrow is tapped.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.model.api.PatientRemarkAPI;
import com.gr.volley.VolleyInterface;

/**
 * Description： 创建标签
 */

public class TagAddActivity extends BaseActivity {

    private Context context = this;
    private TextView tv_ok;
    private ImageView iv_goback;
    private EditText edt_add;
    private String tag;
    private String user_id;

    @Override
    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_tag_add);
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_ok = (TextView) findViewById(R.id.tv_tabbar_ok);
        iv_goback = (ImageView) findViewById(R.id.iv_tabbar_goback);
        edt_add = (EditText) findViewById(R.id.edt_tag_add);
        tv_ok.setVisibility(View.VISIBLE);
        iv_goback.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        setTile("创建标签");
        // user_id is read from the launching intent's extras under the key "user_id" and is sent
        // with every tag created here.
        user_id  = getIntent().getExtras().getString("user_id");
    }

    @Override
    public void initListeners() {
        super.initListeners();

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at tap time, so whatever it holds then, including an empty
                // string, is sent; nothing here checks it.
                tag = edt_add.getText().toString();
                PatientRemarkAPI.addRemarkTag(context, tag,user_id, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
                    @Override
                    public void onSuccess(String result) {
                        // Only success closes the screen; failures are handled by the shared error
                        // listener passed to VolleyInterface.
                        finish();
                    }
                });
            }
        });

        iv_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
