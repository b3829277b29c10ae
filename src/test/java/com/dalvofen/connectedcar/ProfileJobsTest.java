/*
 * Robolectric tests that drive the app's profile-side screens against the test backend inherited
 * from AppTestBase. Each test signs a phone number in through home, seeds data with backend calls,
 * then clicks through tabs, dialogs and started screens and checks toasts, visible texts, intent
 * extras and what the server returns. open and started take the next started intent, so a click
 * that starts a screen is followed by one of them before the next click. Gallery and camera picks
 * skip PictureSelector's own screen by handing a LocalMedia straight to its static result
 * listener. call reads the backend over HTTP with the user's own token, so server-side state can
 * be checked apart from the UI.
 */
package com.dalvofen.connectedcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.model.UserModel;
import com.dalvofen.connectedcar.ui.activity.AskPriceCreateActivity;
import com.dalvofen.connectedcar.ui.activity.AskPriceDetailsActivity;
import com.dalvofen.connectedcar.ui.activity.AskPriceRecordActivity;
import com.dalvofen.connectedcar.ui.activity.InviteListActivity;
import com.dalvofen.connectedcar.ui.activity.PreviewImageActivity;
import com.dalvofen.connectedcar.ui.activity.SubscribeFailActivity;
import com.dalvofen.connectedcar.utils.MD5Util;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.bar.TitleBar;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Messages, profile, identity, store certification, assets, invites and bank cards. */
public class ProfileJobsTest extends AppTestBase {

