/*
 * Drives the doctor login screens against the backend and checks the results through the backend's
 * recorded calls and state, the screens started next, toasts and the login saved by CookieUtil.
 * askCode is the shared first step. It launches the login screen, types a mobile, clears the
 * recorded calls and taps the code link, so later call checks count from that tap. The tests cover
 * a full login, a refused code or mobile, the code request's timeout policy, a saved login the
 * backend no longer accepts, and the agreement dialog before and after the screen is made again.
 */
package com.gr.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.gr.constant.Constant;
import com.gr.jiujiudoctor.DoctorLoginActivity;
import com.gr.jiujiudoctor.HomeActivity;
import com.gr.jiujiudoctor.R;
import com.gr.jiujiudoctor.WelcomeActivity;
import com.gr.model.api.UserDoctorAPI;
import com.gr.utils.CookieUtil;
import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 2, Log in: a code by SMS, login, the saved login and its cookie, the agreement texts. */
public class LoginJobTest extends JobTest {

    private DoctorLoginActivity askCode(String mobile) {
        DoctorLoginActivity login = launch(DoctorLoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_login_mobile)).setText(mobile);
        // Clearing before the tap means the User/getMobileCode awaited below, and any index into
        // calls, belong to this request and not to earlier screen loads.
        backend.calls.clear();
        login.findViewById(R.id.tv_login_getcode).performClick();
        awaitCall("User/getMobileCode");
        return login;
    }

    @Test
    public void codeThenLoginSavesTheDoctorOpensHomeAndSendsTheCookie() {
        DoctorLoginActivity login = askCode("13800000001");
        // The code link's text ending in 秒 shows the countdown has begun, so the code request has
        // been answered before the issued code is read.
        await(() -> text(login, R.id.tv_login_getcode).endsWith("秒"));
        // The issued code is read from the backend's state under codes, keyed by mobile, so the
        // test types exactly what the backend expects.
        String code = backend.state.getAsJsonObject("codes").get("13800000001").getAsString();
        ((EditText) login.findViewById(R.id.edt_login_code)).setText(code);
        login.findViewById(R.id.btn_login_confirm).performClick();
        awaitCall("User/login");
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("13800000001", CookieUtil.deSerialization(context).getMobile());
        // The IM login with the mobile and the IM password ends the login screen.
        await(login::isFinishing);

        // With the login saved, an API call made outside any screen must carry it; the calls are
        // cleared so index 0 is that call.
        backend.calls.clear();
        // The null arguments and the empty onSuccess are enough here, since only the request the
        // backend records is checked, not its reply.
        UserDoctorAPI.getApprovalStatus(context, new VolleyInterface(context, null, null) {
            @Override
            public void onSuccess(String result) {
            }
        });
        awaitCall("UserDoctor/getApprovalStatus");
        // The recorded line must be exactly the route followed by 1, the form the backend records
        // when the saved cookie reaches it.
        assertEquals("UserDoctor/getApprovalStatus 1", backend.calls.get(0));
    }

    @Test
    public void wrongCodeOrUnknownMobileKeepsTheScreenWithTheBackendsText() {
        DoctorLoginActivity login = askCode("13800000001");
        ((EditText) login.findViewById(R.id.edt_login_code)).setText("000000x");
        login.findViewById(R.id.btn_login_confirm).performClick();
        awaitCall("User/login");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // A second mobile the backend answers as unregistered; its refusal comes from the mobile,
        // whatever code is typed.
        DoctorLoginActivity stranger = askCode("13900000009");
        ((EditText) stranger.findViewById(R.id.edt_login_code)).setText("123456");
        stranger.findViewById(R.id.btn_login_confirm).performClick();
        awaitCall("User/login");
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        // A refused login must neither start a next screen nor leave a saved login behind.
        assertNull(nextStarted(stranger));
        assertNull(CookieUtil.deSerialization(context));
    }

    @Test
    public void aCodeRequestWaitsFifteenSecondsAndIsNotPostedAgain() {
        askCode("13800000001");
        // Read right after askCode, cookieRequest holds the code request, which the URL check
        // confirms.
        RetryPolicy policy = VolleyRequest.cookieRequest.getRetryPolicy();
        assertTrue(VolleyRequest.cookieRequest.getUrl().endsWith("User/getMobileCode"));
        // The timeout is 15 * 1000 = 15000 ms, and retry throwing TimeoutError at once means the
        // request is never sent a second time.
        assertEquals(15 * 1000, policy.getCurrentTimeout());
        assertThrows(TimeoutError.class, () -> policy.retry(new TimeoutError()));
    }

    @Test
    public void aLoginTheBackendNoLongerKnowsIsClearedAndTheLoginScreenOpens() throws Exception {
        login();
        // Changing doctor 1's auth_key in the backend makes the saved login stale, so the welcome
        // screen's approval check must clear it and open the login screen.
        backend.find("doctors", "id", "1").addProperty("auth_key", "changed");
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        awaitCall("UserDoctor/getApprovalStatus");
        assertNull(CookieUtil.deSerialization(context));
        assertEquals(DoctorLoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void termsLinkShowsTheBackendsAgreement() {
        DoctorLoginActivity login = launch(DoctorLoginActivity.class);
        login.findViewById(R.id.tv_login_clause).performClick();
        awaitCall("Agreement/getAgreement");
        // The agreement dialog is found by its fragment tag ddf, and its text must begin with the
        // backend's 服务条款.
        DialogFragment terms = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("ddf");
        assertTrue(text(terms.getView(), R.id.tv_concent_info).startsWith("服务条款"));
    }

    @Test
    public void termsStayWhenTheLoginScreenIsMadeAgain() {
        // Built through a controller instead of launch, because recreate is needed below.
        ActivityController<DoctorLoginActivity> login = Robolectric.buildActivity(DoctorLoginActivity.class).setup();
        login.get().findViewById(R.id.tv_login_clause).performClick();
        login.recreate();
        // Awaited rather than read at once, since the restored dialog may only get its text after
        // the new screen is set up.
        await(() -> text(((DialogFragment) login.get().getSupportFragmentManager().findFragmentByTag("ddf")).getView(),
                R.id.tv_concent_info).startsWith("服务条款"));
        // Not kept for the other tests, as a new process has none.
        Constant.TIMES_OF_SEVICE = null;
    }
}
