/*
 * Base activity for the app's screens: onCreate prepares shared state and then runs four hooks in
 * a fixed order that subclasses override. It initialises the video library, keeps the application
 * context in a static field, creates the storage folders, removes the window title and locks
 * portrait, then calls setContentView, initViews, initData and initListeners. initViews binds the
 * common title bar views that setTile, setNoDataShow and onResume use, so subclasses call
 * super.initViews after inflating their layout. onResume and onPause report the session to the
 * analytics agent.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.utils.FileUtils;
import com.gr.utils.TestUtils;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.Vitamio;

import java.io.File;

public class BaseActivity extends FragmentActivity {
    public MyApplication app;
    public LinearLayout ll_main;
    private LinearLayout ll_bg;
    private ImageView iv_bg;
    /**
     * Static and reassigned from the application context in every onCreate, so getAppContext
     * returns null only until the first activity has been created.
     */
    private static Context context;
    public TextView tabbar_title;
    private TextView tv_test;
    private ImageView tabbar_goback,iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Vitamio isInitialized函数功能是视频播放库的初始化 */
        Vitamio.isInitialized(getApplicationContext());

        app = (MyApplication) getApplication();

        context = getApplicationContext();

        File file = new File(FileUtils.SDPATH);
        // The subfolders are created only when the root folder is missing; if the root exists
        // without them, they are not recreated.
        if (!file.exists()){
            file.mkdirs();
            File storage = new File(FileUtils.SDPATH+"/images");
            storage.mkdirs();
            File storage_videos = new File(FileUtils.SDPATH+"/videos");
            storage_videos.mkdirs();
            File storage_voices = new File(FileUtils.SDPATH+"/voices");
            storage_voices.mkdirs();
        }

        // requestWindowFeature has to be called before any content is set, which is why it comes
        // before the setContentView hook that subclasses use to inflate their layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView();
        // initViews can find the layout's views only because it runs after the layout has been
        // inflated in the hook above.
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void setContentView() {}

    public void initViews() {
        ll_main = (LinearLayout)findViewById(R.id.tabbar_main);
        tabbar_title = (TextView)findViewById(R.id.tv_tabbar_title);
        ll_bg = (LinearLayout)findViewById(R.id.ll_tabbar_bg);
        iv_bg = (ImageView) findViewById(R.id.iv_tabbar_bg);
        tv_test = (TextView) findViewById(R.id.tv_test_title);
        iv_back = (ImageView)findViewById(R.id.iv_tabbar_goback);
    }

    public void initData() {}

    public void initListeners() {}

    /**
     * Called when the empty-state image is tapped; it does nothing unless a subclass overrides it.
     */
    public void update(){

    }

    public void setTile(String title){
        tabbar_title.setText(title);
    }

    /**
     * true stretches the main container to full height and shows the empty-state background, whose
     * image calls update() when tapped; false shrinks the container back to its content and hides
     * the background.
     */
    public void setNoDataShow(boolean isShow){
        if(isShow){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ll_main.getLayoutParams();
            params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            ll_main .setLayoutParams(params);
            ll_bg.setVisibility(View.VISIBLE);
            iv_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update();
                }
            });
        }
        else{
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ll_main.getLayoutParams();
            params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            ll_main .setLayoutParams(params);
            ll_bg.setVisibility(View.GONE);
        }
    }

    public static Context getAppContext() {

        return context;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Runs on every resume with the test title view bound in initViews, which is null if the
        // layout lacks that id.
        TestUtils.openOrCloseTestMode(tv_test);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
