/*
 * Robolectric tests for the sales side of the app: sending enquiries, filtering and paging
 * enquiry, lead and appointment lists, booking quotes, and submitting a purchase invoice. Each
 * test signs a user in, seeds the test backend inherited from AppTestBase, and drives the screens
 * by clicks, typed text and direct calls to list listeners. The helpers lay each window out at
 * 1080 by 20000 pixels before reading it, so every list row is bound and visible to the text
 * checks. filter and loadMore wait on the adapter's data or the refresh layout's loading flag, and
 * the next click or check runs only after that wait.
 */
package com.dalvofen.connectedcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvofen.connectedcar.common.MyActivity;
import com.dalvofen.connectedcar.http.bean.SubscribeDetailsBean;
import com.dalvofen.connectedcar.ui.activity.AskPriceCreateActivity;
import com.dalvofen.connectedcar.ui.activity.AskPriceDetailsActivity;
import com.dalvofen.connectedcar.ui.activity.AskPriceRecordActivity;
import com.dalvofen.connectedcar.ui.activity.ClueCreateActivity;
import com.dalvofen.connectedcar.ui.activity.SubscribeCheckBillActivity;
import com.dalvofen.connectedcar.ui.activity.SubscribeFailActivity;
import com.dalvofen.connectedcar.ui.activity.SubscribeNotBillActivity;
import com.dalvofen.connectedcar.ui.activity.SubscribeSucceedActivity;
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Sales jobs: enquiries, leads, appointments, purchase invoice. */
public class SalesJobsTest extends AppTestBase {

    /**
     * Two more digits make an 11-digit phone per test, so no two tests share a user.
     */
    private static final String PHONE_PREFIX = "138200000";

    @Test
    public void createEnquiryChecksInOrderThenOpensRecords() {
        signIn(PHONE_PREFIX + "01");
        Activity bare = launch(AskPriceCreateActivity.class);
        // Without car extras the form asks for a brand before the model bar opens anything.
        assertEquals("请先选择汽车品牌", click(bare, R.id.sbar_car_model));
        Activity form = enquiryForm();
        // The commit checks run in order: phone format, then city, then contact name; each step
        // fixes one and sees the next refusal.
        type(form, R.id.et_enquiry_phone, "123");
        assertEquals(form.getString(R.string.common_phone_input_error), click(form, R.id.btn_commit));
        type(form, R.id.et_enquiry_phone, "13912345678");
        assertEquals("请选择购车城市", click(form, R.id.btn_commit));
        pickCity(form, R.id.sb_select_area);
        assertEquals("请输入联系人", click(form, R.id.btn_commit));
        type(form, R.id.et_enquiry_name, "张三");
        assertEquals("询价已提交", click(form, R.id.btn_commit));
        Activity records = follow(nextStarted());
        assertTrue(records instanceof AskPriceRecordActivity);
        // The new enquiry is the only row, shown as not yet answered.
        waitFor(() -> rows(records, R.id.enquiry_record_recycler_view).size() == 1);
        assertTrue(texts(records).containsAll(List.of("奥迪", "奥迪A4L", "未回复")));
    }

    @Test
    public void enquiryRecordsFilterAndBookAQuote() {
        Activity home = signIn(PHONE_PREFIX + "02");
        String id = enquire(PHONE_PREFIX + "02");
        backend.addQuote(id, "s1", 290000, "送保养");
        Activity records = open(home, R.id.ll_enquiry);
        waitFor(() -> texts(records).contains("已回复"));
        int list = R.id.enquiry_record_recycler_view;
        // The only enquiry has a quote, so filtering for unanswered ones leaves the list empty.
        filter(records, list, R.id.ll_select_status, "未回复");
        waitFor(() -> rows(records, list).isEmpty());
        filter(records, list, R.id.ll_select_status, "已回复");
        filter(records, list, R.id.ll_select_date, "最近7天");
        waitFor(() -> rows(records, list).size() == 1);
        // One answered enquiry: a refresh and an empty second page keep the single row.
        refreshAndPage(records, list, 1);
        rows(records, list).get(0).performClick();
        Activity details = follow(nextStarted());
        waitFor(() -> texts(details).contains("石家庄奥德4S店"));
        assertTrue(texts(details).containsAll(List.of("石家庄市", "张三", "奥迪A4L", "送保养")));
        // The first quote row's booking button is used.
        View book = rows(details, R.id.enquiry_details_recycler_view).get(0).findViewById(R.id.bt_subscribe);
        ShadowToast.reset();
        book.performClick();
        assertEquals("预约成功", latestToast());
        // After booking, the button reads 已预约 and is disabled, so the same quote cannot be booked
        // twice.
        assertEquals("已预约", ((TextView) book).getText().toString());
        assertFalse(book.isEnabled());
    }