    @Test
    public void messagesOpenTheirEnquiryOrAppointmentAndAreMarkedRead() {
        // Grants the location permissions before signing in, so the home screen does not stop on a
        // permission request.
        Activity home = home("13830000001");
        String askPrice = enquire("13830000001");
        // One quote plus a failed appointment outcome gives this user exactly two messages, the
        // count the wait below expects.
        String quote = backend.addQuote(askPrice, "s1", 290000, "送保养");
        backend.setAppointmentOutcome(quote, false, 0, "价格太高");

        tab(home, R.id.home_message);
        RecyclerView list = home.findViewById(R.id.message_recycler_view);
        // Both messages must start unread; the later checks rely on the unread marks changing one
        // at a time.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && unread(list, 0) && unread(list, 1));
        assertTrue(visibleTexts(list).containsAll(List.of("购车失败", "询价回复")));
        // Row 0 is the failed-purchase message, which opens SubscribeFailActivity with the quote's
        // id rather than the enquiry's.
        clickRow(list, 0);
        assertEquals(quote, started(SubscribeFailActivity.class).getStringExtra("id"));
        waitFor(() -> !unread(list, 0) && unread(list, 1));    // the screen marks the opened one read
        // Keeps the adapter's current list so that a reload can be told apart by reference, not by
        // content.
        List<?> opened = data(list);
        // Leaving and returning to the tab reloads from the server, so the unread marks after it
        // come from the server's state, not the screen's.
        reload(home, R.id.home_message);
        waitFor(() -> data(list) != opened && unread(list, 1)); // so did the server
        ((TitleBar) ((ViewGroup) list.getParent().getParent()).getChildAt(0)).getRightView().performClick();
        clickInDialog(RuntimeEnvironment.getApplication().getString(R.string.common_confirm));
        waitFor(() -> !unread(list, 1));                       // the answer: the screen marks all read
        List<?> marked = data(list);
        reload(home, R.id.home_message);
        // The count check guards against a reload that dropped a message while still showing none
        // unread.
        waitFor(() -> data(list) != marked && list.getAdapter().getItemCount() == 2 && !unread(list, 1));
        // Row 1 is the enquiry-reply message, which opens the enquiry details with the enquiry's
        // id.
        clickRow(list, 1);
        assertEquals(askPrice, started(AskPriceDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void messagePagesStayWhenMoreFailsAndWhenTheTabReturns() {
        Activity home = home("13830002201");
        String askPrice = enquire("13830002201");
        // Eleven quotes give eleven messages: a full first page of ten and a second page of one.
        for (int i = 0; i < 11; i++) backend.addQuote(askPrice, "s1", 290000 + i, "");
        tab(home, R.id.home_message);
        RecyclerView list = home.findViewById(R.id.message_recycler_view);
        SmartRefreshLayout refresh = home.findViewById(R.id.sl_message_refresh);
        waitFor(() -> data(list).size() == 10);
        // Makes the next request for this path fail, so the first load-more gets an error.
        backend.failNext("/api/System/Message/GetUserMessagePageList");
        // autoLoadMore returns true only when it starts a load; here it starts the load that
        // fails.
        assertTrue(refresh.autoLoadMore());
        waitFor(refresh::autoLoadMore);                         // the failed page is asked again
        waitFor(() -> data(list).size() == 11);
        assertTrue(refresh.autoLoadMore());                      // the next page is empty: no more data
        // mLoading is read by reflection because the layout gives no public getter for it; false
        // means the empty page's load has ended.
        waitFor(() -> !ReflectionHelpers.<Boolean>getField(refresh, "mLoading"));
        List<?> loaded = data(list);
        reload(home, R.id.home_message);
        // After the tab returns, the list is back to its first ten rows, not the eleven it held.
        waitFor(() -> data(list) != loaded && data(list).size() == 10);
        // Paging works again after the return, so the earlier end of data does not carry over to
        // the reloaded list.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> data(list).size() == 11);
    }

    @Test
    public void profileShowsTheSummaryAndSavesAvatarAndNickname() throws Exception {
        Activity home = home("13830000002");
        tab(home, R.id.home_me);
        TextView name = home.findViewById(R.id.tv_name);
        // With no nickname set, the name shows the phone number with its middle four digits
        // masked: 13830000002 becomes 138****0002.
        waitFor(() -> name.getText().toString().equals("138****0002"));
        Activity data = open(home, R.id.ll_data_setting);
        data.findViewById(R.id.fl_person_data_head).performClick();
        clickInDialog("从相册选择");
        // Cleared just before the pick so that the next toast read is the save's result.
        ShadowToast.reset();
        pick(image("avatar.png"));
        assertEquals("修改成功", latestToast());
        // Reads the saved avatar from the server itself; the address must point into the backend's
        // file store.
        assertTrue(user("13830000002", "/api/Business/User/GetTwoNetUserInfo?").get("F_HeadIcon").getAsString()
                .startsWith(backend.getUrl() + "/files/"));

        Activity nick = open(data, R.id.sb_person_data_name);
        TitleBar bar = nick.findViewById(R.id.title_bar);
        // An empty nickname is refused on the screen, before any request is sent.
        assertEquals("昵称不可为空", toastOf(bar.getRightView()));
        // The ampersand checks that the nickname reaches the server whole and comes back
        // unchanged.
        type(nick, R.id.et_nick_name, "小王&小李");
        bar.getRightView().performClick();
        // The nickname screen finishes itself once the save has answered.
        waitFor(nick::isFinishing);
        assertEquals("修改成功", latestToast());
        reload(home, R.id.home_me);
        waitFor(() -> name.getText().toString().equals("小王&小李"));
    }

    @Test
    public void identityIsReadFromBothSidesOfTheCardAndSubmitted() throws Exception {
        Activity data = personalData(home("13830000003"));
        // Waits for the personal data screen's certification state to read 无 before opening the
        // identity form.
        waitFor(() -> texts(data).contains("无"));
        Activity person = open(data, R.id.sb_person_data_certification);
        // Committing before both sides are read and uploaded is refused.
        assertEquals("请先拍照上传完成实名认证", toastOf(person.findViewById(R.id.btn_cetification_commit)));
        person.findViewById(R.id.select_front).performClick();
        clickInDialog("从相册选择");
        pick(image("unreadable.jpg")); // nothing recognised: the error is shown and the wait dialog closes
        waitFor(() -> latestToast().startsWith("无法识别图片"));
        // The wait dialog must be closed after the failed recognition, not left over the form.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        person.findViewById(R.id.select_front).performClick();
        // This time the front is taken with the camera; the started camera intent names the file
        // the photo must be written to.
        clickInDialog("拍照");
        Intent camera = nextStarted();
        String front = camera.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH);
        // The camera screen never runs, so the test writes the photo file itself.
        Files.write(new File(front).toPath(), new byte[]{1});
        // Registers the recognition result for that file path before the result is delivered.
        OCR.putResult(front, IDCardResult.front("张三", "130102199001011234"));
        // Delivers the camera's answer as if the camera screen had finished; the content type
        // tells the form which side it is.
        shadowOf(person).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT));
        String back = image("back-side.jpg");
        OCR.putResult(back, IDCardResult.back("20150101", "20350101"));
        pickSide(person, R.id.select_back, back);
        // The card's dates arrive as 20150101 and 20350101 and are shown as 2015-01-01 至
        // 2035-01-01.
        waitFor(() -> texts(person).containsAll(List.of("张三", "130102199001011234", "2015-01-01 至 2035-01-01")));
        // the uploads of both sides have answered
        waitFor(() -> ReflectionHelpers.getField(person, "mFrontImg") != null && ReflectionHelpers.getField(person, "mBackImg") != null);
        // With both sides read and uploaded the commit succeeds and closes the form.
        assertEquals("提交成功，请等待审核", toastOf(person.findViewById(R.id.btn_cetification_commit)));
        assertTrue(person.isFinishing());
    }

