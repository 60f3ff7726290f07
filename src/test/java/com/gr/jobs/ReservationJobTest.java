/*
 * Books a checkup end to end: pick a client, a day, a slot, then confirm with a notice. It also
 * checks that a taken slot shows disabled, that the server refuses a slot filled meanwhile, and
 * that checkups end from the schedule list and the home list. The booking helper reads the fake
 * backend's appointments table directly, so results are checked on the stored rows and not only on
 * screen. The grid and list cells are rebound through WorkTimeJobTest's bind to show that a
 * recycled view does not keep the enabled state of its previous row.
 */
package com.gr.jobs;

import static com.gr.jobs.WorkTimeJobTest.bind;
import static com.gr.jobs.WorkTimeJobTest.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.gr.adapter.HomeReservationNlvAdapter;
import com.gr.customview.SideBar;
import com.gr.jiujiudoctor.R;
import com.gr.jiujiudoctor.ReservationChooseClientActivity;
import com.gr.jiujiudoctor.ReservationConfirmActivity;
import com.gr.jiujiudoctor.ReservationDateActivity;
import com.gr.jiujiudoctor.ReservationScheduleActivity;
import com.gr.jiujiudoctor.ReservationTimeActivity;
import com.gr.model.bean.HomeBean;
import com.gr.model.bean.SortModel;
import com.gr.server.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 9, Reservations: client, day, slot and booking; the booked schedule; ending a checkup. */
public class ReservationJobTest extends JobTest {

    /**
     * Holds only the three fields the day screen reads from the "client" extra.
     */
    private static SortModel client(String id, String name, String days) {
        SortModel client = new SortModel();
        client.setId(id);
        client.setName(name);
        client.setDays(days);
        return client;
    }

    /**
     * Scans the appointments table in order and returns the first row whose schedule, user and
     * time strings all match, or null if none does.
     */
    private static JsonObject booking(String scheduleId, String userId, String time) {
        for (var row : backend.table("appointments")) {
            JsonObject a = row.getAsJsonObject();
            if (a.get("schedule_id").getAsString().equals(scheduleId) && a.get("user_id").getAsString().equals(userId)
                    && a.get("time").getAsString().equals(time)) {
                return a;
            }
        }
        return null;
    }

    /** The day screen of a client (as the client's home opens it), then the slots of a day on it. */
    private Activity slotsOf(SortModel client, String day) {
        Activity date = launch(ReservationDateActivity.class,
                new Intent(context, ReservationDateActivity.class).putExtra("client", client));
        awaitCall("Reservation/getDoctorMonthDay");
        cell(date, R.id.tv_reservation_gv_date, day).performClick();
        // The slot screen is opened from the intent the day cell started, not launched directly,
        // so it gets exactly the extras the day screen sent.
        Activity time = Screens.open(nextStarted(date));
        awaitCall("Reservation/getDoctorAppointment");
        return time;
    }

