/*
 * Drives the referral flow against the in-process backend: the hospital list with its pinyin order
 * and filter, the item screen where referral items are picked as tags and sent, adding a new item,
 * and the referral list with its read and undone tabs and its paging. Each test starts logged in.
 * The helpers open the hospital screen for client 101 and read the hospital names and referral
 * rows from the adapters in their shown order. Sending is checked both on the screens, which must
 * close, and in the backend's referrals table, where a referral sent here is found under id 15.
 */
package com.gr.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.customview.SideBar;
import com.gr.customview.flowlayout.TagFlowLayout;
import com.gr.jiujiudoctor.HomeActivity;
import com.gr.jiujiudoctor.R;
import com.gr.jiujiudoctor.ReferralActivity;
import com.gr.jiujiudoctor.ReferralItemActivity;
import com.gr.jiujiudoctor.ReferralItemAddActivity;
import com.gr.jiujiudoctor.ReferralListActivity;
import com.gr.model.bean.ReferralItem;
import com.gr.model.bean.SortModel;
import com.gr.server.Backend;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/** Job 12, Referrals: a hospital, the referral items as tags, sending, and the two paged lists. */
public class ReferralsJobTest extends JobTest {

    @Before
    public void loggedIn() throws Exception {
        login();
    }

    /** The hospital screen for client 101, as the client's home menu opens it. */
    private ReferralActivity hospitals() {
        // Waiting for the hospital list means the names are read only once they arrived.
        ReferralActivity hospitals = launch(ReferralActivity.class, new Intent(context, ReferralActivity.class).putExtra("user_id", "101"));
        awaitCall("Hospital/getHospitalList");
        return hospitals;
    }