    @Test
    public void identityWaitsForTheCardUploadsAndTakesALongTermCard() throws Exception {
        Activity data = personalData(home("13830000013"));
        waitFor(() -> texts(data).contains("无"));
        Activity person = open(data, R.id.sb_person_data_certification);
        String front = image("front.jpg"), back = image("long-term.jpg"), newBack = image("new-back.jpg");
        OCR.putResult(front, IDCardResult.front("李四", "130102198501011234"));
        // A third result lets the back be replaced later with a different, also long-term card.
        OCR.putResult(back, IDCardResult.back("20150101", "长期"));   // a card that never expires
        OCR.putResult(newBack, IDCardResult.back("20200101", "长期"));
        pickSide(person, R.id.select_front, front);
        pickSide(person, R.id.select_back, back);
        // A long-term card shows 长期 as its end instead of a date.
        waitFor(() -> texts(person).containsAll(List.of("李四", "2015-01-01 至 长期"))
                && ReflectionHelpers.getField(person, "mFrontImg") != null && ReflectionHelpers.getField(person, "mBackImg") != null);
        // Inside this block the new back picture is read, but its upload has not answered, so
        // mBackImg stays empty.
        synchronized (backend) {   // a slow server: the upload of a new picture of the back has not answered
            pickSide(person, R.id.select_back, newBack);
            waitFor(() -> texts(person).contains("2020-01-01 至 长期"));
            // A back image uploaded earlier does not count once the back has been picked again.
            assertEquals("请先拍照上传完成实名认证", toastOf(person.findViewById(R.id.btn_cetification_commit)));
        }
        // The replacement upload answers once the block releases the backend's lock.
        waitFor(() -> ReflectionHelpers.getField(person, "mBackImg") != null);
        assertEquals("提交成功，请等待审核", toastOf(person.findViewById(R.id.btn_cetification_commit)));
    }

