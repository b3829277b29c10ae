/*
 * Robolectric tests that walk the account screens end to end against the test backend: the splash
 * ad and its routing, agreement links, phone-and-password login, registration with an SMS code,
 * password reset, the update prompt, and logging out by hand or when the server no longer knows
 * the token. Each test drives real views with clicks and typed text, follows the intents the app
 * starts, and checks toasts, dialogs and the user record stored in MMKV. Tests that change backend
 * settings restore them in finally blocks.
 */
package com.dalvofen.connectedcar;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.dalvofen.connectedcar.model.UserModel;
import com.dalvofen.connectedcar.ui.activity.ADWebActivity;
import com.dalvofen.connectedcar.ui.activity.BrowserActivity;
import com.dalvofen.connectedcar.ui.activity.HomeActivity;
import com.dalvofen.connectedcar.ui.activity.LoginActivity;
import com.dalvofen.connectedcar.ui.activity.LoginSelectActivity;
import com.dalvofen.connectedcar.ui.activity.PasswordForgetActivity;
import com.dalvofen.connectedcar.ui.activity.PersonalDataActivity;
import com.dalvofen.connectedcar.ui.activity.RegisterActivity;
import com.dalvofen.connectedcar.ui.activity.SplashActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

/** Account jobs: start, agreement, log in, register, reset a password, update prompt, log out. */
public class AccountJobsTest extends AppTestBase {

