/*
 * Tests the doctor's home screen and what it opens. On the home tab this means the five tabs, the
 * doctor card and notice, and the paged message list with its item popup. It also covers the
 * cached ads, the update dialog, Back, and the link forms HomeIntentUtils turns into intents. The
 * web pages are checked too: cookies, mixed-content setting, "native" JavaScript bridge, share
 * board and file chooser. Most tests log in, open home through home(), which waits for the index
 * content request, and then read tab fragments by container id. Changes the app makes later are
 * waited for through the main looper, await or awaitCall before being checked.
 */
package com.gr.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.mobileim.ui.ChattingActivity;
import com.google.gson.Gson;
import com.gr.Chatting.ConversationFragment;
import com.gr.adapter.ImagesAdapter;
import com.gr.constant.Url;
import com.gr.dao.DaoSingleton;
import com.gr.fragment.HomeActivityFragment;
import com.gr.fragment.HomeFragment;
import com.gr.fragment.HomeMyFragment;
import com.gr.fragment.WebFragment;
import com.gr.jiujiudoctor.DoctorBaseInfoActivity;
import com.gr.jiujiudoctor.DoctorWorkTimeActivity;
import com.gr.jiujiudoctor.GeneActivity;
import com.gr.jiujiudoctor.HomeActivity;
import com.gr.jiujiudoctor.PrivateLetterActivity;
import com.gr.jiujiudoctor.R;
import com.gr.jiujiudoctor.ReferralItemActivity;
import com.gr.model.bean.Album;
import com.gr.model.bean.MessageVideo;
import com.gr.server.Screens;
import com.gr.utils.FileUtils;
import com.gr.utils.HomeIntentUtils;
import com.gr.web.WebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 3, Home: the tabs, ads, push account, update tips, Back; the home tab; the web page and its bridges. */
public class HomeJobTest extends JobTest {

    static HomeActivity home() {
        HomeActivity home = launch(HomeActivity.class);
        // Waiting for the index content call means the home tab holds its data before any test
        // reads it.
        awaitCall("DoctorIndex/getIndexContent");
        return home;
    }

    static Fragment tab(HomeActivity home, int id) {
        return home.getSupportFragmentManager().findFragmentById(id);
    }

