/*
 * Exercises the doctor's client management against the test backend. This covers the client list
 * on the live home page and its tabs and filter popup. It also covers a client's home with her
 * remark, tags and contact buttons, the info screen with family, ID pictures and health records,
 * and the search screen. Most tests start from clientList, which logs in, opens LivingHomeActivity
 * and waits for the list request. Later steps tap views, check the started intent with started,
 * launch that activity and wait for the named backend call. backend.calls is cleared before an
 * action whose request is awaited, so the following awaitCall matches a call made by that action.
 */
package com.gr.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.push.PushMessageReceiver;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.gr.customview.flowlayout.TagFlowLayout;
import com.gr.jiujiudoctor.ClientHomeActivity;
import com.gr.jiujiudoctor.GravideInfoActivity;
import com.gr.jiujiudoctor.GravideRemarkActivity;
import com.gr.jiujiudoctor.GravideSearchActivity;
import com.gr.jiujiudoctor.ImageBrowserActivity;
import com.gr.jiujiudoctor.LivingHomeActivity;
import com.gr.jiujiudoctor.R;
import com.gr.jiujiudoctor.TagAddActivity;
import com.gr.model.bean.SortModel;
import com.gr.server.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 10, Clients: the list, a client's home, her remark and tags, her info, the search. */
public class ClientsJobTest extends JobTest {

