/*
 * Walks a doctor through the four-page registration (basic info, job, certificate uploads, avatar
 * and introduction), then checks what the review page shows for a new registration and for a
 * refused one. The page index 0 to 3 selects one of the activity's static fragments, and every
 * click and view lookup goes through that index. Confirm is always pressed on page 3: each time it
 * stops at the first empty field, shows a toast and turns the pager to that field's page. Once all
 * fields and pictures are filled, the saved row, the bucket objects and the stored login are
 * checked.
 */
package com.gr.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.gr.fragment.DoctorBaseInfoDetailFragment;
import com.gr.jiujiudoctor.DoctorBaseInfoActivity;
import com.gr.jiujiudoctor.DoctorCheckActivity;
import com.gr.jiujiudoctor.HomeActivity;
import com.gr.jiujiudoctor.HospitalListActivity;
import com.gr.jiujiudoctor.R;
import com.gr.jiujiudoctor.UserSetAreaActivity;
import com.gr.jiujiudoctor.WelcomeActivity;
import com.gr.server.Backend;
import com.gr.utils.CookieUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Job 7, Registration: the four pages, the confirm's checks, the uploads, the approval refused. */
public class RegistrationJobTest extends ProfileScreens {

    /**
     * Set by each test before any helper that opens a child screen or picks a picture, since those
     * helpers pass it as the launching activity.
     */
    private DoctorBaseInfoActivity registration;

    /**
     * Builds a fresh array on every call, so the fragments are read from the activity's static
     * fields at call time; an index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    private static View page(int index) {
        return new Fragment[]{DoctorBaseInfoActivity.baseinfo, DoctorBaseInfoActivity.job,
                DoctorBaseInfoActivity.upload, DoctorBaseInfoActivity.detail}[index].getView();
    }

    /**
     * Clicks by id within one page's view, so the same id on another page is never hit by mistake.
     */
    private static void click(int page, int id) {
        page(page).findViewById(id).performClick();
    }

    /** Confirms on the last page; the toast and the page it turned to. */
    private static String confirm() {
        // The OK button lives on page 3, but the activity checks every page, so this one tap tests
        // all four.
        click(3, R.id.tv_tabbar_ok);
        // Toast text and pager index joined by a space, e.g. "请填写您的姓名 0" when the name is empty
        // and the pager moved to page 0.
        return ShadowToast.getTextOfLatestToast() + " " + DoctorBaseInfoActivity.mViewPager.getCurrentItem();
    }

