/*
 * Checks the My tab of the home screen after a login, using the picture and media helpers of
 * ProfileScreens. openMyPage launches HomeActivity, waits for the profile, the tab's buttons and
 * the token call, then keeps the tab's view in my. click taps a view in that tab and returns the
 * intent the home screen started next. The tests cover the shown profile and the screens and links
 * its rows open, an avatar upload saved with the introduction, the QR card and its share, the tab
 * with no profile, a picture that is never uploaded, and the card after recreation.
 */
package com.gr.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.gr.jiujiudoctor.BankMyActivity;
import com.gr.jiujiudoctor.DatumnAuditListActivity;
import com.gr.jiujiudoctor.DoctorAvatarActivity;
import com.gr.jiujiudoctor.DoctorInfoActivity;
import com.gr.jiujiudoctor.DoctorWorkTimeActivity;
import com.gr.jiujiudoctor.HomeActivity;
import com.gr.jiujiudoctor.LiveLoginActivity;
import com.gr.jiujiudoctor.LivingHomeActivity;
import com.gr.jiujiudoctor.R;
import com.gr.jiujiudoctor.ReferralListActivity;
import com.gr.jiujiudoctor.UserSettingActivity;
import com.gr.model.bean.MyBean;
import com.gr.server.Backend;
import com.gr.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Job 5, My page: the doctor and its buttons, the screens it opens, the avatar upload, the QR card. */
public class MyPageJobTest extends ProfileScreens {

    private HomeActivity home;
    private View my;

    @Before
    public void openMyPage() throws Exception {
        login();
        home = launch(HomeActivity.class);
        awaitCall("UserDoctor/refreshUserInfo");
        // The tab's button list and the token must also have arrived before any row is tapped.
        awaitCall("button");
        awaitCall("Sts/getToken");
        // The tab is the fragment in the home_tab5 container, and its view is what click searches.
        my = home.getSupportFragmentManager().findFragmentById(R.id.home_tab5).getView();
    }

    private Intent click(int id) {
        my.findViewById(id).performClick();
        // Yields null when the tap starts nothing, which the no-profile test depends on.
        return nextStarted(home);
    }

    @Test
    public void showsTheDoctorAndOpensItsScreensAndTheButtonsLinks() {
        // The four profile lines are joined and compared at once, so a failure shows them all
        // together.
        assertEquals("王医生\n主治医师\n产科\n北京妇产医院", text(my, R.id.tv_me_name) + "\n" + text(my, R.id.tv_me_title)
                + "\n" + text(my, R.id.tv_me_department) + "\n" + text(my, R.id.tv_me_hospital));
        assertEquals(DoctorInfoActivity.class.getName(), click(R.id.ll_me_userinfo).getComponent().getClassName());
        assertEquals(UserSettingActivity.class.getName(), click(R.id.ll_me_setting).getComponent().getClassName());
        Intent wallet = click(R.id.ll_me_wallet);
        assertEquals(BankMyActivity.class.getName(), wallet.getComponent().getClassName());
        // The wallet gets the balance from the loaded profile as the money extra.
        assertEquals("1280.00", wallet.getStringExtra("money"));

        ListView buttons = my.findViewById(R.id.nlv_userhome_web);
        // Button rows: 0 opens work times, 1 the help page in WebActivity with its title and URL,
        // and 2 to 5 the four screens listed below, in order.
        buttons.performItemClick(null, 0, 0);
        assertEquals(DoctorWorkTimeActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        buttons.performItemClick(null, 1, 1);
        Intent web = nextStarted(home);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("帮助中心 http://help.example/doctor", web.getStringExtra("title") + " " + web.getStringExtra("url"));
        Class<?>[] screens = {LiveLoginActivity.class, LivingHomeActivity.class, ReferralListActivity.class, DatumnAuditListActivity.class};
        for (int i = 0; i < screens.length; i++) {
            buttons.performItemClick(null, i + 2, i + 2);
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }
    }

    @Test
    public void avatarChosenAndCroppedIsUploadedThenSavedWithTheIntroduction() throws Exception {
        DoctorAvatarActivity avatar = launch(DoctorAvatarActivity.class, click(R.id.ll_me_avatarandinc));
        assertEquals("产科主治医师", text(avatar, R.id.edt_doctorinfo_intr));
        avatar.findViewById(R.id.riv_doctorinfo_avatar).performClick();
        // A gallery picture is chosen, then a red bitmap is handed back as the crop result.
        chooseFromAlbum(avatar, inGallery());
        crop(avatar, bitmap(Color.RED));
        await(() -> "头像上传成功！".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) avatar.findViewById(R.id.edt_doctorinfo_intr)).setText("擅长高危妊娠");
        answered("UserDoctor/setAvatarOrIntr", () -> avatar.findViewById(R.id.tv_tabbar_ok).performClick());
        // saved returns doctor 1's fields joined by spaces: the avatar's object name, then the
        // introduction.
        String[] saved = saved("1", "avatar", "introduce").split(" ");
        assertEquals("擅长高危妊娠", saved[1]);
        // The object that the profile names is the cropped picture, the media store's second.
        File cropped = new File(Environment.getExternalStorageDirectory(), "Pictures/2.jpg");
        // The stored object at BUCKET plus the saved name must match the cropped file byte for
        // byte, so the upload sent the crop and not the gallery picture.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), fetch(BUCKET + saved[0]));
    }