    static ListView list(View root, int id) {
        // The message list is a PullToRefreshListView; the ListView inside it is the one holding
        // the adapter.
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /** The user flings the list to its end. */
    static void flingToEnd(ListView list) {
        list.fling(20000);
        // Idling the main looper for two seconds of clock lets the fling run to its end before the
        // caller checks for a new page.
        shadowOf(list.getContext().getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Clicks a dialog's button (its click is posted to the main looper). */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The condition is already true; the call is there so the click posted to the main looper
        // gets to run before the caller checks its effect.
        await(() -> true);
    }

    static String started(HomeActivity home) {
        Intent next = nextStarted(home);
        // Returns null when nothing was started, so callers can assert either outcome.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeShowsTheFiveTabsTheDoctorNoticeAndMessagesStoresTheAdsAndBindsPush() throws Exception {
        login();
        File ads = new File(FileUtils.SDPATH + "/ads");
        // Both ad files are removed first, so the wait below sees them downloaded again, at 225
        // and 35 bytes.
        new File(ads, "1.jpg").delete();
        new File(ads, "2.gif").delete();
        HomeActivity home = home();
        assertTrue(tab(home, R.id.home_tab1) instanceof HomeFragment);
        assertTrue(tab(home, R.id.home_tab2) instanceof HomeActivityFragment);
        assertTrue(tab(home, R.id.home_tab3) instanceof WebFragment);
        assertTrue(tab(home, R.id.home_tab4) instanceof ConversationFragment);
        assertTrue(tab(home, R.id.home_tab5) instanceof HomeMyFragment);
        // Each of the five tab tags must be registered on the tab host.
        for (String tag : new String[]{"home", "clinic", "message", "notifycation", "my"}) {
            assertNotNull(shadowOf(HomeActivity.tabHost).getSpecByTag(tag));
        }

        View page = tab(home, R.id.home_tab1).getView();
        assertEquals("王医生", text(page, R.id.tv_doctor_name));
        ImageView state = page.findViewById(R.id.iv_doctor_state);
        assertEquals(R.drawable.state_yes, shadowOf(state.getDrawable()).getCreatedFromResId());
        assertEquals("关于春节期间门诊排班的通知", text(page, R.id.tv_home_notice));
        ListView messages = list(page, R.id.lv_message_list);
        assertEquals(5, messages.getAdapter().getCount());
        // The private-letter notice text must also be among what home has shown.
        assertTrue(shown(home).contains("小丽给您发来一条私信。"));

        await(() -> new File(ads, "1.jpg").length() == 225 && new File(ads, "2.gif").length() == 35);
        // Ad 1 is stored with its second value "3", and ad 2 with its detail link as URL.
        assertEquals("3", DaoSingleton.getInstance().getAdDataDao().load("1").getSecond());
        assertEquals("http://app.example/index.php/Wap/Ad/detail?id=2",
                DaoSingleton.getInstance().getAdDataDao().load("2").getUrl());
        // Push binding logs the doctor's account under the app's log tag.
        assertTrue(ShadowLog.getLogsForTag("jiujiudoctor").stream().anyMatch(l -> l.msg.equals("绑定帐号13800000001")));
        // No tips, no update dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updateTipsOfferTheDownloadAndBackTwiceLeaves() throws Exception {
        login();
        // Adding update tips to the backend's app_update state makes home show them in a dialog.
        // Its positive button opens the download address with ACTION_VIEW.
        backend.state.getAsJsonObject("app_update").addProperty("android_update_tips", "新版本2.1：修复已知问题");
        HomeActivity home = home();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本2.1：修复已知问题", shadowOf(update).getMessage().toString());
        press(update, DialogInterface.BUTTON_POSITIVE);
        Intent download = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://app.example/download/doctor.apk", download.getDataString());

        // The first Back only shows a toast and keeps home. The second Back starts the launcher
        // (CATEGORY_HOME) and finishes home.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(nextStarted(home).hasCategory(Intent.CATEGORY_HOME));
        assertTrue(home.isFinishing());
    }

    @Test
    public void lastItemLoadsTheNextPageUntilAnEmptyOneAndPullingReloadsPageOne() throws Exception {
        login();
        HomeActivity home = home();
        View page = tab(home, R.id.home_tab1).getView();
        ListView messages = list(page, R.id.lv_message_list);
        backend.calls.clear();
        flingToEnd(messages);
        awaitCall("DoctorIndex/getIndexContent");
        // Page 2 adds four messages to the first five, making nine; the last is titled "平台公告".
        assertEquals(9, messages.getAdapter().getCount());
        backend.calls.clear();
        assertEquals("平台公告", ((com.gr.model.bean.Message) messages.getAdapter().getItem(8)).getTitle());
        flingToEnd(messages);
        awaitCall("DoctorIndex/getIndexContent");
        // The empty page 3 adds nothing.
        assertEquals(9, messages.getAdapter().getCount());

        backend.calls.clear();
        PullToRefreshListView pull = page.findViewById(R.id.lv_message_list);
        pullDown(pull);
        awaitCall("DoctorIndex/getIndexContent");
        // Pulling down reloads only page 1, so the count drops back to five and the refresh
        // indicator stops.
        assertEquals(5, messages.getAdapter().getCount());
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void messagesOpenTheirLinksAndThePopupIgnoresOrGoes() throws Exception {
        login();
        HomeActivity home = home();
        ListView messages = list(tab(home, R.id.home_tab1).getView(), R.id.lv_message_list);
        // A client's letter, looked up by the client.
        row(messages, 0).findViewById(R.id.ll_home_item_go).performClick();
        // The first row, a client's letter, opens PrivateLetterActivity after its letter request;
        // the page is titled by the client and lists four entries.
        PrivateLetterActivity letter = openNext(home, PrivateLetterActivity.class, "WeiboPrivateLetter/goLetter");
        assertEquals("小丽", text(letter, R.id.tv_tabbar_title));
        assertEquals(4, ((ListView) letter.findViewById(R.id.lv_private_letter_list)).getAdapter().getCount());

        row(messages, 2).findViewById(R.id.ll_home_item_go).performClick();
        Intent web = nextStarted(home);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The third row's go area opens WebActivity with that message's detail link.
        assertEquals("http://app.example/index.php/Wap/Guide/detail?id=7", web.getStringExtra("url"));

        row(messages, 3).findViewById(R.id.iv_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_popup_homeitem_ignore).performClick();
        assertFalse(popup.isShowing());
        // Ignore closes the popup and drops row 3, so five becomes four and row 3 is now the
        // former fifth message. Go on that row opens GeneActivity with product id 1.
        assertEquals(4, messages.getAdapter().getCount());
        assertEquals("推荐活动", text(row(messages, 3), R.id.tv_title));

        row(messages, 3).findViewById(R.id.iv_more).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_popup_homeitem_go).performClick();
        Intent gene = nextStarted(home);
        assertEquals(GeneActivity.class.getName(), gene.getComponent().getClassName());
        assertEquals("1", gene.getStringExtra("product_id"));
    }

    @Test
    public void aChatLinkOpensTheChatAndKeepsHomeAndAnEmptyLinkOpensNothing() throws Exception {
        // The third message's url is blanked before login, so tapping its go area must open
        // nothing and leave home running.
        backend.table("home_messages").get(2).getAsJsonObject().addProperty("url", "");
        login();
        HomeActivity home = home();
        ListView messages = list(tab(home, R.id.home_tab1).getView(), R.id.lv_message_list);
        row(messages, 1).findViewById(R.id.ll_home_item_go).performClick();
        Intent chat = nextStarted(home);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        // Row 1 carries a chat link. Both its go area and the popup's go must start the chat page
        // with the client's id as target.
        assertEquals("13900000102", chat.getStringExtra(ChattingActivity.EXTRA_TARGET_ID));
        row(messages, 1).findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_popup_homeitem_go).performClick();
        assertEquals(ChattingActivity.class.getName(), started(home));
        row(messages, 2).findViewById(R.id.ll_home_item_go).performClick();
        assertNull(nextStarted(home));
        assertFalse(home.isFinishing());
    }

    /**
     * Chat link form: "jiujiu//", the page name, then query parameters, here a name and a mobile.
     */
    static final String CHAT_LINK = "jiujiu//ChatSingleActivity?name=李丽&mobile=13900000101";

    /** Taps the first platform on the share board opened after before, and waits for the share's end. */
    static void shareOnBoard(AlertDialog before) {
        // Waits for a dialog other than before, so an earlier share's board is not mistaken for
        // the new one; passing null accepts any dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到", shadowOf(board).getTitle().toString());
        // The toast count is taken before the click, so only a toast shown after it, reading
        // "分享成功", ends the wait.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(board).clickOnItem(0);
        await(() -> ShadowToast.shownToastCount() > toasts && "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void linkFormsNameTheActivityAndItsExtras() throws Exception {
        login();
        HomeActivity home = home();
        // A link with no query names only the activity. One parameter becomes one string extra.
        // With two known parameters, user_id and hospital_id are copied but x is not.
        Intent none = HomeIntentUtils.getIntent(home, "jiujiu//DoctorWorkTimeActivity");
        assertEquals(DoctorWorkTimeActivity.class.getName(), none.getComponent().getClassName());
        Intent one = HomeIntentUtils.getIntent(home, "jiujiu//GeneActivity?product_id=3");
        assertEquals(GeneActivity.class.getName(), one.getComponent().getClassName());
        assertEquals("3", one.getStringExtra("product_id"));
        Intent two = HomeIntentUtils.getIntent(home, "jiujiu//ReferralItemActivity?user_id=101&hospital_id=1&x=2");
        assertEquals(ReferralItemActivity.class.getName(), two.getComponent().getClassName());
        assertEquals("101", two.getStringExtra("user_id"));
        assertEquals("1", two.getStringExtra("hospital_id"));
        assertFalse(two.hasExtra("x"));
        // An https link goes to WebActivity with the whole link, query included, as its url extra.
        Intent web = HomeIntentUtils.getIntent(home, "https://app.example/a?b=1&c=2");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://app.example/a?b=1&c=2", web.getStringExtra("url"));
        // A chat link opens the chat page itself and gives no intent.
        assertNull(HomeIntentUtils.getIntent(home, CHAT_LINK));
        Intent chat = nextStarted(home);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13900000101", chat.getStringExtra(ChattingActivity.EXTRA_TARGET_ID));
    }

    @Test
    public void noticeOpensItsPageOnlyForAFilledInApprovedDoctor() throws Exception {
        // is_base_full "0" makes the notice tap ask the doctor to fill in her info. The positive
        // button opens DoctorBaseInfoActivity and nothing else.
        backend.find("doctors", "id", "1").addProperty("is_base_full", "0");
        login();
        HomeActivity home = home();
        View notice = tab(home, R.id.home_tab1).getView().findViewById(R.id.tv_home_notice);
        notice.performClick();
        AlertDialog fill = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您尚未填写资料，部分功能不可用，是否填写？", shadowOf(fill).getMessage().toString());
        press(fill, DialogInterface.BUTTON_POSITIVE);
        assertEquals(DoctorBaseInfoActivity.class.getName(), started(home));
        assertNull(nextStarted(home));

        backend.find("doctors", "id", "1").addProperty("is_base_full", "1");
        backend.find("doctors", "id", "1").addProperty("is_auth", "0");
        // login() is repeated after each backend change so the next tap sees the new doctor flags;
        // the same notice view is reused because home stays open.
        login();
        notice.performClick();
        assertEquals("您的医生身份尚未认证完成，请耐心等候",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // An unauthenticated doctor gets only the waiting message, and nothing is started.
        assertNull(nextStarted(home));

        backend.find("doctors", "id", "1").addProperty("is_auth", "1");
        login();
        notice.performClick();
        // With both flags set the notice opens its detail page. WebActivity titles it with the
        // notice, loads its URL and sets the login cookie for that URL.
        Intent web = nextStarted(home);
        assertEquals("http://app.example/index.php/Wap/Notice/detail?id=2", web.getStringExtra("url"));
        WebActivity page = launch(WebActivity.class, web);
        assertEquals("关于春节期间门诊排班的通知", text(page, R.id.tv_tabbar_title));
        WebView view = page.findViewById(R.id.id_news_web);
        assertEquals("http://app.example/index.php/Wap/Notice/detail?id=2", shadowOf(view).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(web.getStringExtra("url")).contains("jj_AUTH_KEY=k3f9a1c7"));
        // A secure page loads no plain http script or content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        ((com.gr.web.JavaScriptObject) shadowOf(view).getJavascriptInterface("native")).closeWebView();
        // The bridge registered as "native" can close the page, which finishes the activity.
        assertTrue(page.isFinishing());
    }

    @Test
    public void recommendPageCarriesTheLoginAndItsBridgeOpensLinksSharesAndTheBaseInfo() throws Exception {
        login();
        HomeActivity home = home();
        WebFragment recommend = (WebFragment) tab(home, R.id.home_tab3);
        WebView view = recommend.getView().findViewById(R.id.id_news_web);
        // The recommend tab loads Url.Recommend with the user-id cookie set; its "native" bridge
        // is then called directly.
        assertEquals(Url.Recommend, shadowOf(view).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(Url.Recommend).contains("jj_UID=1"));
        com.gr.web.JavaScriptObject bridge = (com.gr.web.JavaScriptObject) shadowOf(view).getJavascriptInterface("native");

        bridge.jumpAppPage("jiujiu//GeneActivity?product_id=1");
        // Each bridge call starts an activity on home: an app link, a chat link, and writeData for
        // the base info.
        assertEquals(GeneActivity.class.getName(), started(home));
        bridge.jumpAppPage(CHAT_LINK);
        assertEquals(ChattingActivity.class.getName(), started(home));
        bridge.writeData();
        assertEquals(DoctorBaseInfoActivity.class.getName(), started(home));
        bridge.setWebViewTitle("推荐产品");
        // setWebViewTitle changes the tab's title later, hence the await.
        await(() -> text(recommend.getView(), R.id.tv_tabbar_title).equals("推荐产品"));

        bridge.shareMessage("http://app.example/p/1", "无创DNA产前检测");
        shareOnBoard(null);
        bridge.share("http://app.example/p/1", "无创DNA产前检测", "http://app.example/p/1.png", "产前基因检测");
        // The second share passes the current board so its wait holds out for a newer dialog.
        shareOnBoard(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The page's file chooser: the option at which in the dialog, then the screen's result for the app started. */
    private static Intent choose(Activity page, WebView view, List<Uri[]> answers, int which) {
        // answers::add serves as the chooser's callback, so each answer, null included, is
        // appended in order. The chosen option starts its picker for a result.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, answers::add, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        return shadowOf(page).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aPagesFileChooserCropsAPhotoTakenAndGetsNoneForAPictureThatIsGone() throws Exception {
        login();
        HomeActivity home = home();
        WebView recommend = tab(home, R.id.home_tab3).getView().findViewById(R.id.id_news_web);
        List<Uri[]> answers = new ArrayList<>();
        // Option 1 is the camera. Three bytes are written to its EXTRA_OUTPUT path so the photo
        // exists when the camera result arrives.
        Intent camera = choose(home, recommend, answers, 1);
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        // A taken photo goes to crop first; only the crop's result passes the photo's file Uri to
        // the page.
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(photo), crop.getData());
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals(Uri.fromFile(photo), answers.get(0)[0]);

        WebActivity page = launch(WebActivity.class, new Intent(context, WebActivity.class).putExtra("url", Url.Recommend));
        // Option 0, the album, answers with a file that does not exist; the page then gets null as
        // its second answer.
        Intent album = choose(page, page.findViewById(R.id.id_news_web), answers, 0);
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo.getParent(), "gone.jpg"))));
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    @Test
    public void pullingUpFromTheEndAppendsTheNextPage() throws Exception {
        login();
        HomeActivity home = home();
        View page = tab(home, R.id.home_tab1).getView();
        PullToRefreshListView pull = page.findViewById(R.id.lv_message_list);
        ListView messages = pull.getRefreshableView();
        // Selecting position 4, the last of five, puts the list at its end so the pull-up loads
        // page 2.
        messages.setSelection(4);
        idle();
        backend.calls.clear();
        pullUp(pull);
        awaitCall("DoctorIndex/getIndexContent");
        assertEquals(9, messages.getAdapter().getCount());
        assertEquals("平台公告", ((com.gr.model.bean.Message) messages.getAdapter().getItem(8)).getTitle());
    }

    @Test
    public void theImagesGridShowsAPhotoAndAVideoWithItsPlayIcon() {
        GridView grid = new GridView(context);
        Album photo = new Gson().fromJson("{\"picture_name\":\"\",\"content\":\"B超\"}", Album.class);
        // The adapter takes either album pictures or videos, with the other list null. A picture
        // cell shows its text with the play icon gone; a video cell shows its text and the play
        // icon.
        View cell = new ImagesAdapter(context, List.of(photo), null).getView(0, null, grid);
        assertEquals(List.of("B超"), Screens.texts(cell));
        assertEquals(View.GONE, cell.findViewById(R.id.iv_item_images_play).getVisibility());
        MessageVideo video = new Gson().fromJson("{\"video_img\":\"\",\"content\":\"孕期操\"}", MessageVideo.class);
        cell = new ImagesAdapter(context, null, List.of(video)).getView(0, null, grid);
        assertEquals(List.of("孕期操"), Screens.texts(cell));
        assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_item_images_play).getVisibility());
    }
}
