/*
 * Checks the doctor info screen and its editors after a login. openInfo launches
 * DoctorInfoActivity and waits for its two loads. The tests then change rows through child screens
 * and dialogs, save, and read the stored fields back from the backend. Child screens are reached
 * with opened and left with backTo, and save taps OK, then confirms the review prompt. Other tests
 * cover the area steps, the hospital list's letter bar, filter and transfer, a profile that failed
 * to load, a card upload while another slot is tapped, and binding a new mobile with its code.
 */
package com.gr.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.gr.customview.SideBar;
import com.gr.jiujiudoctor.DoctorInfoActivity;
import com.gr.jiujiudoctor.DoctorInfoEdtActivity;
import com.gr.jiujiudoctor.HospitalListActivity;
import com.gr.jiujiudoctor.R;
import com.gr.jiujiudoctor.UserSetAreaActivity;
import com.gr.server.Backend;
import com.gr.utils.CookieUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 6, Profile: the info and its editors, the area and hospital lists, the transfer, the mobile. */
public class ProfileJobTest extends ProfileScreens {

    private DoctorInfoActivity info;

    @Before
    public void openInfo() throws Exception {
        login();
        info = launch(DoctorInfoActivity.class);
        awaitCall("UserDoctor/getDoctorInfo");
        awaitCall("Public/iosSomeApi");
    }