    @Test
    public void enquiryRecordsPageOnAfterAFailedPageAndAfterAFilter() {
        Activity home = signIn(PHONE_PREFIX + "10");
        // 21 enquiries fill a page of 20 and one row on the second page.
        for (int i = 0; i < 21; i++) enquire(PHONE_PREFIX + "10");
        pagesOnAfterAFailedPageAndAFilter(open(home, R.id.ll_enquiry), R.id.enquiry_record_recycler_view,
                "/api/Business/AskPrice/GetAskPricePageList", R.id.ll_select_date, "最近7天");
    }

    @Test
    public void bookingRefusedAfterPurchaseOrDefeat() {
        signIn(PHONE_PREFIX + "03");
        // Runs once with a purchase and once with a defeat recorded on one of the enquiry's two
        // quotes.
        for (boolean bought : new boolean[]{true, false}) {
            String id = enquire(PHONE_PREFIX + "03");
            backend.addQuote(id, "s2", 300000, "");
            // The outcome is recorded on an appointment, so the whole enquiry is closed to further
            // bookings.
            backend.setAppointmentOutcome(backend.addQuote(id, "s1", 290000, ""), bought, 290000, "");
            Activity details = launch(AskPriceDetailsActivity.class, new Intent(app(), AskPriceDetailsActivity.class).putExtra("id", id));
            waitFor(() -> rows(details, R.id.enquiry_details_recycler_view).size() == 2);
            ShadowToast.reset();
            rows(details, R.id.enquiry_details_recycler_view).get(0).findViewById(R.id.bt_subscribe).performClick();
            // Booking row 0 is refused, with the toast naming why: purchase or defeat.
            assertEquals(bought ? "此记录已购车成功，无法继续预约4S店" : "此记录已战败，无法继续预约4S店", latestToast());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recycledRowOfABookedQuoteOffersBooking() {
        signIn(PHONE_PREFIX + "09");
        String id = enquire(PHONE_PREFIX + "09");
        backend.addQuote(id, "s1", 290000, "");
        backend.addQuote(id, "s2", 300000, "");
        // Books the first two quotes; the third is added after, so it stays unbooked.
        book(id, 2);
        backend.addQuote(id, "s3", 280000, "");
        Activity details = launch(AskPriceDetailsActivity.class, new Intent(app(), AskPriceDetailsActivity.class).putExtra("id", id));
        RecyclerView rv = details.findViewById(R.id.enquiry_details_recycler_view);
        // Waits for the third quote to reach the adapter.
        waitFor(() -> data(rv).size() == 3);
        // a row scrolled out of sight is bound again to another quote
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        // A holder created by hand, bound first to position 0 and then to position 2, stands for a
        // row reused after scrolling.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 2);
        TextView book = holder.itemView.findViewById(R.id.bt_subscribe);
        assertTrue(book.isEnabled());
        // Binding position 2 must reset the button to enabled with its booking text, and carry
        // nothing over from the booked row 0.
        assertEquals("预约到店", book.getText().toString());
    }

    @Test
    public void createLeadChecksBudgetThenPhone() {
        Activity home = signIn(PHONE_PREFIX + "04");
        Activity leads = open(home, R.id.ll_thread_recommend);
        rightClick(leads);
        Activity form = follow(nextStarted());
        assertTrue(form instanceof ClueCreateActivity);
        // The commit button is disabled on an empty form.
        assertFalse(form.findViewById(R.id.btn_commit).isEnabled());
        type(form, R.id.et_name, "李四");
        type(form, R.id.et_phone, "1391234");
        // The budget is checked before the phone, so the too-short phone is not reported yet.
        assertEquals("请先选择购车预算", click(form, R.id.btn_commit));
        budget(form, "8-15万");
        assertEquals(form.getString(R.string.common_phone_input_error), click(form, R.id.btn_commit));
        type(form, R.id.et_phone, "13912345678");
        pickCity(form, R.id.sb_select_area);
        // Toggles the loan switch; the lead is sent with it set.
        form.findViewById(R.id.sb_is_loan).performClick();
        type(form, R.id.et_describe, "想要SUV");
        assertEquals("线索已提交", click(form, R.id.btn_commit));
        assertTrue(form.isFinishing());
    }

    @Test
    public void leadsSearchFilterAndShowFollowUps() {
        Activity home = signIn(PHONE_PREFIX + "05");
        lead("王五", "8-15万");
        lead("赵六", "50万以上");
        // Adds a follow-up to the first clue id, which the status filter and details below show as
        // 赵六.
        backend.addFollowUp(backend.clueIds(PHONE_PREFIX + "05").get(0), 1, "客户下周到店");
        Activity leads = open(home, R.id.ll_thread_recommend);
        int list = R.id.thread_record_recycler_view;
        waitFor(() -> rows(leads, list).size() == 2);
        refreshAndPage(leads, list, 2);
        filter(leads, list, R.id.ll_select_status, "继续跟进");
        // Only 赵六's lead has a follow-up, so the status filter keeps just that row.
        waitFor(() -> rows(leads, list).size() == 1 && texts(leads).contains("赵六"));
        rows(leads, list).get(0).performClick();
        Activity followed = follow(nextStarted());
        waitFor(() -> texts(followed).containsAll(List.of("赵六", "50万以上", "客户下周到店")));
        filter(leads, list, R.id.ll_select_status, "全部");
        filter(leads, list, R.id.ll_select_date, "最近30天");
        type(leads, R.id.et_search, "王五");
        ((TextView) leads.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(leads, list).size() == 1 && texts(leads).contains("王五"));
        rows(leads, list).get(0).performClick();
        Activity details = follow(nextStarted());
        // 王五 has no follow-ups, so the details show 暂无数据 in their place.
        waitFor(() -> texts(details).containsAll(List.of("王五", "石家庄市", "8-15万", "暂无数据")));
    }

    @Test
    public void leadsPageOnAfterAFailedPageAndAfterAFilter() {
        Activity home = signIn(PHONE_PREFIX + "11");
        // 21 leads, as with the enquiries, fill one page of 20 and one more row.
        for (int i = 0; i < 21; i++) lead("客户" + i, "8-15万");
        pagesOnAfterAFailedPageAndAFilter(open(home, R.id.ll_thread_recommend), R.id.thread_record_recycler_view,
                "/api/Business/Clue/GetClueList", R.id.ll_select_status, "尚未跟进");
    }

    @Test
    public void appointmentsPageFilterOpenTheirStateMapAndCalls() {
        Activity home = signIn(PHONE_PREFIX + "06");
        String id = enquire(PHONE_PREFIX + "06");
        String failed = backend.addQuote(id, "s1", 300000, "");
        String bought = backend.addQuote(id, "s3", 300000, "");
        // Eleven quotes in all: one will fail, one will be bought and nine stay booked.
        for (int i = 0; i < 9; i++) backend.addQuote(id, "s2", 300000, "");
        book(id, 11);
        backend.setAppointmentOutcome(failed, false, 0, "价格太高");
        backend.setAppointmentOutcome(bought, true, 288000, "");
        // With CALL_PHONE granted the call is started directly after confirmation.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity list = open(home, R.id.ll_subscribe_record);
        int rv = R.id.subscribe_record_recycler_view;
        // The first page holds ten appointments.
        waitFor(() -> rows(list, rv).size() == 10);
        SmartRefreshLayout refresh = list.findViewById(R.id.sl_refresh);
        backend.failNext("/api/Business/Appointment/GetAppointmentPageList");
        refresh.autoLoadMore();
        waitFor(refresh::autoLoadMore); // the failed page keeps the list and is asked for again
        waitFor(() -> rows(list, rv).size() == 11);
        waitFor(refresh::autoLoadMore); // the empty third page: no more data
        // mNoMoreData is read by reflection; true means the layout reached the end.
        waitFor(() -> ReflectionHelpers.<Boolean>getField(refresh, "mNoMoreData"));
        // Switching to this week's filter reloads the first page of ten.
        filter(list, rv, R.id.ll_select_date, "本周");
        waitFor(() -> rows(list, rv).size() == 10);
        // The end reached before the filter does not stop this new list from paging.
        assertTrue(refresh.autoLoadMore()); // the new filter's list pages again
        waitFor(() -> rows(list, rv).size() == 11);
        Activity details = null;
        for (Object[] state : new Object[][]{{"购车失败", SubscribeFailActivity.class, "价格太高"},
                {"预约看车", SubscribeNotBillActivity.class, "唐山宝诚4S店"}, {"购车成功", SubscribeSucceedActivity.class, "28.8万"}}) {
            filter(list, rv, R.id.ll_select_status, (String) state[0]);
            // A list shorter than ten shows that the status filter has been applied.
            waitFor(() -> texts(list).contains(state[0]) && !rows(list, rv).isEmpty() && rows(list, rv).size() < 10);
            rows(list, rv).get(0).performClick();
            // details ends as the last shown screen, the purchase success one, whose call button
            // is used below.
            Activity shown = details = follow(nextStarted());
            assertEquals(state[1], shown.getClass());
            waitFor(() -> texts(shown).contains(state[2]));
        }
        details.findViewById(R.id.tv_subscride_call_phone).performClick();
        // The dialog's message and the dialled number are checked together as one string.
        assertEquals("是否拨打电话？ tel:0531-88001234", confirmCall());
        rightClick(list); // customer service, asked for through PermissionsAspect
        assertEquals("是否拨打客服电话\n400-800-1234 tel:400-800-1234", confirmCall());
        // The navigation link in the first row opens a screen showing the coordinates.
        rows(list, rv).get(0).findViewById(R.id.tv_navigation).performClick();
        assertTrue(texts(follow(nextStarted())).contains("36.6512, 117.1205"));
    }

    @Test
    public void appointmentPricesReadTheSameOnEveryCall() {
        SubscribeDetailsBean bean = new SubscribeDetailsBean();
        bean.setF_MinPrice(255000);
        bean.setF_MaxPrice(300000);
        bean.setF_DisCountPrice(288000);
        // Prices are stored as whole amounts and read back as strings in 万: 255000 is 25.5万 and
        // 300000 is 30万.
        bean.setF_ManagerOrderMoney(288000);
        bean.setF_UserOrderMoney(255000);
        // Read twice, so that a getter that changed the stored value would show a different string
        // the second time.
        for (int i = 0; i < 2; i++) {
            assertEquals(List.of("25.5万", "30万", "28.8万", "28.8万", "25.5万"), List.of(bean.getF_MinPrice(),
                    bean.getF_MaxPrice(), bean.getF_DisCountPrice(), bean.getF_ManagerOrderMoney(), bean.getF_UserOrderMoney()));
        }
    }

    @Test
    public void submitBillChecksThenAppointmentShowsBillUnderReview() throws Exception {
        Activity home = signIn(PHONE_PREFIX + "08");
        String id = enquire(PHONE_PREFIX + "08");
        backend.addQuote(id, "s1", 300000, "");
        book(id, 1);
        Activity list = open(home, R.id.ll_subscribe_record);
        int rv = R.id.subscribe_record_recycler_view;
        waitFor(() -> rows(list, rv).size() == 1);
        rows(list, rv).get(0).performClick();
        Activity notBill = follow(nextStarted());
        // Reporting a purchase opens the invoice form and finishes the appointment screen.
        notBill.findViewById(R.id.bt_buy_car_succeed).performClick();
        Activity bill = follow(nextStarted());
        assertTrue(notBill.isFinishing());
        // Committing with no invoice photo is refused.
        assertEquals("请先上传发票照片", click(bill, R.id.bill_btn_commit));
        // Runs the looper so the photo button takes the next click.
        idle();
        bill.findViewById(R.id.iv_submit_bill).performClick();
        // PictureSelector's camera screen hands the photo it took to the app's listener
        assertEquals(PictureSelectorCameraEmptyActivity.class.getName(), nextStarted().getComponent().getClassName());
        File photo = new File(app().getCacheDir(), "bill.jpg");
        // A few bytes are written so the photo file exists; its content is never decoded.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        backend.failNext("/common/image/upload"); // a failed upload is told, and the photo is not sent as the invoice
        ShadowToast.reset();
        PictureSelectionConfig.listener.onResult(new ArrayList<>(List.of(media)));
        // The failed upload's error text, starting with its status code, is shown as a toast.
        assertTrue(latestToast().startsWith("503"));
        // The failed upload left no invoice address, so the commit still asks for the photo.
        assertEquals("请先上传发票照片", click(bill, R.id.bill_btn_commit));
        idle();
        bill.findViewById(R.id.iv_submit_bill).performClick();
        // Takes the camera screen's intent, since the photo is handed straight to the listener
        // again.
        nextStarted();
        PictureSelectionConfig.listener.onResult(new ArrayList<>(List.of(media)));
        String[] url = new String[1]; // the upload's answer is the invoice address
        // Keeps the uploaded address in an array so the lambda can set it for the check further
        // down.
        waitFor(() -> (url[0] = String.valueOf((Object) ReflectionHelpers.getField(bill, "path"))).startsWith("http"));
        assertEquals("请填写发票金额", click(bill, R.id.bill_btn_commit));
        // A lone dot is not a valid amount.
        type(bill, R.id.et_money, ".");
        assertEquals("输入金额格式错误", click(bill, R.id.bill_btn_commit));
        // 25.5 is typed in 万; the review screen later shows it as 25.5万.
        type(bill, R.id.et_money, "25.5");
        assertEquals("提交成功，请等待审核", click(bill, R.id.bill_btn_commit));
        assertTrue(bill.isFinishing());
        Activity again = open(home, R.id.ll_subscribe_record);
        waitFor(() -> rows(again, rv).size() == 1);
        rows(again, rv).get(0).performClick();
        // With the invoice under review, the appointment row opens the bill check screen with the
        // invoice address.
        Intent review = nextStarted();
        assertEquals(url[0], review.getStringExtra("picture"));
        Activity check = follow(review);
        assertTrue(check instanceof SubscribeCheckBillActivity);
        waitFor(() -> texts(check).contains("25.5万"));
    }

    // ---------------------------------------------------------------- helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity enquiryForm() {
        // The extras stand for a chosen brand and model, so the form starts with the car filled
        // in.
        return launch(AskPriceCreateActivity.class, new Intent(app(), AskPriceCreateActivity.class).putExtra("car_brand", "奥迪")
                .putExtra("car_id", "b1").putExtra("car_model", "奥迪A4L").putExtra("car_model_id", "m11"));
    }

    /** Sends a filled enquiry form and returns the enquiry's id. */
    private static String enquire(String user) {
        Activity form = enquiryForm();
        pickCity(form, R.id.sb_select_area);
        type(form, R.id.et_enquiry_phone, "13912345678");
        type(form, R.id.et_enquiry_name, "张三");
        assertEquals("询价已提交", click(form, R.id.btn_commit));
        // Takes the records screen the commit started, so the next started intent is not that one.
        nextStarted();
        // Returns the id at position 0 of the user's enquiries on the backend.
        return backend.askPriceIds(user).get(0);
    }

    /** Books the enquiry's n quotes on its details screen. */
    private static void book(String id, int n) {
        Activity details = launch(AskPriceDetailsActivity.class, new Intent(app(), AskPriceDetailsActivity.class).putExtra("id", id));
        int list = R.id.enquiry_details_recycler_view;
        // Waits for all n quote rows to be bound before booking.
        waitFor(() -> rows(details, list).size() == n);
        for (int i = 0; i < n; i++) {
            ShadowToast.reset();
            // The rows are read again on each pass, since a booking rebinds the list.
            rows(details, list).get(i).findViewById(R.id.bt_subscribe).performClick();
            assertEquals("预约成功", latestToast());
        }
    }

    private static void lead(String name, String budget) {
        Activity form = launch(ClueCreateActivity.class);
        pickCity(form, R.id.sb_select_area);
        type(form, R.id.et_name, name);
        type(form, R.id.et_phone, "13912345678");
        budget(form, budget);
        // Asserts the lead was sent; the form is left as the commit leaves it.
        assertEquals("线索已提交", click(form, R.id.btn_commit));
    }

    private static void budget(Activity form, String item) {
        form.findViewById(R.id.sb_price).performClick();
        // The budget item is searched for in the latest dialog and its clickable parent is
        // clicked.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
    }

    /** Opens SelectAreaActivity from the bar and picks 河北省 / 石家庄市. */
    private static void pickCity(Activity a, int bar) {
        a.findViewById(bar).performClick();
        Activity areas = follow(nextStarted());
        for (String name : new String[]{"河北省", "石家庄市"}) {
            View[] item = new View[1];
            // Waits for each name, as the province and city lists load after the screen opens.
            waitFor(() -> (item[0] = find(layout(areas), name)) != null);
            item[0].performClick();
            // Runs the looper after each click, so the city list can appear and the screen can
            // finish.
            idle();
        }
        waitFor(areas::isFinishing);
    }

    /** Taps a home-page shortcut and opens the screen it starts. */
    private static Activity open(Activity home, int shortcut) {
        // Lays the home window out first, so the shortcut has a place to be clicked.
        layout(home).findViewById(shortcut).performClick();
        return follow(nextStarted());
    }

    private static void rightClick(Activity a) {
        ((MyActivity) a).obtainTitleBar(a.findViewById(android.R.id.content)).getRightView().performClick();
    }

    /** Opens a filter popup, taps one of its items and waits for the list's answer (the adapter gets new data). */
    private static void filter(Activity a, int list, int bar, String item) {
        // Kept by reference: the filter's answer gives the adapter a new list object.
        List<?> shown = data(a.findViewById(list));
        a.findViewById(bar).performClick();
        // The filter items are in the latest popup window, not a dialog.
        find(shadowOf(app()).getLatestPopupWindow().getContentView(), item).performClick();
        waitFor(() -> data(a.findViewById(list)) != shown);
    }

    /** A list of 21 rows: a failed second page keeps the first and is asked again; after the end, a filter pages again. */
    private static void pagesOnAfterAFailedPageAndAFilter(Activity a, int listId, String path, int bar, String item) {
        RecyclerView list = a.findViewById(listId);
        // A page holds 20 rows, so the first load stops at 20 of the 21.
        waitFor(() -> data(list).size() == 20);
        backend.failNext(path);
        loadMore(a);
        // The failed page leaves the 20 rows already shown.
        assertEquals(20, data(list).size());
        loadMore(a);
        // Asking again loads the 21st row.
        assertEquals(21, data(list).size());
        // This load finds no more data and marks the end.
        loadMore(a); // the end
        filter(a, listId, bar, item);
        // The filter reloads page one, so the list is back at 20, assuming all 21 rows pass it.
        assertEquals(20, data(list).size());
        loadMore(a);
        // The end marked before the filter does not stop the new list from loading its 21st row.
        assertEquals(21, data(list).size());
    }

    /** Pulls the list up, as a person does, and waits until the refresh layout has finished loading. */
    private static void loadMore(Activity a) {
        SmartRefreshLayout layout = a.findViewById(R.id.sl_refresh);
        // Fails if the layout does not start a load, as it does not while one is still running.
        assertTrue(layout.autoLoadMore());
        waitFor(() -> !(boolean) ReflectionHelpers.getField(layout, "mLoading"));
    }

    /** Pulls to refresh, then loads more (an empty second page): the list keeps its n rows. */
    private static void refreshAndPage(Activity a, int list, int n) {
        List<String> finished = new ArrayList<>(); // what the activity tells the refresh layout
        RefreshLayout layout = (RefreshLayout) Proxy.newProxyInstance(RefreshLayout.class.getClassLoader(),
                new Class<?>[]{RefreshLayout.class}, (proxy, method, args) -> finished.add(method.getName()) ? proxy : proxy);
        ((OnRefreshListener) a).onRefresh(layout);
        ((OnLoadMoreListener) a).onLoadMore(layout);
        waitFor(() -> finished.size() == 2);
        // The refresh finishes normally and the empty second page finishes with no more data.
        assertTrue(finished.containsAll(List.of("finishRefresh", "finishLoadMoreWithNoMoreData")));
        // The rows shown are still the n from the refresh.
        assertEquals(n, rows(a, list).size());
    }

    /** Confirms the message dialog on screen; returns its message and the number dialled. */
    private static String confirmCall() {
        // Runs the looper so that the dialog the click asked for is shown.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.tv_message_message)).getText().toString();
        // Confirming starts the call intent, whose number is read from its data.
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return message + " " + call.getDataString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and returns the toast it shows. */
    private static String click(Activity a, int id) {
        idle(); // ButterKnife takes the next click once the looper ran
        ShadowToast.reset();
        a.findViewById(id).performClick();
        return latestToast();
    }

    /** The clickable view around the first visible text equal to this one. */
    private static View find(View v, String text) {
        // An invisible view and everything under it are skipped.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        // Depth first over the children, returning the first match found.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Lays the window out on a tall screen, so that every row of a list is bound. */
    private static View layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Measured exactly at 1080 wide and 20000 tall, which leaves room for every row.
        root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        return root;
    }

    private static List<View> rows(Activity a, int id) {
        RecyclerView rv = layout(a).findViewById(id);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only children of view type 0 are kept, so rows of other types are left out.
            if (rv.getChildViewHolder(rv.getChildAt(i)).getItemViewType() == 0) rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    private static List<String> texts(Activity a) {
        // Lays the window out first, so the texts of every row are included.
        return visibleTexts(layout(a));
    }
}