    @Test
    public void storeIsCertifiedResubmittedAfterRejectionAndShownWhenApproved() throws Exception {
        String phone = "13830000004";
        Activity home = home(phone);
        tab(home, R.id.home_me);
        waitFor(() -> texts(home).contains("138****0004"));
        Activity apply = open(home, R.id.ll_my_store);
        type(apply, R.id.et_store_name, "奥德车行");
        type(apply, R.id.et_store_address, "长安区中山东路1号");
        // The invite code is the user's own, read straight from the server's invite record.
        type(apply, R.id.et_invite_code, user(phone, "/api/Business/User/GetInviteRecording?pageIndex=1&pageSize=1&")
                .get("F_InviteCode").getAsString());
        // The first row of the area screen is picked; the form then shows it as 河北省 石家庄市.
        clickRow(open(apply, R.id.sb_select_area).findViewById(R.id.rv_city), 0);
        assertTrue(texts(apply).contains("河北省 石家庄市"));
        // Commit is refused before any photo is chosen.
        assertEquals("请上传照片后提交", toastOf(apply.findViewById(R.id.btn_store_cetification_commit)));
        submitWithPhotos(apply, "请上传照片后提交");

        Activity data = personalData(home);
        waitFor(() -> texts(data).contains("审核中"));
        // While the review is pending, the store certification entry shows a toast instead of the
        // form.
        assertEquals("正在审核中，请等待审核通过后查看", toastOf(data.findViewById(R.id.sb_person_data_shop_certification)));

        // Rejects the store on the server with a reason the app must show.
        backend.reviewShop(phone, false, "照片不清晰");
        Activity dataAfterRejection = personalData(home);
        waitFor(() -> texts(dataAfterRejection).contains("认证失败"));
        Activity retry = open(dataAfterRejection, R.id.sb_person_data_shop_certification);
        waitFor(() -> texts(retry).contains("您的审核未通过，原因：【 照片不清晰 】，请重新提交店面认证信息"));
        // The rejected form comes back filled in; its area now reads 河北省石家庄市, without the space.
        assertTrue(texts(retry).containsAll(List.of("奥德车行", "河北省石家庄市")));
        // On a resubmission the refusal text asks for photos to be uploaded again.
        assertEquals("请重新上传照片后提交", toastOf(retry.findViewById(R.id.btn_store_cetification_commit)));
        submitWithPhotos(retry, "请重新上传照片后提交");

        // Approves the store so that the me tab and the store screen show it.
        backend.reviewShop(phone, true, "");
        reload(home, R.id.home_me);
        waitFor(() -> texts(home).contains("奥德车行"));
        Activity pass = open(home, R.id.ll_my_store);
        waitFor(() -> texts(pass).containsAll(List.of("奥德车行", "河北省石家庄市", "长安区中山东路1号")));
        // Tapping the store photo opens the preview with the photo's backend address.
        pass.findViewById(R.id.store_img).performClick();
        Intent preview = started(PreviewImageActivity.class);
        assertTrue(preview.getStringExtra("url").startsWith(backend.getUrl() + "/files/"));
        follow(preview);
    }

    /** Submits once both photos' uploads have answered: a photo whose upload failed or has not answered is asked for. */
    private static void submitWithPhotos(Activity form, String askForPhotos) throws Exception {
        // Both photos must have upload answers that are addresses before the commit succeeds.
        View commit = form.findViewById(R.id.btn_store_cetification_commit);
        choose(form.findViewById(R.id.add_store_img), "store.jpg");
        // Waits for the store photo's upload so the later failure affects only the license photo.
        waitFor(() -> uploaded(form, "storePath"));
        backend.failNext("/common/image/upload");
        ShadowToast.reset();
        choose(form.findViewById(R.id.add_license_img), "license.jpg");
        // The failed upload's error text, which starts with its status code, is shown as a toast.
        assertTrue(latestToast().startsWith("503"));   // the failed upload is shown
        // A license photo whose upload failed leaves the form without it, so the commit still asks
        // for photos.
        assertEquals(askForPhotos, toastOf(commit));
        synchronized (backend) {   // a slow server: the upload has not answered
            choose(form.findViewById(R.id.add_license_img), "license.jpg");
            // The license upload is pending while the lock is held, so the commit is refused
            // again.
            assertEquals(askForPhotos, toastOf(commit));
        }
        // the uploads' answers are the photos' addresses
        waitFor(() -> uploaded(form, "licensePath"));
        // Both photos now have addresses, so the form submits.
        assertEquals("提交成功", toastOf(commit));
    }

