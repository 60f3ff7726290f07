/*
 * Drives the work-time screens: the month list, the add form with its date dialogs and wheels, and
 * the per-day edit screen. It checks the shown texts and the rows written to the backend fake's
 * schedules table. The helpers pick a date, find shown calendar cells by walking the view tree,
 * and bind a grid position through the grid's own adapter. A day's slots are stored as a
 * nine-character rule, one character per hour from 8:00: "011101000" is the 09:00, 10:00, 11:00
 * and 13:00 that the edit screen shows.
 */
package com.gr.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.gr.jiujiudoctor.DoctorAddJobtimeActivity;
import com.gr.jiujiudoctor.DoctorSetJobtimeActivity;
import com.gr.jiujiudoctor.DoctorWorkTimeActivity;
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.WorkTimeBean;
import com.gr.server.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 8, Work time: the month list, adding days on the wheels, editing and stopping a day. */
public class WorkTimeJobTest extends JobTest {

    /**
     * Opens the date dialog from the view, sets the date and presses OK. Then it idles the main
     * looper, so the screen's date listener has run before the next step.
     */
    static void pickDate(int viewId, Activity screen, int year, int month, int day) {
        screen.findViewById(viewId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is 1-based here and DatePickerDialog months are 0-based: (2027, 3, 1) sets March
        // 1.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown cells of the calendar grids under a screen with the given text. */
    static List<TextView> cells(View view, int id, String text, List<TextView> out) {
        // isShown also requires every ancestor to be visible, so cells in collapsed months or
        // hidden grids are skipped.
        if (view.getId() == id && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            out.add((TextView) view);
        }
        // Depth-first walk, so out holds matches in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cells(((ViewGroup) view).getChildAt(i), id, text, out);
            }
        }
        return out;
    }

    static TextView cell(Activity screen, int id, String text) {
        List<TextView> found = new ArrayList<>();
        // Retries until at least one matching cell is shown, then returns the first found in tree
        // order.
        await(() -> !cells(screen.getWindow().getDecorView(), id, text, found).isEmpty());
        return found.get(0);
    }

    /** Binds the position offset cells after the cell's again, as its grid would, into recycled (or a new cell). */
    static TextView bind(TextView cell, int offset, View recycled) {
        // The cell's parent's parent is taken to be its GridView. getPositionForView gives the
        // item's position; getView binds position plus offset with recycled as the convertView
        // (null for a fresh view), and the child with the cell's id is returned.
        GridView grid = (GridView) cell.getParent().getParent();
        return grid.getAdapter().getView(grid.getPositionForView(cell) + offset, recycled, grid).findViewById(cell.getId());
    }

