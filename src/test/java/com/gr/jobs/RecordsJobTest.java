/*
 * Drives the record list, the EMR form and the single-record screen against the in-process
 * backend, checking both what the screens show and what its emr_records table holds afterwards.
 * Each test starts logged in with STS credentials already fetched, so picture uploads can be
 * signed. The helpers open the list for client 101, switch form sections, pick cards, turn wheels
 * and save. Before any step whose call is then awaited, backend.calls is cleared, so awaitCall
 * waits for the call that step makes and not for an earlier one. A record saved from a new form is
 * read back under id 3, next to records 1 and 2 of the data file.
 */
package com.gr.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gr.adapter.RecordSingleInLvAdapter;
import com.gr.aliyun.Default;
import com.gr.jiujiudoctor.EmrIndexActivity;
import com.gr.jiujiudoctor.R;
import com.gr.jiujiudoctor.RecordAddActivity;
import com.gr.jiujiudoctor.RecordSingleActivity;
import com.gr.model.bean.RecordListEntity;
import com.gr.model.bean.RecordSingleBean;
import com.gr.model.bean.SortModel;
import com.gr.server.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Job 11, Records: a client's records, the EMR form with each kind of field (pictures uploaded to
 * the OSS bucket, which the proxy setting of ProfileScreens routes to the backend), a record's
 * details, editing and deleting a record.
 */
public class RecordsJobTest extends ProfileScreens {

    /** As the home screen does at its start: the STS credentials the uploads are signed with. */
    @Before
    public void loginWithCredentials() throws Exception {
        login();
        // Waiting for Sts/getToken here means no test begins an upload before the credentials are
        // known.
        Default.initSTS(context);
        awaitCall("Sts/getToken");
    }

    /** Client 101's records, opened as her home screen opens them. */
    private ActivityController<RecordAddActivity> records() {
        JsonObject client = backend.find("clients", "id", "101");
        // The client row is mapped straight onto SortModel, but its name sits in the realname
        // column, so it is set by hand.
        SortModel user = new Gson().fromJson(client, SortModel.class);
        user.setName(client.get("realname").getAsString());
        Intent intent = new Intent(context, RecordAddActivity.class).putExtra("user", user);
        // Cleared so the await below matches the list load that setup() triggers.
        backend.calls.clear();
        // The controller is returned so a test can pause and resume the screen, which makes it
        // load the records again.
        ActivityController<RecordAddActivity> controller = Robolectric.buildActivity(RecordAddActivity.class, intent).setup();
        awaitCall("Emr/getPregnancyRecordAll");
        return controller;
    }

    private static void section(EmrIndexActivity emr, int position) {
        ListView left = emr.findViewById(R.id.lv_emr_left);
        // The position doubles as the row id; the left list's child at that position is the row
        // that is clicked.
        left.performItemClick(left.getChildAt(position), position, position);
    }

    /** The card of the n-th item of the section shown. */
    private static ViewGroup item(EmrIndexActivity emr, int n) {
        // The right-hand container holds one card per item of the section selected on the left, in
        // form order.
        return (ViewGroup) ((ViewGroup) emr.findViewById(R.id.ll_emr_right)).getChildAt(n);
    }