    private static boolean uploaded(Activity form, String path) {
        // The cast picks String.valueOf(Object), which turns a null field into "null", so an unset
        // path reads as not uploaded.
        return String.valueOf((Object) ReflectionHelpers.getField(form, path)).startsWith("http");
    }

    @Test
    public void assetsShowBalanceTotalsAndTheChosenMonthsLog() {
        String phone = "13830000005";
        Activity home = home(phone);
        // Only the letters are pattern fields; 10:00:00 is written out as it stands, so every
        // record gets that time of day.
        DateTimeFormatter time = DateTimeFormatter.ofPattern("yyyy-MM-dd 10:00:00");
        // Records are dated on the first of each month, so this month's and last month's entries
        // fall in different months.
        LocalDate thisMonth = LocalDate.now().withDayOfMonth(1);
        LocalDate lastMonth = thisMonth.minusMonths(1);
        // Amounts are in cents: 5000 is 50.00, 12345 is 123.45 and -2000 is -20.00.
        backend.addAsset(phone, 5000, "成交奖励", lastMonth.format(time));
        backend.addAsset(phone, 12345, "询价佣金", thisMonth.format(time));
        backend.addAsset(phone, -2000, "提现", thisMonth.format(time));
        tab(home, R.id.home_me);
        Activity assets = open(home, R.id.ll_my_property);
        // Balance is 50.00 + 123.45 - 20.00 = 153.45; total income is 50.00 + 123.45 = 173.45;
        // this month's income counts only 123.45, as the withdrawal is not income.
        waitFor(() -> texts(assets).containsAll(List.of("153.45", "累计收入173.45元", "累计提现20.00元",
                "收入 ¥ 123.45元", "+123.45", "询价佣金", "-20.00", "提现")));
        // Opens the month dialog; its pickers are set to last month and confirmed.
        assets.findViewById(R.id.cv_month).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) dialog.findViewById(R.id.np_date_year)).setValue(lastMonth.getYear());
        ((NumberPicker) dialog.findViewById(R.id.np_date_month)).setValue(lastMonth.getMonthValue());
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        waitFor(() -> texts(assets).containsAll(List.of("收入 ¥ 50.00元", "+50.00", "成交奖励")));
        // The log is replaced, not added to, once another month is chosen.
        assertTrue(!texts(assets).contains("询价佣金"));
    }

    @Test
    public void invitesShowTheCodeCopyItAndListTheInvitees() throws Exception {
        Activity home = home("13830000006");
        tab(home, R.id.home_me);
        home.findViewById(R.id.ll_invite_persion).performClick();
        Activity record;
        // The copy button is tried while the backend's lock is held, before the code has come
        // back.
        synchronized (backend) {   // a slow server: the code has not come yet
            record = follow(nextStarted());
            assertEquals("暂无邀请码，无法复制", toastOf(record.findViewById(R.id.tv_copy_code)));
        }
        TextView code = record.findViewById(R.id.tv_invite_code);
        // The code is shown once it has come, as six digits.
        waitFor(() -> code.getText().toString().matches("\\d{6}"));
        assertEquals("复制成功", toastOf(record.findViewById(R.id.tv_copy_code)));
        ClipboardManager clipboard = record.getSystemService(ClipboardManager.class);
        // The clipboard holds exactly the shown code.
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        for (int i = 10; i <= 20; i++) {   // 11 people register with the code
            // Builds 13830006110 up to 13830006120, each an 11-digit number.
            String phone = "138300061" + i;
            // Each registration first asks for an SMS code, then registers with it and the shown
            // invite code.
            call("/api/Business/User/SendVerifiedCode?template=3&account=" + phone, null);
            call("/api/Business/User/RegisterUser?account=" + phone + "&pwd=" + MD5Util.getMD5Code(PASSWORD)
                    + "&smsCode=" + backend.lastSmsCode(phone) + "&F_InviteCode=" + code.getText(), null);
        }
        Activity all = open(record, R.id.tv_view_more);
        RecyclerView rows = all.findViewById(R.id.recycler_view);
        // The full list shows ten invitees on its first page.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // The newest invitee, 13830006120, comes first.
        assertTrue(visibleTexts(row(rows, 0)).contains("13830006120"));
        ((SmartRefreshLayout) all.findViewById(R.id.sl_refresh)).autoLoadMore();
        waitFor(() -> rows.getAdapter().getItemCount() == 11);
        // The eleventh row comes from the second page: the oldest invitee, 13830006110.
        assertTrue(visibleTexts(row(rows, 10)).contains("13830006110"));

        RecyclerView first = open(home, R.id.ll_invite_persion).findViewById(R.id.invite_record_recycler_view);
        // The invite record screen shows a short list of five: 13830006120 down to 13830006116,
        // the last at row 4.
        waitFor(() -> first.getAdapter().getItemCount() == 5);
        assertTrue(visibleTexts(row(first, 4)).contains("13830006116"));
    }

    @Test
    public void inviteListStopsLoadingWhenTheServerRefuses() {
        home("13830000008");
        MyActivity all = launch(InviteListActivity.class);
        SmartRefreshLayout layout = all.findViewById(R.id.sl_refresh);
        // Changes the app's stored user id, so the server refuses the list requests.
        UserModel user = all.getUserModel();
        String id = user.getUserId();
        user.setUserId("unknown");   // the server answers 用户不存在
        // The load-more starts against the refused user id.
        assertTrue(layout.autoLoadMore());
        waitFor(layout::autoRefresh);   // the load-more has finished; a pull refreshes
        // Restores the real id, so the pull-to-refresh that was started loads normally.
        user.setUserId(id);
        waitFor(layout::autoRefresh);   // the refresh has finished too
    }

    @Test
    public void bankCardsAreListedAndTheBankIsFoundFromTheNumber() {
        Activity home = home("13830000007");
        tab(home, R.id.home_me);
        RecyclerView list = open(home, R.id.ll_card_manager).findViewById(R.id.bank_card_manager_recycler_view);
        // The card list comes from the app itself; no card was added on the server.
        assertEquals(4, list.getAdapter().getItemCount());   // three cards and the add row
        // The delete button only shows a toast.
        assertEquals("点击了删除", toastOf(row(list, 0).findViewById(R.id.btnDelete)));
        // The add row is the last one; its add view opens the new-card form.
        Activity add = open(row(list, 3), R.id.tv_add_bank_card);
        ShadowToast.reset();
        // Typing the number alone fills in the bank and shows it as a toast.
        type(add, R.id.et_bank_card, "6222021234567890");
        assertEquals("中国工商银行", latestToast());
        assertEquals("中国工商银行", ((TextView) add.findViewById(R.id.et_bank)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** Grants HomeActivity's location permissions, then logs in. */
    private static Activity home(String phone) {
        // Granted on the application, so every screen started later has them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return signIn(phone);
    }

    /** Sends an enquiry from AskPriceCreateActivity; returns its F_Id. */
    private static String enquire(String phone) {
        // The extras stand for a car already chosen, so the form skips the brand and model steps.
        Activity create = launch(AskPriceCreateActivity.class, new Intent().putExtra("car_brand", "奥迪")
                .putExtra("car_id", "b1").putExtra("car_model", "奥迪A4L").putExtra("car_model_id", "m11"));
        // The area screen is opened from the form and its first city row is picked.
        clickRow(open(create, R.id.sb_select_area).findViewById(R.id.rv_city), 0);
        type(create, R.id.et_enquiry_phone, "13912345678");
        type(create, R.id.et_enquiry_name, "李先生");
        create.findViewById(R.id.btn_commit).performClick();
        // A sent enquiry opens the enquiry records screen; that intent is taken here so it does
        // not confuse the next open.
        started(AskPriceRecordActivity.class);
        return backend.askPriceIds(phone).get(0);
    }

    private static void tab(Activity home, int item) {
        ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).setSelectedItemId(item);
        // The condition is always true, so this waits for nothing beyond what waitFor does before
        // its first check.
        waitFor(() -> true);
    }

    /** Leaving the tab and coming back resumes its fragment, which loads again. */
    private static void reload(Activity home, int item) {
        // Passes through the home tab, so that returning to the item resumes its fragment.
        tab(home, R.id.menu_home);
        tab(home, item);
    }

    private static Activity personalData(Activity home) {
        tab(home, R.id.home_me);
        return open(home, R.id.ll_data_setting);
    }

    /** Clicks the view and opens the screen the app starts. */
    private static Activity open(Object screen, int id) {
        // Accepts either an activity or a view, such as a list row, to search for the id in.
        View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
        view.performClick();
        // Launches the screen that the click started and returns it.
        return follow(nextStarted());
    }

    private static Intent started(Class<?> screen) {
        Intent intent = nextStarted();
        // Takes the next started intent and fails if it is for another screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static List<String> texts(Activity screen) {
        return visibleTexts(screen.getWindow().getDecorView());
    }

    private static String toastOf(View button) {
        // Reset first, so the toast read is the one this click showed, or none.
        ShadowToast.reset();
        button.performClick();
        return latestToast();
    }

    private static void clickInDialog(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the latest dialog for views whose text matches; the first match is clicked, and
        // an absent text throws.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls first so the row is laid out and bound; an unbound row has no view holder.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    private static boolean unread(RecyclerView list, int position) {
        // A row is unread while its new-message mark is visible.
        return row(list, position).findViewById(R.id.iv_new_message).getVisibility() == View.VISIBLE;
    }

    /** A picture on the device, as the gallery or the camera gives it. */
    private static String image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Writes a few bytes so that a file exists at the path; its content is never decoded.
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        return file.getPath();
    }

    /** PictureSelector's screen was started; it hands the chosen picture to the app's result listener. */
    private static void pick(String path) {
        // Checks that a PictureSelector screen was started; its intent is taken so the next
        // started intent is not this one.
        assertTrue(nextStarted().getComponent().getClassName().startsWith("com.luck.picture.lib.PictureSelector"));
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        // The listener gets a mutable list holding one picture, as the library would hand it.
        PictureSelectionConfig.listener.onResult(new ArrayList<>(List.of(media)));
    }

    /** Picks a side of the identity card from the gallery; PictureSelector ignores an opening within 800 ms of the last one. */
    private static void pickSide(Activity person, int side, String path) throws Exception {
        // Waits 850 ms, longer than the 800 ms during which a new opening is ignored.
        Thread.sleep(850);
        person.findViewById(side).performClick();
        clickInDialog("从相册选择");
        pick(path);
    }

    /** PictureSelector ignores an opening within 800 ms of the last one. */
    private static void choose(View button, String name) throws Exception {
        // Same 850 ms wait as pickSide, so two photo picks in a row both open.
        Thread.sleep(850);
        button.performClick();
        pick(image(name));
    }

    /** Asks the backend with the user's own login; the path ends in '?' or '&' and gets the user's F_Id. */
    private static JsonObject user(String phone, String path) throws Exception {
        // Logs in with the MD5 hash of the shared password, as the app sends it.
        JsonObject login = call("/token/login?username=" + phone + "&password=" + MD5Util.getMD5Code(PASSWORD), null);
        String id = login.getAsJsonObject("Data").get("F_Id").getAsString();
        // The user's id is appended to the given path, then the path is called with the login's
        // token.
        return call(path + "F_Id=" + id, login.get("Token").getAsString());
    }

    private static JsonObject call(String pathAndQuery, String token) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(backend.getUrl() + pathAndQuery).openConnection();
        // The token is sent as a bearer token; user passes the login's token, while a registration
        // call passes null.
        http.setRequestProperty("Authorization", "Bearer " + token);
        // The answer is read as UTF-8 and parsed as a single JSON object.
        try (Reader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