    @Test
    public void clientChosenDayAndSlotAreBookedAndTheSlotIsThenTaken() throws Exception {
        login();
        ReservationDateActivity date = launch(ReservationDateActivity.class);
        awaitCall("Reservation/getDoctorMonthDay");
        // With no client in the intent, the day screen asks for one through a chooser started for
        // a result.
        date.findViewById(R.id.civ_reservation_choose).performClick();
        ShadowActivity.IntentForResult request = shadowOf(date).getNextStartedActivityForResult();
        Activity choose = Screens.open(request.intent);
        awaitCall("UserGravide/searchHospitalAllGravide");
        ListView list = choose.findViewById(R.id.lv_usergravide_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((SortModel) list.getAdapter().getItem(i)).getName());
        }
        // The adapter's order: Latin names first, then Chinese names, then the bed label last.
        assertEquals(List.of("Amy Chen", "李丽", "王芳", "赵敏", "3号床"), names);
        SideBar bar = choose.findViewById(R.id.sb_usergravide_az);
        // The side bar has 27 equal rows and index 22 is "W"; adding 0.5 touches the row's centre,
        // e.g. with height 270 the touch is at y = 22.5 / 27 * 270 = 225.
        float w = (22 + 0.5f) / 27 * bar.getHeight();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, w, 0));
        idle();
        assertEquals("W", text(choose, R.id.tv_usergravide_dialog));
        // The touch scrolls the list to position 2, the first client listed under "W".
        assertEquals(2, list.getSelectedItemPosition());
        // The row view's choose area is tapped, which sets the result and finishes the chooser.
        list.getAdapter().getView(2, null, list).findViewById(R.id.ll_reservation_choose_data).performClick();
        assertTrue(choose.isFinishing());
        // The chooser's result is handed back to the day screen here.
        shadowOf(date).receiveResult(request.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("王芳", text(date, R.id.tv_include_client_name));

        // The grid binds day 7 again, then a bookable cell again for day 8, which has no schedule.
        TextView seven = bind(cell(date, R.id.tv_reservation_gv_date, "7"), 0, null);
        assertTrue(seven.isEnabled());
        // Rebinding that same cell for position 1 (day 8, no schedule) must turn it off again.
        assertFalse(bind(cell(date, R.id.tv_reservation_gv_date, "7"), 1, (View) seven.getParent()).isEnabled());
        cell(date, R.id.tv_reservation_gv_date, "7").performClick();
        Intent toTime = nextStarted(date);
        // Day 7's schedule row has id "2", and the slot screen is asked for that schedule.
        assertEquals("2", toTime.getStringExtra("schedule_id"));
        Activity time = Screens.open(toTime);
        awaitCall("Reservation/getDoctorAppointment");
        // Day numbers are not zero-padded, so day 7 shows as "2027-01-7".
        assertEquals("2027-01-7", text(time, R.id.tv_reservation_time_date));
        cell(time, R.id.tv_reservation_item_time, "09:00").performClick();
        Activity confirm = Screens.open(nextStarted(time));
        assertTrue(confirm instanceof ReservationConfirmActivity);
        // Date and time are joined with two spaces.
        assertEquals("2027-01-7  09:00", text(confirm, R.id.tv_reservation_confirm_time_date));
        EditText notice = confirm.findViewById(R.id.edt_reservation_confirm_content);
        // The hint is built from the chosen client's name and a checkup number.
        assertEquals("王芳的第13产检预约\n需要提前告知给用户的注意事项,写在这里", notice.getHint().toString());
        notice.setText("带上B超单");
        confirm.findViewById(R.id.btn_reservation_confirm).performClick();
        awaitCall("Reservation/setDoctorAppointment");
        // "发送成功" (sent) is shown and the confirm screen finishes only on success.
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing());
        // The notice is stored on the new appointment for schedule "2", user "102", at 09:00.
        assertEquals("带上B超单", booking("2", "102", "09:00").get("notice").getAsString());

        // Clearing the recorded calls makes the waits inside slotsOf wait for new requests, not
        // the earlier ones.
        backend.calls.clear();
        Activity again = slotsOf(client("102", "王芳", "95"), "7");
        // After booking, 09:00 on day 7 is taken while 13:00 stays open.
        assertFalse(cell(again, R.id.tv_reservation_item_time, "09:00").isEnabled());
        assertTrue(cell(again, R.id.tv_reservation_item_time, "13:00").isEnabled());
    }

    @Test
    public void fullSlotIsShownTakenAndTheServerRefusesIt() throws Exception {
        login();
        // Day 5 has a 09:00 slot that is already full.
        Activity time = slotsOf(client("105", "赵敏", "30"), "5");
        assertFalse(cell(time, R.id.tv_reservation_item_time, "09:00").isEnabled());
        assertTrue(cell(time, R.id.tv_reservation_item_time, "08:00").isEnabled());
        // The taken slot's cell recycled for an open slot.
        assertTrue(bind(cell(time, R.id.tv_reservation_item_time, "08:00"), 0,
                (View) cell(time, R.id.tv_reservation_item_time, "09:00").getParent()).isEnabled());
        // An afternoon slot she took recycled for an open one.
        Activity own = slotsOf(client("103", "Amy Chen", "150"), "7");
        // Another client's day 7 has 14:00 taken, and its recycled cell must also come back
        // enabled.
        assertFalse(cell(own, R.id.tv_reservation_item_time, "14:00").isEnabled());
        assertTrue(bind(cell(own, R.id.tv_reservation_item_time, "13:00"), 0,
                (View) cell(own, R.id.tv_reservation_item_time, "14:00").getParent()).isEnabled());

        // Filled while the confirm screen was open.
        Activity confirm = launch(ReservationConfirmActivity.class, new Intent(context, ReservationConfirmActivity.class)
                .putExtra("intentDay", "2027-01-5").putExtra("time", "09:00").putExtra("reservation_id", "1"));
        confirm.findViewById(R.id.btn_reservation_confirm).performClick();
        awaitCall("Reservation/setDoctorAppointment");
        // The server answers "该时段已约满" (slot full); the screen stays open and no row is added.
        assertEquals("该时段已约满", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        assertNull(booking("1", "105", "09:00"));
    }

    @Test
    public void scheduleOpensTheMonthOfItsDayAndCheckupsEndFromScheduleAndHomeLists() throws Exception {
        login();
        // Schedule "6" falls in the second month group, so that group is expanded and the first is
        // not.
        ReservationScheduleActivity schedule = launch(ReservationScheduleActivity.class,
                new Intent(context, ReservationScheduleActivity.class).putExtra("schedule_id", "6"));
        awaitCall("Reservation/doctorSchedule");
        ExpandableListView months = schedule.findViewById(R.id.elv_reservation_waiting_month);
        assertTrue(months.isGroupExpanded(1));
        assertFalse(months.isGroupExpanded(0));
        // The day header counts the users booked on it.
        assertTrue(shown(schedule).contains("已安排3位用户"));
        TextView end = cell(schedule, R.id.tv_reservation_waiting_time_state, "结束产检");
        end.performClick();
        awaitCall("Reservation/stopReservation");
        // After the stop request, the same cell reads "产检已完成" (checkup done) and is disabled.
        assertEquals("产检已完成", end.getText().toString());
        assertFalse(end.isEnabled());
        // Rows bound again (the list redraws) stay finished.
        assertEquals("产检已完成", text(row(schedule.findViewById(R.id.nlv_reservation_waiting_day_child_day), 0),
                R.id.tv_reservation_waiting_time_state));
        // Appointment 4's state is stored as "2" after it ends.
        assertEquals("2", backend.find("appointments", "id", "4").get("state").getAsString());

        // The home list's rows (HomeBean.reservation_list): no screen fills it yet, so its adapter
        // is driven as a list would.
        HomeBean home = HomeBean.getHomeBean("{\"status\":\"1\",\"info\":\"\",\"data\":{\"reservation_list\":["
                + backend.find("appointments", "id", "3") + "]}}");
        // A bare ListView serves only as the parent passed to getView.
        ListView list = new ListView(schedule);
        // The adapter is given the list parsed from a response that wraps appointment 3's stored
        // row.
        HomeReservationNlvAdapter adapter = new HomeReservationNlvAdapter(schedule, home.getReservation_list());
        TextView state = adapter.getView(0, null, list).findViewById(R.id.tv_home_reservation_state);
        assertEquals("结束产检", state.getText().toString());
        // Cleared so the wait below is for the home row's own stop request.
        backend.calls.clear();
        state.performClick();
        awaitCall("Reservation/stopReservation");
        assertEquals("产检已完成", state.getText().toString());
        assertEquals("2", backend.find("appointments", "id", "3").get("state").getAsString());
        // A freshly built row for the same item also reads finished, so the state is kept in the
        // adapter's data and not just in the tapped view.
        assertEquals("产检已完成", text(adapter.getView(0, null, list), R.id.tv_home_reservation_state));
    }

    @Test
    public void aClientWithoutARealNameIsListedToChoose() throws Exception {
        login();
        // Client 103's realname becomes JSON null; the list must still hold all 5 clients.
        backend.find("clients", "id", "103").add("realname", JsonNull.INSTANCE);
        Activity choose = launch(ReservationChooseClientActivity.class);
        awaitCall("UserGravide/searchHospitalAllGravide");
        assertEquals(5, ((ListView) choose.findViewById(R.id.lv_usergravide_list)).getAdapter().getCount());
    }
}