    /** The texts of one view id in each row of the list, in order ("" for a hidden one). */
    private static List<String> column(ListView list, int id) {
        // Each row is built with getView(i, null, list), a fresh view every time, so rows the list
        // has not laid out are read too. For example, a catalog header shown only on a group's
        // first row reads as "" for the rest of that group.
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tv = (TextView) adapter.getView(i, null, list).findViewById(id);
            texts.add(tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "");
        }
        return texts;
    }

    private static Intent started(Class<?> type) {
        // Only the started intent's target class is checked; the intent is returned so the caller
        // can launch it.
        Intent intent = nextStarted(null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The client list as the live home's tab shows it. */
    private ListView clientList() throws Exception {
        login();
        LivingHomeActivity live = launch(LivingHomeActivity.class);
        awaitCall("UserGravide/searchHospitalAllGravide");
        return (ListView) live.findViewById(R.id.lv_usergravide_list);
    }

    private static void type(TextView box, String text) {
        // Calls are cleared before setText because setting the text is what starts the search
        // request; clearing afterwards could drop that request.
        backend.calls.clear();
        box.setText(text);
    }

    @Test
    public void listOpensAClientsHomeWhereARemarkWithATagIsSaved() throws Exception {
        ListView list = clientList();
        // Position 1's data area is tapped on a row built from the adapter; the app must start
        // ClientHomeActivity for that client.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_usergravidelist_data).performClick();
        ClientHomeActivity home = launch(ClientHomeActivity.class, started(ClientHomeActivity.class));
        awaitCall("PatientRemark/getGravideRemark");
        assertEquals("李丽", text(home, R.id.tv_include_client_name));
        assertEquals("血压偏高，每周复查", text(home, R.id.tv_client_home_remark));

        home.findViewById(R.id.ll_client_home_setting_remark).performClick();
        GravideRemarkActivity remark = launch(GravideRemarkActivity.class, started(GravideRemarkActivity.class));
        awaitCall("PatientRemark/getAllRemarkTag");
        ((EditText) remark.findViewById(R.id.edt_remark_name)).setText("丽丽");
        ((EditText) remark.findViewById(R.id.edt_remark_mobile)).setText("13900000999");
        ((EditText) remark.findViewById(R.id.edt_remark_introduce)).setText("下周复查血压");
        ((TagFlowLayout) remark.findViewById(R.id.flow_remark_tag)).getChildAt(0).performClick();
        // Saving with the first tag selected must send the remark, finish the screen and store tag
        // id "1" on client 101 in the backend.
        remark.findViewById(R.id.tv_tabbar_ok).performClick();
        awaitCall("PatientRemark/setRemarkInfo");
        assertTrue(remark.isFinishing());
        assertEquals("1", backend.find("clients", "id", "101").get("tags").getAsString());
        // Results are handed back by hand: the request home started, result code 201 and the
        // remark screen's result intent. Home must take them and refresh both the remark and the
        // shown name.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 201, shadowOf(remark).getResultIntent());
        assertEquals("下周复查血压", text(home, R.id.tv_client_home_remark));
        assertEquals("丽丽", text(home, R.id.tv_include_client_name));
    }

    @Test
    public void listIsInPinyinOrderWithHashLastAndADeletedClientLeavesIt() throws Exception {
        ListView list = clientList();
        // Names are grouped by pinyin initial, with the catalog letter only on each group's first
        // row. A name starting with a digit falls under "#", placed after every letter.
        assertEquals(List.of("Amy Chen", "李丽", "王芳", "3号床"), column(list, R.id.tv_usergravidelist_title));
        assertEquals(List.of("A", "L", "W", "#"), column(list, R.id.tv_usergravidelist_catalog));

        list.getAdapter().getView(2, null, list).findViewById(R.id.tv_usergravidelist_delete).performClick();
        // In this dialog the negative button is the one that confirms the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitCall("UserGravide/delHospitalListGravide");
        // The row leaves the list in place after the delete call. Switching to the due-date tab,
        // found on the page two parents up, refetches without bringing the client back.
        assertEquals(List.of("Amy Chen", "李丽", "3号床"), column(list, R.id.tv_usergravidelist_title));
        backend.calls.clear();
        ((View) list.getParent().getParent()).findViewById(R.id.rb_usergravide_due).performClick();
        awaitCall("UserGravide/searchHospitalAllGravide");
        assertEquals(List.of("Amy Chen", "李丽", "3号床"), column(list, R.id.tv_usergravidelist_title));
    }

    @Test
    public void searchListsTheClientsWhoseDataHoldTheKeyGroupedByState() throws Exception {
        login();
        GravideSearchActivity search = launch(GravideSearchActivity.class);
        ListView list = (ListView) search.findViewById(R.id.lv_usergravide_search);
        TextView box = (TextView) search.findViewById(R.id.clt_search_search);
        // Each key is typed as a fresh search: a name character and words from a client's remark
        // each match a single client.
        type(box, "王");
        awaitCall("UserGravide/searchHospitalAllGravide");
        assertEquals(List.of("王芳"), column(list, R.id.tv_usergravidelist_title));
        type(box, "血压");
        awaitCall("UserGravide/searchHospitalAllGravide");
        assertEquals(List.of("李丽"), column(list, R.id.tv_usergravidelist_title));
        type(box, "1390000010");
        awaitCall("UserGravide/searchHospitalAllGravide");
        // The mobile prefix matches five clients, grouped by state with the header only on each
        // group's first row: four under pregnancy ("怀孕期"), then one under parenting ("育儿期").
        assertEquals(List.of("怀孕期", "", "", "", "育儿期"), column(list, R.id.tv_usergravidelist_catalog));
    }

    @Test
    public void anEmptyTagNameKeepsTheTagScreenAndANewTagShowsOnTheRemarkScreen() throws Exception {
        login();
        Intent intent = new Intent(context, GravideRemarkActivity.class).putExtra("user_id", "101").putExtra("user_state", "0");
        // The remark screen is built directly with a controller, kept so it can be paused and
        // resumed later; the extras select client 101 in state 0.
        ActivityController<GravideRemarkActivity> controller = Robolectric.buildActivity(GravideRemarkActivity.class, intent).setup();
        awaitCall("PatientRemark/getAllRemarkTag");
        controller.get().findViewById(R.id.tv_remark_addtag).performClick();
        TagAddActivity add = launch(TagAddActivity.class, started(TagAddActivity.class));
        add.findViewById(R.id.tv_tabbar_ok).performClick();
        // Confirming an empty name still ends with the add call, yet the app must show the prompt
        // toast and keep the screen open.
        awaitCall("PatientRemark/addRemarkTag");
        assertEquals("请输入标签名称", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        type((TextView) add.findViewById(R.id.edt_tag_add), "早产风险");
        add.findViewById(R.id.tv_tabbar_ok).performClick();
        awaitCall("PatientRemark/addRemarkTag");
        assertTrue(add.isFinishing());
        backend.calls.clear();
        // Pausing and resuming the remark screen makes it fetch the tags again; the new tag is
        // listed after the two it already had.
        controller.pause().resume();
        awaitCall("PatientRemark/getAllRemarkTag");
        TagFlowLayout tags = (TagFlowLayout) controller.get().findViewById(R.id.flow_remark_tag);
        assertEquals(List.of("高危", "二胎", "早产风险"), Screens.texts(tags));
    }

    @Test
    public void infoShowsBaseInfoFamilyPicturesAndRecordsAndAPushsClientWins() throws Exception {
        ListView list = clientList();
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_usergravidelist_data).performClick();
        ClientHomeActivity home = launch(ClientHomeActivity.class, started(ClientHomeActivity.class));
        home.findViewById(R.id.tv_client_home_detail).performClick();
        Intent toInfo = started(GravideInfoActivity.class);
        GravideInfoActivity info = launch(GravideInfoActivity.class, toInfo);
        awaitCall("UserGravide/getGravideBaseInfo");
        assertEquals("女", text(info, R.id.tv_userinfo_sex));
        assertEquals("北京北京东城区和平里1号", text(info, R.id.tv_userinfo_address));
        ((ListView) info.findViewById(R.id.lv_userinfo_familys)).performItemClick(null, 1, 1);
        // Tapping family row 1 shows a dialog fragment tagged "cf" holding that member's ID
        // number.
        idle();
        DialogFragment member = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("cf");
        assertEquals("110101196505050011", text(member.getView(), R.id.tv_contacts_sid));

        info.findViewById(R.id.iv_usergravideinfo_idcard_front).performClick();
        Intent pictures = started(ImageBrowserActivity.class);
        // Tapping the front ID picture starts the browser with that single file's URL, so its
        // pager has exactly one page.
        assertEquals(List.of(backend.url() + "/files/client101_cardfront.png"), pictures.getStringArrayListExtra("imgUrls"));
        ImageBrowserActivity browser = launch(ImageBrowserActivity.class, pictures);
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.vp_private_letter_showPic)).getAdapter().getCount());

        info.findViewById(R.id.ll_usergravideinfo_record).performClick();
        awaitCall("HealthyArchives/doctor_getAll");
        List<String> records = Screens.texts(info.findViewById(R.id.nlv_usergravideinfo_datalist));
        // Records flatten to each record's title with its date, then each item's name followed by
        // its value and unit texts.
        assertEquals(List.of("首次产检 2026-10-15", "B超", "血压", "118/75", "mmHg", "是否吸烟", "否", "第二次产检 2026-11-20", "空腹血糖", "5.3"), records);

        // A notification-opened broadcast whose extra map has type "gravide" makes the app start
        // GravideInfoActivity for client 102. Its days value 95 is 13 weeks and 4 days (13×7+4),
        // shown as "13周+4".
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_EXTRA_MAP, "{\"type\":\"gravide\",\"user_id\":\"102\",\"name\":\"王芳\",\"days\":\"95\"}"));
        idle();
        started(GravideInfoActivity.class);
        backend.calls.clear();
        // The screen is launched with the earlier intent for client 101 yet shows client 102, so
        // the client set by the push wins over the intent's.
        GravideInfoActivity fromPush = launch(GravideInfoActivity.class, toInfo);
        awaitCall("UserGravide/getGravideBaseInfo");
        assertEquals("13900000102", text(fromPush, R.id.tv_userinfo_moblie));
        assertEquals("13周+4", text(fromPush, R.id.tv_include_client_week));
    }

    /** Confirms the delete of row a; row b's delete opens before that is answered and is confirmed after. */
    private static void deleteTwo(ListView list, int a, int b) {
        // Both row views are taken before any delete. Holding backend's monitor keeps the first
        // delete unanswered while row b's dialog opens. Once the lock is released, the first
        // delete call is awaited, then the latest dialog, row b's, is confirmed.
        View first = row(list, a), second = row(list, b);
        backend.calls.clear();
        synchronized (backend) {
            first.findViewById(R.id.tv_usergravidelist_delete).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            second.findViewById(R.id.tv_usergravidelist_delete).performClick();
        }
        awaitCall("UserGravide/delHospitalListGravide");
        backend.calls.clear();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitCall("UserGravide/delHospitalListGravide");
    }

    /** Opens the list page's filter and, once its tags are there, gives its view. */
    private static View openFilter(View page) {
        backend.calls.clear();
        page.findViewById(R.id.iv_tabbar_add).performClick();
        awaitCall("PatientRemark/getAllRemarkTag");
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void confirmFilter(View page) {
        backend.calls.clear();
        page.findViewById(R.id.tv_tabbar_ok).performClick();
        awaitCall("UserGravide/searchHospitalAllGravide");
    }

    private static void tab(View page, int id) {
        backend.calls.clear();
        page.findViewById(id).performClick();
        awaitCall("UserGravide/searchHospitalAllGravide");
    }

    @Test
    public void aDeleteOpenedWhileAnotherIsUnansweredRemovesItsOwnClientInEachOrder() throws Exception {
        // Client 106 is a deep copy of 105 with only id and mobile changed, so two rows carry the
        // same data and each delete must hit its own client.
        JsonObject twin = backend.find("clients", "id", "105").deepCopy();
        twin.addProperty("id", "106");
        twin.addProperty("mobile", "13900000106");
        backend.table("clients").add(twin);
        ListView list = clientList();
        View page = (View) list.getParent().getParent();
        deleteTwo(list, 1, 2);
        // Deleting positions 1 and 2 leaves two of the tab's four clients.
        assertEquals(List.of("Amy Chen", "3号床"), column(list, R.id.tv_usergravidelist_title));

        openFilter(page).findViewById(R.id.rb_popup_gravide_day).performClick();
        confirmFilter(page);
        // The day filter puts the two remaining clients in reverse order. Deleting both, started
        // in that order, must empty the tab.
        assertEquals(List.of("3号床", "Amy Chen"), column(list, R.id.tv_usergravidelist_title));
        deleteTwo(list, 0, 1);
        assertEquals(0, list.getAdapter().getCount());

        tab(page, R.id.rb_usergravide_baby);
        openFilter(page).findViewById(R.id.rb_popup_gravide_age).performClick();
        confirmFilter(page);
        // The parenting tab under the age filter holds the two twins. Deleting both must leave
        // none, showing that neither delete removed the other's client.
        assertEquals(2, list.getAdapter().getCount());
        deleteTwo(list, 0, 1);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aTagFilterStaysWithItsTabAndATagThatNoClientHasShowsNone() throws Exception {
        ListView list = clientList();
        View page = (View) list.getParent().getParent();
        ((TagFlowLayout) openFilter(page).findViewById(R.id.flow_popup_gravide_tag)).getChildAt(0).performClick();
        // The first tag leaves one client on this tab, and the parenting tab also lists only its
        // client with that tag. The due-date tab lists all four again.
        confirmFilter(page);
        assertEquals(List.of("王芳"), column(list, R.id.tv_usergravidelist_title));
        tab(page, R.id.rb_usergravide_baby);
        assertEquals(List.of("赵敏"), column(list, R.id.tv_usergravidelist_title));
        tab(page, R.id.rb_usergravide_due);
        assertEquals(List.of("Amy Chen", "李丽", "王芳", "3号床"), column(list, R.id.tv_usergravidelist_title));

        ((TagFlowLayout) openFilter(page).findViewById(R.id.flow_popup_gravide_tag)).getChildAt(1).performClick();
        confirmFilter(page);
        // A tag that no client carries gives an empty list, not the unfiltered one.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aClientWithoutARealNameIsListedAndFoundByHerNickname() throws Exception {
        // realname is set to JSON null, so the client is listed by her nickname, now at the end
        // after the "#" entry, and a search finds her by it.
        backend.find("clients", "id", "103").add("realname", JsonNull.INSTANCE);
        ListView list = clientList();
        assertEquals(List.of("李丽", "王芳", "3号床", "Amy"), column(list, R.id.tv_usergravidelist_title));

        GravideSearchActivity search = launch(GravideSearchActivity.class);
        type((TextView) search.findViewById(R.id.clt_search_search), "Amy");
        awaitCall("UserGravide/searchHospitalAllGravide");
        assertEquals(List.of("Amy"), column((ListView) search.findViewById(R.id.lv_usergravide_search), R.id.tv_usergravidelist_title));
    }

    @Test
    public void aClientsHomeOpenedByMobileTakesNoTapBeforeSheIsFound() throws Exception {
        login();
        ClientHomeActivity home;
        // Holding backend's monitor keeps the lookup by mobile unanswered. The message, call and
        // remark taps therefore all arrive before the client is known, and none may start
        // anything.
        synchronized (backend) {
            home = launch(ClientHomeActivity.class, new Intent(context, ClientHomeActivity.class).putExtra("mobile", "13900000101"));
            for (int id : new int[]{R.id.tv_client_home_message, R.id.ll_client_home_call, R.id.ll_client_home_setting_remark}) {
                home.findViewById(id).performClick();
            }
            assertNull(nextStarted(home));
        }
        // Once the lookup is answered, the home shows the client found by that mobile.
        awaitCall("UserGravide/getGravideInfoByMobile");
        assertEquals("李丽", text(home, R.id.tv_include_client_name));
    }

    @Test
    public void aRecordItemShowsTheChoiceItsDetailFollowsAndAReusedRowItsOwnTextsAndNoPicture() throws Exception {
        // Adds a second field with id 3 and an empty value to the first record's third item. It
        // also appends an item "备注" whose field holds "无". The empty-valued field must add no text
        // of its own.
        JsonObject detail = new JsonObject();
        detail.addProperty("field_id", "3");
        detail.addProperty("form_value", "");
        JsonArray record = backend.state.getAsJsonObject("health_records").getAsJsonArray("101").get(0).getAsJsonObject().getAsJsonArray("item");
        record.get(2).getAsJsonObject().getAsJsonArray("field").add(detail);
        record.add(new Gson().fromJson("{\"item_name\":\"备注\",\"field\":[{\"field_id\":\"3\",\"form_value\":\"无\",\"info\":\"\"}]}", JsonObject.class));
        login();
        JsonObject client = backend.find("clients", "id", "101");
        GravideInfoActivity info = launch(GravideInfoActivity.class,
                new Intent(context, GravideInfoActivity.class).putExtra("user", new Gson().fromJson(client, SortModel.class)));
        info.findViewById(R.id.ll_usergravideinfo_record).performClick();
        awaitCall("HealthyArchives/doctor_getAll");
        // Row 0 of the outer list holds the inner list of the first record's items.
        ListView items = ((ListView) info.findViewById(R.id.nlv_usergravideinfo_datalist)).getChildAt(0).findViewById(R.id.nlv_gravide_info_data_out_items);
        assertEquals(List.of("B超", "血压", "118/75", "mmHg", "是否吸烟", "否", "备注", "无"), Screens.texts(items));

        // Row 0's view is reused for position 1 after first showing position 0 or 2. Either way it
        // must show only position 1's three texts, with nothing left over.
        View reused = row(items, 0);
        for (int from : new int[]{0, 2}) {
            items.getAdapter().getView(from, reused, items);
            items.getAdapter().getView(1, reused, items);
            assertEquals(List.of("血压", "118/75", "mmHg"), Screens.texts(reused));
        }
        // Reusing the view for position 3, the appended item, must leave its picture view hidden.
        items.getAdapter().getView(0, reused, items);
        items.getAdapter().getView(3, reused, items);
        assertEquals(View.GONE, reused.findViewById(R.id.iv_user_gravide_info_data_in_img).getVisibility());
    }

}