    /**
     * Fills every field that confirm checks on page 0, so the next confirm stops on page 1.
     */
    private void fillInfo() {
        ((EditText) page(0).findViewById(R.id.edt_userbaseinfo_name)).setText("赵敏");
        ((EditText) page(0).findViewById(R.id.edt_userbaseinfo_sid)).setText("110105199001010022");
        click(0, R.id.ll_userbaseinfo_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 0 is January; the saved birthday later reads
        // "1990-1-1", with the month and day unpadded.
        date.updateDate(1990, 0, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the button's listener run before the next dialog opens, so that dialog becomes the
        // latest one.
        idle();
        click(0, R.id.ll_userbaseinfo_level);
        // Index 3 on the wheel is the education value that appears as "edu" in the saved row.
        chooseOnWheel(3);
    }

    private void fillJob() {
        // The city picker is its own activity, opened from page 1 and closed back to the
        // registration by backTo.
        click(1, R.id.ll_userbaseinfo_city);
        UserSetAreaActivity areas = opened(registration, UserSetAreaActivity.class);
        awaitCall("Public/getArea");
        ListView places = areas.findViewById(R.id.lv_user_areas);
        // Each of the first two clicks loads the next level of areas, so each is wrapped in
        // answered for the getArea request; the third click, at position 2, picks the district and
        // is not wrapped.
        answered("Public/getArea", () -> places.performItemClick(null, 0, 0));
        answered("Public/getArea", () -> places.performItemClick(null, 0, 0));
        places.performItemClick(null, 2, 2);
        backTo(registration, areas);
        click(1, R.id.ll_userbaseinfo_hospital);
        HospitalListActivity hospitals = opened(registration, HospitalListActivity.class);
        // The hospital list comes from a request, so the click below must wait for it.
        awaitCall("Hospital/getHospitalList");
        ((ListView) hospitals.findViewById(R.id.lv_hospital_list)).performItemClick(null, 0, 0);
        backTo(registration, hospitals);
        click(1, R.id.ll_userbaseinfo_department);
        // Department and title each use the wheel dialog; 0 and 3 give the department and title
        // asserted in the test.
        chooseOnWheel(0);
        click(1, R.id.ll_userbaseinfo_title);
        chooseOnWheel(3);
    }

    /**
     * Picture is the tap target and done is the marker view that turns VISIBLE once that picture's
     * upload finishes; the wait on that marker keeps the uploads one after another.
     */
    private void upload(int picture, int done) {
        click(2, picture);
        chooseFromAlbum(registration, inGallery());
        await(() -> page(2).findViewById(done).getVisibility() == View.VISIBLE);
    }

    @Test
    public void confirmStopsAtEachPagesFirstGapThenSendsAllFourPagesWithTheUploadedPictures() throws Exception {
        // Doctor "3" has no base info yet, so every page starts empty.
        loginAs("3");
        registration = launch(DoctorBaseInfoActivity.class);
        // Both requests are made as the activity starts and must be answered before the level
        // wheel has items.
        awaitCall("Public/getEducationList");
        awaitCall("Public/iosSomeApi");
        // Empty name: the toast asks for the name and the pager stays on page 0.
        assertEquals("请填写您的姓名 0", confirm());
        fillInfo();
        assertEquals("请填写您的城市 1", confirm());
        fillJob();
        // City text shows province, city and district, each picked from the area list.
        assertEquals("北京市 北京市 海淀区 安贞医院 产科 主任医师", text(page(1), R.id.tv_userbaseinfo_city) + " "
                + text(page(1), R.id.tv_userbaseinfo_hospital) + " " + text(page(1), R.id.tv_userbaseinfo_department)
                + " " + text(page(1), R.id.tv_userbaseinfo_title));
        // Page 2's first check is the ID card front.
        assertEquals("请上传您的身份证正面 2", confirm());
        upload(R.id.iv_userbaseinfo_cardup, R.id.iv_userbaseinfo_cardupok);
        upload(R.id.iv_userbaseinfo_carddown, R.id.iv_userbaseinfo_carddownok);
        upload(R.id.iv_userbaseinfo_seniority, R.id.iv_userbaseinfo_seniorityok);
        // With three of four certificates uploaded, the toast names the missing practice
        // certificate; the pager stays on page 2.
        assertEquals("请上传您的医师执业证 2", confirm());
        upload(R.id.iv_userbaseinfo_practice, R.id.iv_userbaseinfo_practiceok);
        // All certificates done, so the next gap is the avatar on page 3.
        assertEquals("请上传您的头像 3", confirm());

        click(3, R.id.iv_usergravideinfo_bg);
        chooseFromAlbum(registration, inGallery());
        // The avatar goes through a crop step, unlike the certificates, and is uploaded only after
        // the crop returns a bitmap.
        crop(registration, bitmap(Color.GREEN));
        await(() -> DoctorBaseInfoDetailFragment.doctor.getAvatar() != null);
        assertEquals("请填写您的医生介绍 3", confirm());
        ((EditText) page(3).findViewById(R.id.edt_usergravideinfo_intr)).setText("儿科主任医师");
        // Confirm runs inside answered so the setBaseInfo request is answered before the saved row
        // is read.
        answered("UserDoctor/setBaseInfo", RegistrationJobTest::confirm);

        // The listed columns of doctor "3", joined by spaces; is_base_full is 1 after a full
        // submit.
        assertEquals("赵敏 1990-1-1 博士 海淀区 安贞医院 主任医师 儿科主任医师 1", saved("3", "realname", "birthday", "edu",
                "area", "hospital", "title", "introduce", "is_base_full"));
        String pictures = saved("3", "id_card_front", "id_card_reverse", "doctor_seniority_cert",
                "doctor_practice_cert", "avatar");
        // Each picture key is a folder plus a name with a numeric suffix and .jpg, in the order
        // front, reverse, seniority, practice, avatar; the folder spelling is matched as the code
        // writes it.
        assertTrue(pictures, pictures.matches("DocotorIDCard/cardfront\\d+\\.jpg DocotorIDCard/cardreverse\\d+\\.jpg "
                + "DocotorSeniority/seniority\\d+\\.jpg DocotorPractice/practice\\d+\\.jpg DocotorAvatar/avatar\\d+\\.jpg"));
        String front = pictures.split(" ")[0];
        // The uploaded bytes must equal the local file in the cache dir that has the key's last
        // path segment as its name.
        assertArrayEquals(Files.readAllBytes(new File(context.getCacheDir(), new File(front).getName()).toPath()),
                fetch(BUCKET + front));
        // The stored login now carries the submitted real name.
        assertEquals("赵敏", CookieUtil.deSerialization(context).getRealname());

        // The new registration waits for its review: the review page says so, without causes to show.
        AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog seen before the check page starts is kept, so the identity check below shows
        // the check page opened no alert of its own.
        DoctorCheckActivity check = launch(DoctorCheckActivity.class, nextStarted(registration));
        assertEquals("医生审核\n您的资料已提交，正在审核中，请耐心等候", shown(check));
        assertSame(wheel, ShadowAlertDialog.getLatestAlertDialog());
        // Submitting finishes the registration screen as well as starting the check page.
        assertTrue(registration.isFinishing());
    }

    @Test
    public void levelWaitsForItsListAndEachUploadKeepsItsOwnKeyWhenAnotherPictureIsChosenMeanwhile() throws Exception {
        // The education list fails with "网络繁忙" (network busy), so the level wheel has nothing to
        // show.
        backend.route("Public/getEducationList", call -> Backend.Reply.error("网络繁忙"));
        loginAs("3");
        registration = launch(DoctorBaseInfoActivity.class);
        awaitCall("Public/getEducationList");
        click(0, R.id.ll_userbaseinfo_level);
        // With no list, tapping the level opens no dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The next picture is tapped for before the chosen one has reached the bucket.
        click(2, R.id.iv_userbaseinfo_cardup);
        chooseFromAlbum(registration, inGallery());
        // The card-back tap comes while the card-front upload is still running; the front must
        // still keep its own key.
        click(2, R.id.iv_userbaseinfo_carddown);
        await(() -> page(2).findViewById(R.id.iv_userbaseinfo_cardupok).getVisibility() == View.VISIBLE);
        // The front key keeps its card-front prefix after the second picture was tapped for.
        assertTrue(DoctorBaseInfoDetailFragment.doctor.getId_card_front().startsWith("DocotorIDCard/cardfront"));
        click(3, R.id.iv_usergravideinfo_bg);
        chooseFromAlbum(registration, inGallery());
        crop(registration, bitmap(Color.GREEN));
        // A second tap on the avatar after the crop must not stop the first avatar's upload.
        click(3, R.id.iv_usergravideinfo_bg);
        await(() -> DoctorBaseInfoDetailFragment.doctor.getAvatar() != null);
        // The uploaded avatar object is non-empty in the bucket.
        assertTrue(fetch(BUCKET + DoctorBaseInfoDetailFragment.doctor.getAvatar()).length > 0);
    }

    @Test
    public void refusedDoctorsStartShowsTheBackendsCausesAboveHomeAndSendsToRefill() throws Exception {
        // Doctor "2" has a refused approval with causes stored on the backend.
        loginAs("2");
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // The approval status is fetched while the welcome screen shows, before skip is tapped.
        awaitCall("UserDoctor/getApprovalStatus");
        welcome.findViewById(R.id.btn_ad_skip).performClick();
        // Started last, so given first: the check page lies over home.
        DoctorCheckActivity check = launch(DoctorCheckActivity.class, nextStarted(welcome));
        assertEquals(HomeActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The backend's causes are joined with "；" inside the question of whether to refill the
        // data.
        assertEquals("您的资料因身份证照片不清晰；执业证照片已过期原因未通过审核,是否重新填写资料？",
                shadowOf(dialog).getMessage().toString());
        // The negative button is the one that leads to refilling; it starts the registration
        // screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(DoctorBaseInfoActivity.class.getName(), nextStarted(check).getComponent().getClassName());
        // The check page closes once the registration screen is started.
        assertTrue(check.isFinishing());
    }
}