    private static String names(ReferralActivity hospitals) {
        ListView list = hospitals.findViewById(R.id.lv_hospital_list);
        List<String> names = new ArrayList<>();
        // Names are joined by spaces in adapter order, so the assertions check order as well as
        // content.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((SortModel) list.getAdapter().getItem(i)).getName());
        }
        return String.join(" ", names);
    }


    private static ListView rows(ReferralListActivity list) {
        // The pull-to-refresh view wraps a ListView, which holds the adapter with the rows.
        return ((PullToRefreshListView) list.findViewById(R.id.plv_referral_list)).getRefreshableView();
    }

    private static ReferralItem row(ReferralListActivity list, int i) {
        return (ReferralItem) rows(list).getAdapter().getItem(i);
    }

    @Test
    public void chooseHospitalPickItemsSendAndSeeItUnderUndone() {
        ReferralActivity hospitals = hospitals();
        ListView list = hospitals.findViewById(R.id.lv_hospital_list);
        // Position 3 in pinyin order is the hospital with id 2, which the next screen must
        // receive; no view is passed.
        list.performItemClick(null, 3, 3);
        ReferralItemActivity items = openNext(hospitals, ReferralItemActivity.class, "ReferralItem/getAllReferralItem");
        assertEquals("2", items.getIntent().getStringExtra("hospital_id"));
        TagFlowLayout tags = items.findViewById(R.id.flow_cure_tag);
        // Five item tags; clicking tags 0 and 2 picks two of them, which the list shows joined in
        // that order.
        assertEquals(5, tags.getChildCount());
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        ((EditText) items.findViewById(R.id.edt_cure_more)).setText("孕28周复查");
        backend.calls.clear();
        items.findViewById(R.id.tv_tabbar_ok).performClick();
        awaitCall("ReferralItem/doReferralItem");
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button of the done dialog closes both the item screen and the hospital
        // screen; their finishing can come after the click, so it is polled.
        await(() -> items.isFinishing() && hospitals.isFinishing());

        // The list opens on the read tab and loads it first; the undone tab is loaded on its own
        // click.
        ReferralListActivity referrals = launch(ReferralListActivity.class);
        awaitCall("ReferralItem/getReadGravideList");
        backend.calls.clear();
        referrals.findViewById(R.id.rb_referral_undone).performClick();
        awaitCall("ReferralItem/getUndoneGravideList");
        // The new referral heads the undone tab, with the client's name, hospital and picked
        // items.
        assertEquals(3, rows(referrals).getAdapter().getCount());
        ReferralItem sent = row(referrals, 0);
        assertEquals("李丽 协和医院 B超复查、胎心监护", sent.getName() + " " + sent.getHospital() + " " + sent.getItem());
        assertEquals("孕28周复查", backend.find("referrals", "id", "15").get("content").getAsString());
    }

    @Test
    public void aReferralSentFromTheHomeMessageClosesItsScreen() {
        // A process where the hospital screen was never opened.
        ReferralActivity.instance = null;
        HomeActivity home = HomeJobTest.home();
        ListView messages = HomeJobTest.list(HomeJobTest.tab(home, R.id.home_tab1).getView(), R.id.lv_message_list);
        // The go button of home message 3 opens the item screen directly, skipping the hospital
        // list.
        row(messages, 3).findViewById(R.id.ll_home_item_go).performClick();
        ReferralItemActivity items = openNext(home, ReferralItemActivity.class, "ReferralItem/getAllReferralItem");
        ((TagFlowLayout) items.findViewById(R.id.flow_cure_tag)).getChildAt(1).performClick();
        backend.calls.clear();
        items.findViewById(R.id.tv_tabbar_ok).performClick();
        awaitCall("ReferralItem/doReferralItem");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(items::isFinishing);
        // The hospital comes from the message, not from a chosen list row.
        assertEquals("1", backend.find("referrals", "id", "15").get("hospital_id").getAsString());
    }

    @Test
    public void hospitalsInPinyinOrderNarrowedByNameOrPinyin() {
        ReferralActivity hospitals = hospitals();
        // Names go in pinyin order, and the one starting with digits comes last.
        assertEquals("安贞医院 北京妇产医院 朝阳医院 协和医院 301医院", names(hospitals));
        EditText filter = hospitals.findViewById(R.id.clt_search_search);
        // Text common to every name keeps all of them.
        filter.setText("医院");
        assertEquals("安贞医院 北京妇产医院 朝阳医院 协和医院 301医院", names(hospitals));
        // A pinyin prefix matches as well as the written name.
        filter.setText("chao");
        assertEquals("朝阳医院", names(hospitals));
        filter.setText("协和");
        assertEquals("协和医院", names(hospitals));
        // An empty filter brings the whole list back in order.
        filter.setText("");
        assertEquals("安贞医院 北京妇产医院 朝阳医院 协和医院 301医院", names(hospitals));
    }

    @Test
    public void whatIsTypedBeforeTheHospitalsArriveFiltersThem() {
        Semaphore typed = new Semaphore(0);
        // The list reply is held until the semaphore is released, so the touch and typing below
        // happen with no hospitals loaded yet.
        backend.route("Hospital/getHospitalList", call -> {
            typed.acquireUninterruptibly();
            return Backend.Reply.ok(backend.table("hospitals"));
        });
        ReferralActivity hospitals = launch(ReferralActivity.class, new Intent(context, ReferralActivity.class).putExtra("user_id", "101"));
        try {
            SideBar bar = hospitals.findViewById(R.id.sb_hospital_az);
            // A touch halfway down the letter bar, on an empty list, must not break the screen.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, bar.getHeight() / 2f, 0));
            ((EditText) hospitals.findViewById(R.id.clt_search_search)).setText("chao");
        } finally {
            // Released in finally so the held reply always completes, even if a step above throws.
            typed.release();
        }
        awaitCall("Hospital/getHospitalList");
        // The filter typed earlier is applied to the hospitals when they arrive.
        assertEquals("朝阳医院", names(hospitals));
    }

    @Test
    public void aNewItemShowsAmongTheTagsWhenItsScreenCloses() {
        ActivityController<ReferralItemActivity> controller = Robolectric.buildActivity(ReferralItemActivity.class,
                new Intent().putExtra("user_id", "101").putExtra("hospital_id", "2")).setup();
        awaitCall("ReferralItem/getAllReferralItem");
        ReferralItemActivity items = controller.get();
        items.findViewById(R.id.tv_cure_addtag).performClick();
        // The add screen is started by the item screen and launched with that same intent.
        ReferralItemAddActivity add = launch(ReferralItemAddActivity.class, nextStarted(items));
        ((EditText) add.findViewById(R.id.edt_tag_add)).setText("血常规");
        add.findViewById(R.id.tv_tabbar_ok).performClick();
        awaitCall("ReferralItem/addReferralItem");
        assertTrue(add.isFinishing());
        backend.calls.clear();
        // Pausing and resuming refetches the items, so the added one appears once the add screen
        // has closed.
        controller.pause().resume();
        awaitCall("ReferralItem/getAllReferralItem");
        TagFlowLayout tags = items.findViewById(R.id.flow_cure_tag);
        assertEquals(6, tags.getChildCount());
        // Each tag is a group whose first child is the text view with the item's name.
        assertEquals("血常规", ((TextView) ((ViewGroup) tags.getChildAt(5)).getChildAt(0)).getText().toString());
    }

    @Test
    public void readTabShowsTheReceiverUndoneTabOnlyWhatIsOpen() {
        ReferralListActivity referrals = launch(ReferralListActivity.class);
        awaitCall("ReferralItem/getReadGravideList");
        ListView rows = rows(referrals);
        // The read tab's first page holds ten rows.
        assertEquals(10, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        // Read rows show the receiving doctor and when the referral was completed.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_referral_read).getVisibility());
        assertEquals("内分泌科-陈医生接收用户", text(first, R.id.tv_referral_doctor));
        assertEquals("用户于2026-11-13 15:00完成转诊", text(first, R.id.tv_referral_oktime));

        backend.calls.clear();
        referrals.findViewById(R.id.rb_referral_undone).performClick();
        awaitCall("ReferralItem/getUndoneGravideList");
        assertEquals(2, rows.getAdapter().getCount());
        View open = rows.getAdapter().getView(0, null, rows);
        // Undone rows hide the read section and show the client and hospital joined by '>' and the
        // items.
        assertEquals(View.GONE, open.findViewById(R.id.ll_referral_read).getVisibility());
        assertEquals("Amy Chen>朝阳医院", text(open, R.id.tv_referral_hospital));
        assertEquals("糖耐量试验", text(open, R.id.tv_referral_items));
    }

    @Test
    public void theLastItemLoadsTheNextPageAndPullingDownReloadsTheFirst() {
        ReferralListActivity referrals = launch(ReferralListActivity.class);
        awaitCall("ReferralItem/getReadGravideList");
        ListView rows = rows(referrals);
        backend.calls.clear();
        // Flinging to the end and idling two seconds lets the scroll settle on the last row, which
        // requests the next page.
        rows.fling(20000);
        shadowOf(referrals.getMainLooper()).idleFor(Duration.ofSeconds(2));
        awaitCall("ReferralItem/getReadGravideList");
        // The second page adds two rows to the ten already shown; the last row is the oldest
        // referral.
        assertEquals(12, rows.getAdapter().getCount());
        assertEquals("2026-11-01 09:00", row(referrals, 11).getAdd_time());

        backend.calls.clear();
        ((PullToRefreshListView) referrals.findViewById(R.id.plv_referral_list)).setRefreshing();
        awaitCall("ReferralItem/getReadGravideList");
        assertEquals(10, rows.getAdapter().getCount());
    }
}