    /**
     * Bytes given to backend.setSplashAd as the ad image in the splash test.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    @Before
    public void grantLocation() {
        // Granted before every test, so code that checks fine or coarse location finds both
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    @Test
    public void startShowsTheAdAndGoesHomeOnceLoggedIn() {
        // The last argument pairs with the countdown check below, which accepts a remaining value
        // from 1 to 5 in front of the skip label.
        backend.setSplashAd(PNG, "http://127.0.0.1/ad.html", 5);
        try {
            signIn("13800000011");
            // first start downloads the ad; the skip button goes on
            ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
            TextView countDown = first.get().findViewById(R.id.tv_count_down);
            // The countdown must be visible and counting before the ad image is checked.
            waitFor(() -> countDown.getVisibility() == View.VISIBLE && countDown.getText().toString().matches("[1-5] 跳转"));
            ImageView image = first.get().findViewById(R.id.iv_bg);
            waitFor(() -> image.getDrawable() != null);
            // Tapping the countdown skips the ad, and a signed-in user goes straight to
            // HomeActivity.
            countDown.performClick();
            assertStarted(HomeActivity.class, nextStarted());
            first.pause().stop().destroy(); // as the system does with a finished screen (ends its countdown)
            // next start shows the cached ad; tapping it opens the ad page, leaving it goes home
            ActivityController<SplashActivity> second = Robolectric.buildActivity(SplashActivity.class).setup();
            waitFor(() -> second.get().findViewById(R.id.tv_count_down).getVisibility() == View.VISIBLE);
            // Tapping the ad image must start ADWebActivity, which is then checked to load the URL
            // given to the backend.
            second.get().findViewById(R.id.iv_bg).performClick();
            second.pause().stop().destroy();
            Intent ad = nextStarted();
            assertStarted(ADWebActivity.class, ad);
            Activity web = follow(ad);
            assertEquals("http://127.0.0.1/ad.html", shadowOf((WebView) web.findViewById(R.id.wv_browser_view)).getLastLoadedUrl());
            web.finish(); // what back does on a device (Robolectric's onBackPressed skips finish() overrides)
            // Leaving the ad page ends on HomeActivity, the same destination as skipping.
            assertStarted(HomeActivity.class, nextStarted());
        } finally {
            // Null data and 0 put the backend back to having no splash ad, so other tests start
            // without one.
            backend.setSplashAd(null, null, 0);
        }
    }

    @Test
    public void agreementLinksOpenTheDocumentsAndConfirmGoesOn() {
        launch(SplashActivity.class);
        Intent select = nextStarted();
        // The stored value must exist before the register button opens the dialog that shows the
        // links.
        waitFor(() -> MMKV.defaultMMKV().decodeString("car_agreement") != null); // the splash's getParam answer
        assertStarted(LoginSelectActivity.class, select);
        Activity loginSelect = follow(select);
        loginSelect.findViewById(R.id.btn_register_jump).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.tv_message_message);
        // The dialog message carries clickable spans: the first opens the user agreement and the
        // second the privacy policy, both under the backend's /files path.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        links[0].onClick(message);
        Intent agreement = nextStarted();
        assertStarted(BrowserActivity.class, agreement);
        // Checks that BrowserActivity actually loads the URL in its WebView, not just that it
        // receives it.
        assertEquals(backend.getUrl() + "/files/agreement.html",
                shadowOf((WebView) follow(agreement).findViewById(R.id.wv_browser_view)).getLastLoadedUrl());
        links[1].onClick(message);
        // For the second link only the url extra is checked.
        assertEquals(backend.getUrl() + "/files/privacy.html", nextStarted().getStringExtra("url"));
        // Confirm in the same dialog goes on to registration.
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        assertStarted(RegisterActivity.class, nextStarted());
    }

    @Test
    public void logInWithPhoneAndPassword() throws InterruptedException {
        String phone = "13800000031";
        backend.addUser(phone, PASSWORD);
        launch(SplashActivity.class); // loads the phone regex
        // Waits until the phone pattern is in MMKV before reaching the login form.
        waitFor(() -> MMKV.defaultMMKV().decodeString("phone_regex") != null);
        follow(nextStarted()).findViewById(R.id.btn_login_jump).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        Activity login = follow(nextStarted());
        // Differs from the registered number in its second digit and must be rejected by the phone
        // check without a server answer.
        type(login, R.id.et_login_phone, "12800000031");
        type(login, R.id.et_login_password, PASSWORD);
        login.findViewById(R.id.btn_login_commit).performClick();
        assertEquals(login.getString(R.string.common_phone_input_error), latestToast());
        // 1100 ms exceeds SingleClick's 1000 ms default interval, so the next tap on the commit
        // button is not dropped.
        Thread.sleep(1100); // @SingleClick
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, "wrong1");
        login.findViewById(R.id.btn_login_commit).performClick();
        // The server answers asynchronously, so the test waits for a second toast before reading
        // it.
        waitFor(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("账号或密码错误", latestToast());
        Thread.sleep(1100);
        type(login, R.id.et_login_password, PASSWORD);
        login.findViewById(R.id.btn_login_commit).performClick();
        assertStarted(HomeActivity.class, nextStarted());
        // The stored user record must now contain the phone number.
        assertTrue(userData().contains(phone));
    }

    @Test
    public void registerWithSmsCodeThenLogsIn() {
        String phone = "13800000041";
        Activity register = launch(RegisterActivity.class);
        type(register, R.id.et_register_phone, phone);
        View getCode = register.findViewById(R.id.cv_register_countdown);
        getCode.performClick();
        assertEquals("验证码已发送", latestToast());
        // After the code is sent, the countdown button is disabled.
        assertFalse(getCode.isEnabled());
        type(register, R.id.et_register_password, "123456");
        register.findViewById(R.id.btn_register_commit).performClick();
        // Each commit fixes one problem, which pins the order of the checks: code first, then the
        // agreement box, then the password format.
        assertEquals("请输入验证码", latestToast());
        type(register, R.id.et_register_code, backend.lastSmsCode(phone));
        register.findViewById(R.id.btn_register_commit).performClick();
        assertEquals("请先阅读《有车互联用户协议》《隐私政策》", latestToast());
        ((CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(true);
        register.findViewById(R.id.btn_register_commit).performClick();
        // 123456 is digits only, so it fails the digit-and-letter rule that PASSWORD satisfies.
        assertEquals("密码应为6-10位数字字母组合", latestToast());
        type(register, R.id.et_register_password, PASSWORD);
        register.findViewById(R.id.btn_register_commit).performClick();
        assertStarted(HomeActivity.class, nextStarted());
        assertTrue(userData().contains(phone));
    }

    @Test
    public void registerSaysWhyTheLoginAfterItFailed() {
        String phone = "13800000042";
        Activity register = launch(RegisterActivity.class);
        type(register, R.id.et_register_phone, phone);
        register.findViewById(R.id.cv_register_countdown).performClick();
        assertEquals("验证码已发送", latestToast());
        type(register, R.id.et_register_code, backend.lastSmsCode(phone));
        type(register, R.id.et_register_password, PASSWORD);
        ((CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(true);
        // Registration itself succeeds, but the login call that follows fails once; the toast must
        // carry the 503 status and the screen must stay open.
        backend.failNext("/token/login");
        // Cleared so latestToast sees only the toast caused by this commit.
        ShadowToast.reset();
        register.findViewById(R.id.btn_register_commit).performClick();
        assertTrue(latestToast().startsWith("503"));
        assertFalse(register.isFinishing());
    }

    @Test
    public void resetForgottenPasswordThenLogInWithIt() {
        String phone = "13800000051";
        backend.addUser(phone, PASSWORD);
        Activity login = launch(LoginActivity.class);
        login.findViewById(R.id.tv_login_forget).performClick();
        Intent forgetIntent = nextStarted();
        assertStarted(PasswordForgetActivity.class, forgetIntent);
        Activity forget = follow(forgetIntent);
        type(forget, R.id.et_forget_phone, phone);
        forget.findViewById(R.id.cv_forget_countdown).performClick();
        assertEquals("验证码已发送", latestToast());
        type(forget, R.id.et_forget_code, backend.lastSmsCode(phone));
        type(forget, R.id.et_forget_password, "new456");
        type(forget, R.id.et_confirm_password, "new456");
        forget.findViewById(R.id.btn_forget_commit).performClick();
        // The reset screen finishes on success; only then is the toast checked.
        waitFor(forget::isFinishing);
        assertEquals("密码重置成功", latestToast());
        // The login screen opened at the start is still alive and is reused to log in with the new
        // password.
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, "new456");
        login.findViewById(R.id.btn_login_commit).performClick();
        assertStarted(HomeActivity.class, nextStarted());
    }

    @Test
    public void newerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
        byte[] apk = "apk".getBytes();
        // The backend advertises version 2 named 1.1.0, serving these bytes as the package.
        backend.setVersion(2, "1.1.0", false, apk);
        try {
            signIn("13800000061");
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog shows the name with a V prefix.
            assertEquals("V1.1.0", ((TextView) dialog.findViewById(R.id.tv_update_name)).getText().toString());
            assertEquals("修复Bug\n优化用户体验", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
            // Update downloads the package and then starts the installer directly.
            dialog.findViewById(R.id.tv_update_update).performClick();
            Intent install = nextStarted();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // the installer is another app: it reads the package through a content Uri it is granted
            assertEquals("content", install.getData().getScheme());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // left open: closing a ParcelFileDescriptor here needs java.io opened to Robolectric
            InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData());
            // The content Uri must resolve through the app's FileProvider to exactly the bytes the
            // backend served.
            assertArrayEquals(apk, in.readAllBytes());
        } finally {
            // Restores version 1.0.0 with an empty package so later sign-ins see no newer version.
            backend.setVersion(1, "1.0.0", false, new byte[0]);
        }
    }

    @Test
    public void logOutFromPersonalData() {
        Activity home = signIn("13800000071");
        home.findViewById(R.id.ll_data_setting).performClick();
        Intent personal = nextStarted();
        assertStarted(PersonalDataActivity.class, personal);
        // Logging out must start the login screen, finish home and clear the stored user.
        follow(personal).findViewById(R.id.btn_login_out).performClick();
        assertStarted(LoginActivity.class, nextStarted());
        assertTrue(home.isFinishing());
        assertNull(userData());
    }

    @Test
    public void tokenUnknownToTheServerForcesReLogin() throws Exception {
        Activity home = signIn("13800000081");
        // the session ends on the server (e.g. signed out elsewhere)
        HttpURLConnection out = (HttpURLConnection) new URL(backend.getUrl() + "/api/Business/User/UserLoginOut").openConnection();
        // The token comes from the stored user record, so the server ends exactly this session.
        out.setRequestProperty("Authorization", GsonUtils.fromJson(userData(), UserModel.class).getToken());
        assertEquals(200, out.getResponseCode());
        home.findViewById(R.id.ll_data_setting).performClick();
        follow(nextStarted());
        // Opening the personal data screen with the dead token must show a dialog; confirming it
        // leads to re-login.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertStarted(LoginActivity.class, nextStarted());
        assertTrue(home.isFinishing());
        assertNull(userData());
    }

    /**
     * setText fires text watchers as typing would, without key or IME events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void assertStarted(Class<?> expected, Intent intent) {
        // Compares the class name of the intent's component, so only explicit intents can pass.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    private static String userData() {
        // After a logout the record must read as null.
        return MMKV.mmkvWithID("user_data_id", MMKV.SINGLE_PROCESS_MODE, "user_data_key").decodeString("user_data");
    }
}