    /** Turns the wheel of the n-th item of the section to entry index and confirms. */
    private static void choose(EmrIndexActivity emr, int n, int index) {
        item(emr, n).findViewById(R.id.ll_emr_spinnershow).performClick();
        // Idling lets the wheel dialog show before it is turned, and the idle after lets the
        // confirmed choice reach the card.
        shadowOf(Looper.getMainLooper()).idle();
        chooseOnWheel(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(EmrIndexActivity emr) {
        backend.calls.clear();
        emr.findViewById(R.id.tv_tabbar_ok).performClick();
        awaitCall("Emr/doctorAdd");
        // The form is expected to close once the save reply is handled.
        assertTrue(emr.isFinishing());
    }

    private static JsonObject record(String id) {
        // Gives null once the record is gone, which the delete tests rely on.
        return backend.find("emr_records", "id", id);
    }

    @Test
    public void fillTextAndChoiceSaveAndReadTheRecordBack() {
        ActivityController<RecordAddActivity> controller = records();
        RecordAddActivity list = controller.get();
        GridView grid = list.findViewById(R.id.gv_record_add);
        // Cell 0 opens a new form and each later cell is one record, so three cells mean two
        // records; after a save there are four.
        assertEquals(3, grid.getAdapter().getCount());
        grid.getChildAt(0).performClick();
        EmrIndexActivity emr = openNext(list, EmrIndexActivity.class, "Emr/doctor_index");
        ((EditText) item(emr, 0).findViewById(R.id.edt_emr_edtshow)).setText("58.5");
        section(emr, 2);
        // Entry index 1 of the wheel is stored as the choice's id, so the face column reads 2
        // below.
        choose(emr, 0, 1);
        assertEquals("苍白", text(item(emr, 0), R.id.tv_emr_spinnershow));
        save(emr);
        assertEquals("58.5 2", record("3").get("weight").getAsString() + " " + record("3").get("face").getAsString());

        backend.calls.clear();
        // Pausing and resuming refetches the list, which is why the calls are cleared first.
        controller.pause().resume();
        awaitCall("Emr/getPregnancyRecordAll");
        assertEquals(4, grid.getAdapter().getCount());
        // Cell 3 is the record just saved, the cell after records 1 and 2.
        grid.getChildAt(3).performClick();
        RecordSingleActivity single = openNext(list, RecordSingleActivity.class, "Emr/getSinglePregnancyRecord");
        String shown = shown(single);
        assertTrue(shown, shown.contains("王医生\n北京妇产医院") && shown.contains("体重(kg)\n58.5") && shown.contains("面色\n苍白"));
    }

    @Test
    public void everyKindOfFieldKeepsItsValueAcrossSectionsAndIsSaved() throws Exception {
        // Opened directly with the client's id, as a new form with no record to edit.
        EmrIndexActivity emr = launch(EmrIndexActivity.class, new Intent(context, EmrIndexActivity.class).putExtra("userid", "101"));
        awaitCall("Emr/doctor_index");
        ((EditText) item(emr, 0).findViewById(R.id.edt_emr_edtshow)).setText("60");
        section(emr, 2);
        choose(emr, 1, 1);
        ((ToggleButton) item(emr, 2).findViewById(R.id.tb_emr_switch)).performClick();
        ((EditText) item(emr, 2).findViewById(R.id.edt_emr_boxshow)).setText("偶有胸闷");
        section(emr, 3);
        item(emr, 0).findViewById(R.id.tv_emr_upload).performClick();
        chooseFromAlbum(emr, inGallery());
        // The upload reports through a toast that can come later, so the test polls for it instead
        // of idling once.
        await(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // Going back to earlier sections shows that each kind of field kept its value while other
        // sections were shown.
        section(emr, 0);
        assertEquals("60", text(item(emr, 0), R.id.edt_emr_edtshow));
        section(emr, 2);
        assertEquals("肿大", text(item(emr, 1), R.id.tv_emr_spinnershow));
        assertTrue(((ToggleButton) item(emr, 2).findViewById(R.id.tb_emr_switch)).isChecked());
        assertEquals("偶有胸闷", text(item(emr, 2), R.id.edt_emr_boxshow));
        save(emr);
        JsonObject saved = record("3");
        assertEquals("60 2 1 偶有胸闷", saved.get("weight").getAsString() + " " + saved.get("thyroid").getAsString()
                + " " + saved.get("heart").getAsString() + " " + saved.get("heart_detail").getAsString());
        String picture = saved.get("report").getAsString();
        // The report column holds the object key the picture was uploaded under, not the picture.
        assertTrue(picture, picture.matches("Emr/upload\\d+\\.jpg"));
        // Fetching the key from the bucket reaches the backend through the proxy setting, proving
        // the bytes were stored.
        assertTrue(fetch(BUCKET + picture).length > 0);
    }

    @Test
    public void editingARecordSendsItsIdAndKeepsWhatWasTyped() {
        RecordSingleActivity single = launch(RecordSingleActivity.class, new Intent(context, RecordSingleActivity.class)
                .putExtra("user_id", "101").putExtra("record_id", "2"));
        awaitCall("Emr/getSinglePregnancyRecord");
        // Each value shows, also in the rows that reuse the picture row's view.
        String shown = shown(single);
        assertTrue(shown, shown.contains("体重(kg)\n57.2\n宫高(cm)\n26\n腹围(cm)\n90\n脉搏\n80\n收缩压\n118\n舒张压\n75\n"
                + "血糖\n5.3\n面色\n正常\n甲状腺\n正常\n心脏异常\n偶有心悸\nB超报告单"));
        // The right-hand title-bar button of the details opens the form again for this record.
        single.findViewById(R.id.tv_tabbar_rightcancel).performClick();
        EmrIndexActivity emr = openNext(single, EmrIndexActivity.class, "Emr/doctor_index");
        // The form's title tells it was opened for an existing record.
        assertEquals("编辑产检记录", text(emr, R.id.tv_tabbar_title));
        EditText weight = item(emr, 0).findViewById(R.id.edt_emr_edtshow);
        assertEquals("57.2", weight.getText().toString());
        weight.setText("57.8");
        section(emr, 1);
        // Leaving the section and coming back must not restore the loaded value over the typed
        // one.
        section(emr, 0);
        assertEquals("57.8", text(item(emr, 0), R.id.edt_emr_edtshow));
        save(emr);
        // Still two records: saving an edited record updates record 2 rather than adding one.
        assertEquals(2, backend.table("emr_records").size());
        // The detail text was not touched on the form, yet it is saved again unchanged.
        assertEquals("57.8 偶有心悸", record("2").get("weight").getAsString() + " " + record("2").get("heart_detail").getAsString());
    }

    @Test
    public void longPressDeleteRemovesTheRecordAfterConfirming() {
        RecordAddActivity list = records().get();
        GridView grid = list.findViewById(R.id.gv_record_add);
        // Cell 1 is record 1.
        grid.getChildAt(1).performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_record_gv_delete).performClick();
        // The menu closes as soon as delete is chosen, before the confirm dialog is answered.
        assertFalse(menu.isShowing());
        backend.calls.clear();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitCall("Emr/deleteEmr");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(record("1"));
        assertEquals(2, grid.getAdapter().getCount());
        // Both the adapter and the grid's child views drop the removed record, leaving the
        // new-form cell and record 2.
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void aCardOfTwoTextAndTwoChoiceFieldsShowsEachAndSavesEach() {
        // A card of four fields: field_id 1 marks a text field and field_id 2 a choice with its
        // own list of entries.
        JsonObject recheck = new Gson().fromJson("{\"item_name\": \"复测血压\", \"field\": ["
                + "{\"field_id\": \"1\", \"form_name\": \"recheck_max\"}, {\"field_id\": \"1\", \"form_name\": \"recheck_min\"},"
                + "{\"field_id\": \"2\", \"form_name\": \"recheck_arm\", \"data_list\": [{\"id\": \"1\", \"name\": \"左臂\"}, {\"id\": \"2\", \"name\": \"右臂\"}]},"
                + "{\"field_id\": \"2\", \"form_name\": \"recheck_pose\", \"data_list\": [{\"id\": \"1\", \"name\": \"坐位\"}, {\"id\": \"2\", \"name\": \"卧位\"}]}]}",
                JsonObject.class);
        // Added to the second section of the form data before the form loads it.
        backend.table("emr_form").get(1).getAsJsonObject().getAsJsonArray("item").add(recheck);
        EmrIndexActivity emr = launch(EmrIndexActivity.class, new Intent(context, EmrIndexActivity.class).putExtra("userid", "101"));
        awaitCall("Emr/doctor_index");
        section(emr, 1);
        // The card's rows, each followed by its divider.
        ViewGroup rows = item(emr, 3).findViewById(R.id.ll_emr_itemright);
        // Each of the four fields gets a row plus a divider, so fields sit at children 0, 2, 4 and
        // 6.
        assertEquals(8, rows.getChildCount());
        // The second text row shows the item name followed by a colon.
        assertEquals("复测血压:", text(rows.getChildAt(2), R.id.tv_emr_edtname));
        ((EditText) rows.getChildAt(0).findViewById(R.id.edt_emr_edtshow)).setText("125");
        ((EditText) rows.getChildAt(2).findViewById(R.id.edt_emr_edtshow)).setText("80");
        rows.getChildAt(6).findViewById(R.id.ll_emr_spinnershow).performClick();
        chooseOnWheel(1);
        // The wheel turned was the fourth field's, whose entry at index 1 is the one shown; it is
        // stored as id 2.
        assertEquals("卧位", text(rows.getChildAt(6), R.id.tv_emr_spinnershow));
        // The other choice field keeps its own empty text.
        assertEquals("", text(rows.getChildAt(4), R.id.tv_emr_spinnershow));
        save(emr);
        assertEquals("125 80 2", record("3").get("recheck_max").getAsString() + " " + record("3").get("recheck_min").getAsString()
                + " " + record("3").get("recheck_pose").getAsString());
    }

    @Test
    public void aPhotoTheMediaStoreRefusesIsReportedAsAFailedUpload() {
        EmrIndexActivity emr = launch(EmrIndexActivity.class, new Intent(context, EmrIndexActivity.class).putExtra("userid", "101"));
        awaitCall("Emr/doctor_index");
        // Replaces, after the form is up, the media store set up for each test with one whose
        // insert gives no picture Uri.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaProvider() {
            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }
        });
        section(emr, 3);
        item(emr, 0).findViewById(R.id.tv_emr_upload).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_popup_images_camera).performClick();
        // The camera comes back with RESULT_OK and no data, so the screen has to rely on the Uri
        // it asked the media store for.
        shadowOf(emr).receiveResult(shadowOf(emr).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        // The progress dialog must not be left showing after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSwitchItemShowsItsChoiceAndAnItemWithoutFieldsOrATextItemNoValueOrPictureOfAReusedRow() {
        RecordSingleActivity single = launch(RecordSingleActivity.class, new Intent(context, RecordSingleActivity.class)
                .putExtra("user_id", "101").putExtra("record_id", "1"));
        awaitCall("Emr/getSinglePregnancyRecord");
        // The heart switch of record 1 is off and is shown as its choice text, not as the stored
        // value.
        assertTrue(shown(single), shown(single).contains("面色\n正常\n甲状腺\n正常\n心脏异常\n否"));

        // Four items: a text value, an item with no fields, a picture item (field_id 5) with an
        // empty value, and another text value.
        List<RecordSingleBean.ItemEntity> items = new Gson().fromJson("[{\"item_name\":\"体重(kg)\",\"field\":[{\"field_id\":\"1\","
                + "\"field_value\":\"57.2\",\"info\":\"\"}]},{\"item_name\":\"B超报告单\",\"field\":[]},{\"item_name\":\"B超\","
                + "\"field\":[{\"field_id\":\"5\",\"field_value\":\"\",\"info\":\"\"}]},{\"item_name\":\"备注\",\"field\":[{\"field_id\":\"3\","
                + "\"field_value\":\"无\",\"info\":\"\"}]}]",
                new TypeToken<List<RecordSingleBean.ItemEntity>>() {}.getType());
        ListView parent = new ListView(context);
        RecordSingleInLvAdapter adapter = new RecordSingleInLvAdapter(context, items);
        // Item 1 reuses the view built for item 0: only its name may show, nothing left over from
        // the text row.
        View reused = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals(List.of("B超报告单"), Screens.texts(reused));
        // Item 3 reuses the picture row built for item 2: name and value show and the picture view
        // is hidden.
        reused = adapter.getView(3, adapter.getView(2, null, parent), parent);
        assertEquals(List.of("备注", "无"), Screens.texts(reused));
        assertEquals(View.GONE, reused.findViewById(R.id.iv_item_record_single_in_img).getVisibility());
    }

    @Test
    public void aLongPressOpensOnlyTheMenuAndTheRecordConfirmedIsTheOneRemoved() {
        RecordAddActivity list = records().get();
        GridView grid = list.findViewById(R.id.gv_record_add);
        View cell = grid.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        // A real touch: down, then held for two seconds of looper time, longer than the long-press
        // timeout, then up.
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        cell.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The release after the long press must not also open the record as a tap would.
        assertNull(nextStarted(list));

        backend.calls.clear();
        // The delete is confirmed and cell 2 is long-pressed while this test holds the backend's
        // monitor, before the delete call is awaited.
        synchronized (backend) {
            menu.getContentView().findViewById(R.id.btn_record_gv_delete).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            grid.getChildAt(2).performLongClick();
        }
        awaitCall("Emr/deleteEmr");
        assertNull(record("1"));
        // Record 1 is the one removed, though another cell was long-pressed after confirming;
        // record 2 has moved up to cell 1.
        assertEquals("2", ((RecordListEntity) grid.getAdapter().getItem(1)).getId());
    }
}