    private static JsonObject schedule(String date) {
        // Matches visit_time exactly as zero-padded yyyy-MM-dd and returns the first such row, or
        // null.
        for (var row : backend.table("schedules")) {
            if (row.getAsJsonObject().get("visit_time").getAsString().equals(date)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void daysAddedOnTheWheelsShowInTheListAndOpenTheirSchedule() throws Exception {
        login();
        ActivityController<DoctorWorkTimeActivity> controller = Robolectric.buildActivity(DoctorWorkTimeActivity.class).setup();
        DoctorWorkTimeActivity list = controller.get();
        awaitCall("Reservation/workingList");
        ExpandableListView months = list.findViewById(R.id.elv_work_time);
        // Two months come from the fake's schedules before anything is added.
        assertEquals(2, months.getExpandableListAdapter().getGroupCount());

        list.findViewById(R.id.tv_tabbar_ok).performClick();
        Activity add = Screens.open(nextStarted(list));
        assertTrue(add instanceof DoctorAddJobtimeActivity);
        pickDate(R.id.ll_addtime_startday, add, 2027, 3, 1);
        pickDate(R.id.ll_addtime_endday, add, 2027, 3, 7);
        add.findViewById(R.id.ll_addtime_Saturday).performClick();
        add.findViewById(R.id.ll_addtime_Monday).performClick();
        add.findViewById(R.id.ll_addtime_starttime).performClick();
        // Start-time index 1 yields 9:00~16:00 in the summary.
        chooseOnWheel(1);
        add.findViewById(R.id.ll_addtime_personnum).performClick();
        // Person-count index 2 means 3 per slot; index n gives n+1.
        chooseOnWheel(2);
        assertEquals("在2027-3-1~2027-3-7期间，每星期二、星期三、星期四、星期五、星期六为可接诊的工作日；"
                + "从9:00~16:00为接诊时间；每时段接诊3位用户。", text(add, R.id.tv_addtime_show));
        add.findViewById(R.id.tv_tabbar_ok).performClick();
        awaitCall("Reservation/addSchedule");
        assertTrue(add.isFinishing());
        // March 6, 2027 is a Saturday, now a working day; in its rule 8:00 and 12:00 are closed
        // and the other hours open.
        assertEquals("011101111", schedule("2027-03-06").get("rule").getAsString());
        assertEquals("3", schedule("2027-03-02").get("number").getAsString());
        // March 1, 2027 is a Monday, which was deselected, so no row was written for it.
        assertNull(schedule("2027-03-01"));

        backend.calls.clear();
        // Pausing and resuming makes the list request workingList again; March 2027 then appears
        // as a third month.
        controller.pause().resume();
        awaitCall("Reservation/workingList");
        assertEquals(3, months.getExpandableListAdapter().getGroupCount());
        assertEquals("2027-03", ((WorkTimeBean) months.getExpandableListAdapter().getGroup(2)).getVm());
        // Expanding March makes its grid shown, so cell can find day 6.
        months.expandGroup(2);
        // The grid binds day 6 again.
        TextView again = bind(cell(list, R.id.tv_work_time_gv_date, "6"), 0, null);
        // Index 3 of getCompoundDrawables is the bottom drawable; the rebound day 6 is enabled and
        // has one.
        assertTrue(again.isEnabled() && again.getCompoundDrawables()[3] != null);
        cell(list, R.id.tv_work_time_gv_date, "6").performClick();
        Intent set = nextStarted(list);
        assertEquals(DoctorSetJobtimeActivity.class.getName(), set.getComponent().getClassName());
        // The day's tap passes its schedule's id to the edit screen.
        assertEquals(schedule("2027-03-06").get("id").getAsString(), set.getStringExtra("schedule_id"));
    }

    @Test
    public void dayEditedKeepsItsSlotsAndStoppedDayLeavesTheList() throws Exception {
        login();
        Activity set = launch(DoctorSetJobtimeActivity.class,
                new Intent(context, DoctorSetJobtimeActivity.class).putExtra("schedule_id", "4"));
        awaitCall("Reservation/editSchedule");
        assertEquals("2月2日", text(set, R.id.tv_settime_day));
        // 2027-02-02 is a Tuesday.
        assertEquals("星期二", text(set, R.id.tv_settime_week));
        set.findViewById(R.id.ll_settime_eight).performClick();
        set.findViewById(R.id.ll_settime_thirteen).performClick();
        set.findViewById(R.id.ll_settime_personnum).performClick();
        // Index 3 gives 4 per slot, as the summary shows.
        chooseOnWheel(3);
        assertEquals("2027年2月2日，可接诊时段：09:00、10:00、11:00、13:00为可接诊时间；每时段接诊4位用户。",
                text(set, R.id.tv_settime_show));
        set.findViewById(R.id.tv_tabbar_ok).performClick();
        awaitCall("Reservation/updateSchedule");
        JsonObject day = backend.find("schedules", "id", "4");
        assertEquals("011101000", day.get("rule").getAsString());
        assertEquals("4", day.get("number").getAsString());

        // The day before (3, no slots open) is saved as itself, then this one is stopped.
        backend.calls.clear();
        // The previous-day arrow loads schedule 3.
        set.findViewById(R.id.iv_settime_last).performClick();
        awaitCall("Reservation/editSchedule");
        assertEquals("1月12日", text(set, R.id.tv_settime_day));
        set.findViewById(R.id.ll_settime_eight).performClick();
        backend.calls.clear();
        set.findViewById(R.id.tv_tabbar_ok).performClick();
        awaitCall("Reservation/updateSchedule");
        assertEquals("100000000", backend.find("schedules", "id", "3").get("rule").getAsString());
        // day is the backend's own row object, so it reflects later writes without another find;
        // saving day 3 left it unchanged.
        assertEquals("011101000", day.get("rule").getAsString());
        backend.calls.clear();
        // Back to day 4, which the stop below sets to all nine slots closed.
        set.findViewById(R.id.iv_settime_next).performClick();
        awaitCall("Reservation/editSchedule");
        set.findViewById(R.id.btn_settime_delete).performClick();
        awaitCall("Reservation/editReception");
        assertEquals("已停诊", ShadowToast.getTextOfLatestToast());
        assertEquals("000000000", day.get("rule").getAsString());

        DoctorWorkTimeActivity list = launch(DoctorWorkTimeActivity.class);
        awaitCall("Reservation/workingList");
        ExpandableListView months = list.findViewById(R.id.elv_work_time);
        // February keeps a single day, shown as "09".
        List<WorkTimeBean.DayEntity> february = ((WorkTimeBean) months.getExpandableListAdapter().getGroup(1)).getDay();
        assertEquals(1, february.size());
        assertEquals("09", february.get(0).getNumber());
    }

    @Test
    public void bookedDayIsNeitherChangedNorStopped() throws Exception {
        login();
        // A day that did not load (no such schedule) ignores the taps that need it.
        Activity none = launch(DoctorSetJobtimeActivity.class,
                new Intent(context, DoctorSetJobtimeActivity.class).putExtra("schedule_id", "99"));
        awaitCall("Reservation/editSchedule");
        // The test passes only if none of these taps throws on a day that never loaded.
        for (int id : new int[]{R.id.iv_settime_last, R.id.iv_settime_next, R.id.ll_settime_eight, R.id.ll_settime_personnum, R.id.tv_tabbar_ok}) {
            none.findViewById(id).performClick();
        }
        backend.calls.clear();
        Activity set = launch(DoctorSetJobtimeActivity.class,
                new Intent(context, DoctorSetJobtimeActivity.class).putExtra("schedule_id", "1"));
        awaitCall("Reservation/editSchedule");
        set.findViewById(R.id.ll_settime_eight).performClick();
        // Schedule 1 is booked, so saving a changed slot is refused with a toast.
        set.findViewById(R.id.tv_tabbar_ok).performClick();
        assertEquals("今天已被预约，不能修改", ShadowToast.getTextOfLatestToast());
        set.findViewById(R.id.btn_settime_delete).performClick();
        // Stopping still sends editReception, but the refusal toast follows and no update is
        // written.
        awaitCall("Reservation/editReception");
        assertEquals("今天已被预约，不能停诊", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.calls.stream().anyMatch(c -> c.startsWith("Reservation/updateSchedule")));
        assertEquals("111101111", backend.find("schedules", "id", "1").get("rule").getAsString());
    }
}