    @Test
    public void qrCardShowsTheDoctorsCodeAndSharesIt() {
        my.findViewById(R.id.iv_me_qrcode).performClick();
        // Idling lets the card's fragment commit before it is looked up by the tag qrcode.
        idle();
        View card = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("qrcode")).getView();
        assertEquals("王医生 主治医师 北京妇产医院", text(card, R.id.tv_qrcode_name) + " " + text(card, R.id.tv_qrcode_title)
                + " " + text(card, R.id.tv_qrcode_hospital));
        ImageView code = card.findViewById(R.id.iv_qrcode);
        // The code image is drawn after the card opens, so it is awaited.
        await(() -> code.getDrawable() != null);

        card.findViewById(R.id.ll_qrcode_share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the first item on the share board must end with the 分享成功 toast.
        shadowOf(board).clickOnItem(0);
        await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutTheProfileTheWalletTakesItsBalanceFromTheBillsAndTheAvatarOpensNothing() {
        // The profile route now answers with an error, and the home screen is launched again, so
        // the tab has no profile.
        backend.route("UserDoctor/refreshUserInfo", call -> Backend.Reply.error("服务器维护中"));
        backend.calls.clear();
        home = launch(HomeActivity.class);
        awaitCall("UserDoctor/refreshUserInfo");
        my = home.getSupportFragmentManager().findFragmentById(R.id.home_tab5).getView();
        // With no profile, the avatar row starts nothing.
        assertNull(click(R.id.ll_me_avatarandinc));
        BankMyActivity wallet = launch(BankMyActivity.class, click(R.id.ll_me_wallet));
        awaitCall("UserDoctorMoney/getList");
        // The wallet then loads the bills and shows their balance, ￥1280.00, the same amount the
        // profile's extra gave in the first test.
        assertEquals("￥1280.00", text(wallet, R.id.tv_bank_my_money));
    }

    @Test
    public void aPictureNotUploadedLeavesTheSavedAvatarAsItWas() {
        DoctorAvatarActivity avatar = launch(DoctorAvatarActivity.class, click(R.id.ll_me_avatarandinc));
        // The avatar as it was before any change, read from the doctor extra.
        String before = ((MyBean) avatar.getIntent().getSerializableExtra("doctor")).getAvatar();
        // A cropped picture the full storage cannot take, then a tap on the avatar with no picture chosen.
        avatar.findViewById(R.id.riv_doctorinfo_avatar).performClick();
        chooseFromAlbum(avatar, inGallery());
        // With MediaProvider.full set, the store cannot take the cropped picture, so nothing is
        // uploaded.
        MediaProvider.full = true;
        crop(avatar, bitmap(Color.RED));
        avatar.findViewById(R.id.riv_doctorinfo_avatar).performClick();
        answered("UserDoctor/setAvatarOrIntr", () -> avatar.findViewById(R.id.tv_tabbar_ok).performClick());
        // The save must leave doctor 1's stored avatar exactly as it was.
        assertEquals(before, saved("1", "avatar"));
    }

    @Test
    public void qrCardComesBackWithTheDoctorWhenItsScreenIsMadeAgain() {
        backend.calls.clear();
        // A second home screen built through a controller so it can be recreated; the cleared
        // calls let the awaited profile load be its own.
        ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class).setup();
        awaitCall("UserDoctor/refreshUserInfo");
        again.get().getSupportFragmentManager().findFragmentById(R.id.home_tab5).getView()
                .findViewById(R.id.iv_me_qrcode).performClick();
        idle();
        again.recreate();
        idle();
        // After recreate and an idle, the restored qrcode card must still show the doctor's name,
        // title and hospital.
        View card = ((DialogFragment) again.get().getSupportFragmentManager().findFragmentByTag("qrcode")).getView();
        assertEquals("王医生 主治医师 北京妇产医院", text(card, R.id.tv_qrcode_name) + " " + text(card, R.id.tv_qrcode_title)
                + " " + text(card, R.id.tv_qrcode_hospital));
    }
}
