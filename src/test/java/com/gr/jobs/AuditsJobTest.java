/*
 * Robolectric tests for the audit screens, opened through links built by
 * HomeIntentUtils.getIntent: the waiting list, the GravideInfoActivity it opens, and
 * DatumnAuditActivity, where a refusal is sent with a chosen cause and text. Results are read from
 * the backend's audit_refusals table and from the list adapter after the list call is awaited.
 */
package com.gr.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.gr.jiujiudoctor.DatumnAuditActivity;
import com.gr.jiujiudoctor.DatumnAuditListActivity;
import com.gr.jiujiudoctor.GravideInfoActivity;
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.SortModel;
import com.gr.utils.HomeIntentUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 15, Audits: the clients waiting for audit, paged, and refusing one with a cause. */
public class AuditsJobTest extends JobTest {

    /**
     * Runs before each test, so every screen here opens with a logged-in user.
     */
    @Before
    public void setUp() throws Exception {
        login();
    }

    /** The screens are entry points of the app's links (HomeIntentUtils). */
    private DatumnAuditActivity refuse(String userId, String name) {
        DatumnAuditActivity audit = launch(DatumnAuditActivity.class,
                HomeIntentUtils.getIntent(context, "jiujiu//DatumnAuditActivity?user_id=" + userId + "&name=" + name));
        // Clears the recorded calls so that the submit is the first call recorded after launch.
        backend.calls.clear();
        return audit;
    }

    private static ListView list(DatumnAuditListActivity screen) {
        // The ListView is found by android.R.id.list inside the lv_datumnaudit_list container.
        return screen.findViewById(R.id.lv_datumnaudit_list).findViewById(android.R.id.list);
    }

    @Test
    public void refusingAnAuditTakesTheClientOffTheList() {
        // The controller is kept so the screen can later be paused and resumed, which reloads the
        // list.
        ActivityController<DatumnAuditListActivity> waiting = Robolectric.buildActivity(DatumnAuditListActivity.class,
                HomeIntentUtils.getIntent(context, "jiujiu//DatumnAuditListActivity")).setup();
        awaitCall("DatumAudit/notAuditList");
        ListView list = list(waiting.get());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("3号床", text(row, R.id.tv_auditlist_name));
        // The date cell must begin with the gestation, e.g. "37周+1("; the rest is not checked.
        assertTrue(text(row, R.id.tv_auditlist_date).startsWith("37周+1("));
        row.findViewById(R.id.tv_auditlist_audit).performClick();
        Intent info = nextStarted(waiting.get());
        assertEquals(GravideInfoActivity.class.getName(), info.getComponent().getClassName());
        // The audit button passes the client as a SortModel extra, here id 104.
        assertEquals("104", ((SortModel) info.getSerializableExtra("user")).getId());

        DatumnAuditActivity audit = refuse("104", "3号床");
        assertTrue(text(audit, R.id.tv_datumnaudit_who).startsWith("@3号床 "));
        audit.findViewById(R.id.rb_datumnaudit_reason_3).performClick();
        ((EditText) audit.findViewById(R.id.edt_datumnaudit_audit)).setText("孕周与建档记录不符");
        audit.findViewById(R.id.tv_tabbar_ok).performClick();
        awaitCall("DatumAudit/notPassAudit");
        // The screen finishes only after the refusal is accepted; the stored row holds the tapped
        // cause 3 and the typed text.
        assertTrue(audit.isFinishing());
        JsonObject refusal = backend.table("audit_refusals").get(0).getAsJsonObject();
        assertEquals("3", refusal.get("cause_select").getAsString());
        assertEquals("孕周与建档记录不符", refusal.get("cause_text").getAsString());

        // Pausing and resuming brings a new list call; the refused client is gone, 1 to 0, and the
        // tabbar background is visible.
        waiting.pause().resume();
        awaitCall("DatumAudit/notAuditList");
        assertEquals(0, list(waiting.get()).getAdapter().getCount());
        assertEquals(View.VISIBLE, waiting.get().findViewById(R.id.ll_tabbar_bg).getVisibility());
    }

    @Test
    public void untouchedCausesSendTheFirstAndARefusedRequestKeepsTheScreen() {
        // Client 101 has nothing waiting, so the server's message shows as a toast and the screen
        // stays open.
        DatumnAuditActivity audited = refuse("101", "李丽");
        audited.findViewById(R.id.tv_tabbar_ok).performClick();
        awaitCall("DatumAudit/notPassAudit");
        assertEquals("该用户没有待审核的资料", ShadowToast.getTextOfLatestToast());
        assertFalse(audited.isFinishing());

        DatumnAuditActivity audit = refuse("104", "3号床");
        audit.findViewById(R.id.tv_tabbar_ok).performClick();
        awaitCall("DatumAudit/notPassAudit");
        assertTrue(audit.isFinishing());
        JsonObject refusal = backend.table("audit_refusals").get(0).getAsJsonObject();
        // With no cause tapped, cause 1 is sent; a count of 1 shows the request for 101 stored no
        // row.
        assertEquals("1", refusal.get("cause_select").getAsString());
        assertEquals(1, backend.table("audit_refusals").size());
    }

    @Test
    public void theEndOfTheListAppendsTheNextPage() {
        // Ten copies of client 104, ids 201 to 210, give eleven waiting clients, one more than the
        // first page of 10.
        JsonObject waiting = backend.find("clients", "id", "104");
        for (int i = 1; i <= 10; i++) {
            JsonObject client = waiting.deepCopy();
            client.addProperty("id", String.valueOf(200 + i));
            client.addProperty("realname", "待审" + i);
            backend.table("clients").add(client);
        }
        DatumnAuditListActivity screen = launch(DatumnAuditListActivity.class);
        awaitCall("DatumAudit/notAuditList");
        ListView list = list(screen);
        assertEquals(10, list.getAdapter().getCount());
        backend.calls.clear();
        list.smoothScrollToPosition(9);
        // Idling the main looper for two seconds lets the smooth scroll reach row 9 and start the
        // next-page load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        awaitCall("DatumAudit/notAuditList");
        assertEquals(11, list.getAdapter().getCount());
        // The appended row at index 10 is the last copy, 待审10.
        assertEquals("待审10", text(list.getAdapter().getView(10, null, list), R.id.tv_auditlist_name));
    }
}