    /** The names a list shows, in order. */
    private static String names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built with a null view to reuse, so rows off screen are read as well.
            View row = list.getAdapter().getView(i, null, list);
            // Hospital rows and area rows use different text ids, and whichever the row holds is
            // read.
            names.add(text(row, row.findViewById(R.id.tv_hospital_name) != null ? R.id.tv_hospital_name
                    : R.id.tv_public_name));
        }
        return String.join(" ", names);
    }

    private void save() {
        // The taps are passed in, so the UserDoctor/setBaseInfo call they cause can be checked
        // with them.
        answered("UserDoctor/setBaseInfo", () -> {
            info.findViewById(R.id.tv_tabbar_ok).performClick();
            // An approved doctor confirms that the changes are reviewed again.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        });
    }

    @Test
    public void showsTheInfoAndSavesTheEditedNameHospitalAndTitle() {
        // The full screen text is also the failure message; removing each newline followed by >
        // drops the row arrows, so labels and values follow line by line.
        assertTrue(shown(info), shown(info).replace("\n>", "").contains("王医生\n手机号\n13800000001\n身份证号\n"
                + "110101198506120035\n出生日期\n1985-6-12\n学历\n硕士\n所在地区\n北京市 北京市 东城区\n就职医院\n北京妇产医院\n"
                + "科室\n产科\n职称\n主治医师"));
        info.findViewById(R.id.ll_doctorinfo_name).performClick();
        DoctorInfoEdtActivity edit = opened(info, DoctorInfoEdtActivity.class);
        ((EditText) edit.findViewById(R.id.edt_doctorinfo_write)).setText("王晓梅");
        edit.findViewById(R.id.tv_tabbar_ok).performClick();
        backTo(info, edit);

        info.findViewById(R.id.ll_doctorinfo_hospital).performClick();
        HospitalListActivity hospitals = opened(info, HospitalListActivity.class);
        awaitCall("Hospital/getHospitalList");
        ((ListView) hospitals.findViewById(R.id.lv_hospital_list)).performItemClick(null, 3, 3);
        backTo(info, hospitals);

        info.findViewById(R.id.ll_doctorinfo_title).performClick();
        // Option 2 on the title wheel is 副主任医师, which is saved with title id 3.
        chooseOnWheel(2);
        assertEquals("王晓梅 协和医院 副主任医师", text(info, R.id.tv_doctorinfo_name) + " "
                + text(info, R.id.tv_doctorinfo_hospital) + " " + text(info, R.id.tv_doctorinfo_title));
        save();
        // is_auth 0 shows that saving the changes puts the doctor back under review.
        assertEquals("王晓梅 2 协和医院 3 副主任医师 0", saved("1", "realname", "hospital_id", "hospital", "title_id", "title",
                "is_auth"));
        assertTrue(info.isFinishing());
        // The saved login takes the new name as well.
        assertEquals("王晓梅", CookieUtil.deSerialization(context).getRealname());
    }

    @Test
    public void areaListGoesProvinceCityDistrictAndBackStepsUp() {
        info.findViewById(R.id.ll_doctorinfo_area).performClick();
        UserSetAreaActivity areas = opened(info, UserSetAreaActivity.class);
        awaitCall("Public/getArea");
        ListView list = areas.findViewById(R.id.lv_user_areas);
        assertEquals("北京市 浙江省", names(list));
        // Tapping 浙江省 fetches its cities in place of the provinces.
        answered("Public/getArea", () -> list.performItemClick(null, 1, 1));
        assertEquals("杭州市 宁波市", names(list));
        // Back from the cities shows the provinces again without leaving the screen.
        areas.onBackPressed();
        assertEquals("北京市 浙江省", names(list));
        answered("Public/getArea", () -> list.performItemClick(null, 1, 1));
        // A second tap while the districts are on their way does nothing.
        answered("Public/getArea", () -> {
            list.performItemClick(null, 0, 0);
            list.performItemClick(null, 1, 1);
        });
        // The districts shown are those of 杭州市, the first tap; the second tap, on 宁波市, was
        // ignored.
        assertEquals("上城区 西湖区", names(list));
        // Picking a district ends the list and returns to the info screen.
        list.performItemClick(null, 1, 1);
        backTo(info, areas);
        assertEquals("浙江省 杭州市 西湖区", text(info, R.id.tv_doctorinfo_area));
        save();
        // The province and district are stored by name and the city by its code, 330100.
        assertEquals("浙江省 330100 西湖区", saved("1", "province", "city_id", "area"));
    }

    @Test
    public void hospitalsInPinyinOrderByLetterAndFilterAndTheTransferAfterItsConfirm() {
        // state 2 with user_id 101 turns the list into a transfer of that user, titled 转院.
        Intent intent = new Intent(info, HospitalListActivity.class).putExtra("user_id", "101").putExtra("state", 2);
        HospitalListActivity hospitals = launch(HospitalListActivity.class, intent);
        awaitCall("Hospital/getHospitalList");
        assertEquals("转院", text(hospitals, R.id.tv_tabbar_title));
        ListView list = hospitals.findViewById(R.id.lv_hospital_list);
        // Pinyin order puts An, Bei, Chao and Xie first, with the name that starts with a digit
        // last.
        assertEquals("安贞医院 北京妇产医院 朝阳医院 协和医院 301医院", names(list));
        SideBar bar = hospitals.findViewById(R.id.sb_hospital_az);
        // The touch lands at 23.5/27 of the bar's height, the middle of slot 23 of 27 counting
        // from 0, which must select X.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, bar.getHeight() * 23.5f / 27, 0));
        assertEquals("X", text(hospitals, R.id.tv_hospital_dialog));
        // The selection jumps to position 3, the first hospital under X.
        assertEquals(3, list.getSelectedItemPosition());

        EditText search = hospitals.findViewById(R.id.clt_search_search);
        // Typing x filters by pinyin and leaves only 协和医院.
        search.setText("x");
        assertEquals("协和医院", names(list));
        list.performItemClick(null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认转院到协和医院吗？", shadowOf(dialog).getMessage().toString());
        answered("Hospital/transfer", () -> dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
        // Client 101's hospital_id becomes 2, the id of 协和医院.
        assertEquals("2", backend.find("clients", "id", "101").get("hospital_id").getAsString());
        assertEquals("已转院到协和医院", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheProfileItsRowsAndSaveDoNothing() {
        backend.route("UserDoctor/getDoctorInfo", call -> Backend.Reply.error("网络繁忙"));
        backend.calls.clear();
        // A new process, where no screen has loaded the profile yet.
        DoctorInfoActivity.doctor = null;
        DoctorInfoActivity failed = launch(DoctorInfoActivity.class);
        awaitCall("UserDoctor/getDoctorInfo");
        awaitCall("Public/iosSomeApi");
        // Every row and OK are tapped, and none may open a dialog, start a screen or send
        // setBaseInfo.
        for (int row : new int[]{R.id.ll_doctorinfo_birthday, R.id.ll_doctorinfo_level, R.id.ll_doctorinfo_area,
                R.id.ll_doctorinfo_hospital, R.id.ll_doctorinfo_department, R.id.ll_doctorinfo_title, R.id.tv_tabbar_ok}) {
            failed.findViewById(row).performClick();
        }
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(failed).peekNextStartedActivityForResult());
        assertFalse(backend.calls.stream().anyMatch(call -> call.startsWith("UserDoctor/setBaseInfo")));
    }

    @Test
    public void aPictureKeepsItsSlotWhenAnotherSlotIsTappedBeforeItsUploadEnds() throws Exception {
        // Logs in as doctor 2, whose card pictures are uploaded here.
        loginAs("2");
        backend.calls.clear();
        DoctorInfoActivity mine = launch(DoctorInfoActivity.class);
        awaitCall("UserDoctor/getDoctorInfo");
        String reverse = DoctorInfoActivity.doctor.getId_card_reverse();
        // The front slot is tapped and its picture chosen, then the back slot is tapped before
        // that upload ends; the front must still get the upload and the back keep its old value.
        mine.findViewById(R.id.iv_doctorinfo_cardup).performClick();
        chooseFromAlbum(mine, inGallery());
        mine.findViewById(R.id.iv_doctorinfo_carddown).performClick();
        await(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(DoctorInfoActivity.doctor.getId_card_front().startsWith("DocotorIDCard/cardfront"));
        assertEquals(reverse, DoctorInfoActivity.doctor.getId_card_reverse());
    }

    @Test
    public void hospitalsWithoutTheirListIgnoreTheBarAndTheFilter() {
        backend.route("Hospital/getHospitalList", call -> Backend.Reply.error("网络繁忙"));
        HospitalListActivity hospitals = launch(HospitalListActivity.class,
                new Intent(info, HospitalListActivity.class).putExtra("state", 1));
        awaitCall("Hospital/getHospitalList");
        SideBar bar = hospitals.findViewById(R.id.sb_hospital_az);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, bar.getHeight() * 23.5f / 27, 0));
        ((EditText) hospitals.findViewById(R.id.clt_search_search)).setText("x");
        // With no list loaded, no adapter is set, and the bar touch and filter must leave it so.
        assertNull(((ListView) hospitals.findViewById(R.id.lv_hospital_list)).getAdapter());
    }

    private View bindDialog(String mobile, String code) {
        info.findViewById(R.id.ll_doctorinfo_mobile).performClick();
        idle();
        // The binding dialog reuses the login layout's ids and is found by the tag ddf.
        View dialog = ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag("ddf")).getView();
        ((EditText) dialog.findViewById(R.id.edt_login_mobile)).setText(mobile);
        ((EditText) dialog.findViewById(R.id.edt_login_code)).setText(code);
        return dialog;
    }

    @Test
    public void newMobileIsBoundWithItsCodeOnly() {
        // The code field starts empty: a code is requested for the new mobile, then the binding is
        // sent without it.
        View dialog = bindDialog("13900000999", "");
        answered("User/getMobileCodeTwo", () -> dialog.findViewById(R.id.tv_login_getcode).performClick());
        answered("User/setAccountInfo", () -> dialog.findViewById(R.id.btn_login_ok).performClick());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The refused binding leaves doctor 1's stored mobile unchanged.
        assertEquals("13800000001", saved("1", "mobile"));

        // The code issued for the new mobile is read from the backend's state to fill the second
        // try.
        String code = backend.state.getAsJsonObject("codes").get("13900000999").getAsString();
        View again = bindDialog("13900000999", code);
        answered("User/setAccountInfo", () -> again.findViewById(R.id.btn_login_ok).performClick());
        assertEquals("13900000999", saved("1", "mobile"));
        // The saved login takes the new mobile as well.
        assertEquals("13900000999", CookieUtil.deSerialization(context).getMobile());
    }
}
