/*
 * Robolectric tests that drive the catalogue screens against the backend replacement. Each test
 * seeds the backend (users, banners, shop reviews, one-off failures), logs in through the base
 * class, and then acts as a person would: it finds a visible text, clicks its nearest clickable
 * ancestor, and waits on the main looper until the expected texts or the next started activity
 * appear. Started intents are checked by component class and, where the flow goes on, followed to
 * open that screen. Location fixes go through LocationClient.setFix before the login that opens
 * the home screen.
 */
package com.dalvofen.connectedcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dalvofen.connectedcar.http.bean.RotatePicturesBean;
import com.dalvofen.connectedcar.ui.activity.*;
import com.hjq.bar.TitleBar;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Catalogue jobs: home page, service city, brand search, brands and models. */
public class CatalogueJobsTest extends AppTestBase {

    /** HomeActivity asks for location first: a person has granted it. */
    @Before
    public void grantLocation() {
        // JUnit runs the base class's @Before first, so the backend is up and any earlier fix has
        // been cleared before these grants.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** Hands the location stand-in a fix, logs the account in and waits for the city label. */
    private static Activity located(String phone, String adCode, String city, String shown) {
        // The fix must be set before logIn, because the login is what starts the home screen that
        // reads it.
        fix(adCode, city);
        Activity home = logIn(phone);
        // The shown name can differ from the fixed city: an unserved 深圳市 fix is expected to show
        // 石家庄市, so waiting for the fix's own name would time out.
        waitFor(() -> shown.contentEquals(city(home)));
        return home;
    }

    /** The fix the location stand-in reports from its next start. */
    private static void fix(String adCode, String city) {
        BDLocation fix = new BDLocation();
        fix.setAdCode(adCode);
        fix.setCity(city);
        LocationClient.setFix(fix);
    }

    private static CharSequence city(Activity home) {
        return ((TextView) home.findViewById(R.id.tv_test_address)).getText();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Clicks the nearest clickable view holding the text (an item, a shortcut, a tag). */
    private static void click(View root, String text) {
        View view = find(root, text);
        // A list row's text view usually has no listener of its own; climbing to the parent
        // reaches the row, shortcut or tag that does.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View root, String text) {
        View[] found = new View[1];
        // The text may appear only once a network answer has filled a list, so this waits up to
        // waitFor's 15 seconds and fails with an AssertionError otherwise.
        waitFor(() -> (found[0] = findOrNull(root, text)) != null);
        return found[0];
    }

    private static View findOrNull(View view, String text) {
        // Hidden or gone subtrees are skipped, as visibleTexts does, and the match is exact, so
        // "宝马" does not match "宝马3系". The search is depth-first and the first match wins; for
        // example, clicking "询价" picks the first price button.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findOrNull(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits until the screen shows these texts one after another. */
    private static void shows(View root, String... texts) {
        // The texts must be adjacent and in this order within the depth-first visible texts; any
        // other visible text between two of them breaks the match.
        waitFor(() -> Collections.indexOfSubList(visibleTexts(root), Arrays.asList(texts)) >= 0);
    }

    private static Intent started(Class<?> cls) {
        Intent intent = nextStarted();
        // nextStarted consumes the intent, so each call checks exactly the next activity the app
        // started, in order.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the banner page of the picture with this link; returns the address BrowserActivity is to open. */
    private static String tapBanner(Activity home, String link) {
        // The banner's ViewPager2 keeps its pages in an inner RecyclerView, its first child.
        RecyclerView pages = (RecyclerView) ((Banner<?, ?>) home.findViewById(R.id.banner)).getViewPager2().getChildAt(0);
        View[] page = new View[1];
        waitFor(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                // page[0] holds the child last inspected; once the lambda returns true it is the
                // matching page, which must also have its click listener bound.
                Object data = (page[0] = pages.getChildAt(i)).getTag(com.youth.banner.R.id.banner_data_key);
                if (data instanceof RotatePicturesBean && link.equals(((RotatePicturesBean) data).getF_JumpUrl())
                        && page[0].hasOnClickListeners()) return true;
            }
            return false;
        });
        page[0].performClick();
        return started(BrowserActivity.class).getStringExtra("url");
    }

    private static void confirmDialog(String message) {
        // Only the most recent dialog is checked, so this must follow directly on the tap that
        // opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains(message));
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
    }

    /** Waits, as a person does, until the loading dialog (WaitDialog) has closed: the answer it stood for is in. */
    private static void loaded() {
        // A loading dialog is recognised by holding a tv_wait_message view; this waits until no
        // such dialog is still showing.
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.tv_wait_message) != null));
    }

    private static List<String> tags(Activity search) {
        // Tags come back in screen order; the searches below expect the latest pick first, e.g. 宝马
        // before 奥迪.
        return visibleTexts(search.findViewById(R.id.fl_search_records));
    }

    @Test
    public void homePage() {
        backend.addBanner("", new byte[]{1}, "http://127.0.0.1/banner");
        backend.addUser("13810000001", PASSWORD);
        Activity home = located("13810000001", "130102", "石家庄市", "石家庄市");
        View root = root(home);
        assertEquals("http://127.0.0.1/banner", tapBanner(home, "http://127.0.0.1/banner"));
        shows(root, "热门品牌", "奥迪", "宝马", "奔驰", "大众");
        click(root, "宝马");
        assertEquals("b2", started(CarModelActivity.class).getStringExtra("car_id"));
        click(root, "线索推荐");
        started(ClueRecordActivity.class);
        click(root, "询价记录");
        started(AskPriceRecordActivity.class);
        click(root, "预约记录");
        started(SubscribeRecordActivity.class);
        RecyclerView list = home.findViewById(R.id.mHomePageRecyclerView);
        // Scrolling to the last item makes the list bind the lettered brand section, which is
        // otherwise not laid out.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shows(root, "本田", "D", "大众", "F", "丰田", "W", "五菱");
        click(root, "丰田");
        assertEquals("b5", started(CarModelActivity.class).getStringExtra("car_id"));
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        home.findViewById(R.id.home_me).performClick();
        // The bottom tabs map to pager pages: "me" to index 2, "message" to index 1.
        assertEquals(2, pager.getCurrentItem());
        home.findViewById(R.id.home_message).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The first back press only shows a toast; the second finishes the screen, and the 300 ms
        // idle lets any posted finish run.
        home.onBackPressed();
        assertEquals("再按一次退出", latestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(home.isFinishing());
    }

    @Test
    public void firstRunLocatesServedCityAndSavesIt() {
        backend.addUser("13810000002", PASSWORD);
        located("13810000002", "370212", "青岛市", "青岛市");
        // Waiting for every answer makes sure the second login reads a city the server has already
        // stored.
        answered(); // the located city has reached the server
        Activity again = logIn("13810000002");
        waitFor(() -> "青岛市".contentEquals(city(again)));
    }

    @Test
    public void fixWithoutServedCitiesIsNotJudgedAndTheNextRunLocates() {
        backend.addUser("13810002201", PASSWORD);
        // The first home screen's request for served cities fails, so it has nothing to judge the
        // fix against.
        backend.failNext("/api/System/Sys/getProvinceAndCity");
        fix("370212", "青岛市");
        Activity first = logIn("13810002201");
        // located sets the same fix again and logs in a second time; this screen is the one
        // expected to show the city.
        located("13810002201", "370212", "青岛市", "青岛市");   // its fix comes after the first screen's
        assertEquals("", city(first).toString());               // no served cities: no default city either
    }

    @Test
    public void unservedFixFallsBackAndApprovedShopCannotSwitch() {
        backend.addUser("13810000003", PASSWORD);
        // An approved shop review makes the account a certified shop, which the address tap then
        // refuses.
        backend.reviewShop("13810000003", true, "");
        Activity home = located("13810000003", "440305", "深圳市", "石家庄市");
        home.findViewById(R.id.tv_test_address).performClick();
        assertEquals("已认证店铺账号不可切换地区", latestToast());
    }

    @Test
    public void pickServiceCityByHand() {
        // This banner is tied to area code 370200, so it is expected to appear only after 青岛市 is
        // picked.
        backend.addBanner("370200", new byte[]{1}, "http://127.0.0.1/qingdao8");
        Activity home = signIn("13810000004");
        home.findViewById(R.id.tv_test_address).performClick();
        Activity picker = follow(started(SelectAreaActivity.class));
        click(root(picker), "山东省");
        click(root(picker), "青岛市");
        // The picker finishes itself as soon as a city is chosen.
        assertTrue(picker.isFinishing());
        waitFor(() -> "青岛市".contentEquals(city(home)));
        assertEquals("http://127.0.0.1/qingdao8", tapBanner(home, "http://127.0.0.1/qingdao8"));
        answered(); // the picked city has reached the server
        Activity again = logIn("13810000004");
        waitFor(() -> "青岛市".contentEquals(city(again)));
    }

    @Test
    public void pickerAnswersEachCaller() {
        signIn("13810000005");
        List<Class<? extends Activity>> callers = Arrays.asList(AskPriceCreateActivity.class, ClueCreateActivity.class,
                CertificationStoreNewActivity.class, CertificationStoreFailActivity.class);
        // The first two callers show only the city; the two certification screens show province
        // and city.
        List<String> shown = Arrays.asList("青岛市", "青岛市", "山东省 青岛市", "山东省 青岛市");
        for (int i = 0; i < callers.size(); i++) {
            Activity caller = launch(callers.get(i));
            caller.findViewById(R.id.sb_select_area).performClick();
            Activity picker = follow(started(SelectAreaActivity.class));
            click(root(picker), "山东省");
            click(root(picker), "青岛市");
            find(root(caller), shown.get(i));
        }
    }

    @Test
    public void searchBrandsWithHistory() {
        Activity home = signIn("13810000006");
        home.findViewById(R.id.tv_hint).performClick();
        Activity search = follow(started(SearchActivity.class));
        View root = root(search);
        EditText query = search.findViewById(R.id.edit_query);
        // Typing before the brand list is in would filter nothing, so the test waits for the
        // loading dialog to close.
        loaded(); // the brand list is in
        query.setText("奥");
        click(root, "奥迪");
        assertEquals("b1", started(CarModelActivity.class).getStringExtra("car_id"));
        waitFor(() -> tags(search).equals(Arrays.asList("奥迪"))); // the history has answered before the next tap
        query.setText("宝");
        click(root, "宝马");
        started(CarModelActivity.class);
        query.setText("xyz");
        find(root, "暂无数据");
        // Cancelling with text in the box clears the search and shows the history again, now with
        // both picks.
        search.findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> tags(search).equals(Arrays.asList("宝马", "奥迪")));
        // A long click on a tag asks to delete that one record; the confirmation below carries it
        // out.
        find(root, "宝马").performLongClick();
        confirmDialog("确定要删除该条历史记录？");
        waitFor(() -> tags(search).equals(Arrays.asList("奥迪")));
        search.findViewById(R.id.clear_all_records).performClick();
        confirmDialog("确定要删除全部历史记录？");
        waitFor(() -> tags(search).isEmpty());
        search.findViewById(R.id.tv_cancel).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void searchHistoryBelongsToTheAccount() {
        signIn("13810000009");
        Activity search = launch(SearchActivity.class);
        loaded();
        ((EditText) search.findViewById(R.id.edit_query)).setText("五");
        click(root(search), "五菱");
        started(CarModelActivity.class);
        // The second account's search screen must show no history of the first account's.
        signIn("13810000010");
        Activity other = launch(SearchActivity.class);
        // Logging back into the first account brings its own history back.
        logIn("13810000009");
        Activity again = launch(SearchActivity.class);
        waitFor(() -> tags(again).equals(Arrays.asList("五菱")));
        assertTrue(tags(other).isEmpty());
    }

    @Test
    public void brandModelsPriceFilterAndSwitch() {
        click(root(signIn("13810000007")), "奥迪");
        Activity models = follow(started(CarModelActivity.class));
        View root = root(models);
        shows(root, "奥迪", "价格", "奥迪A4L", "30.28-40.98万", "询价", "奥迪Q5L", "39.98-48.98万", "询价");
        models.findViewById(R.id.ll_car_brand).performClick();
        Intent pick = started(CarBrandActivity.class);
        Activity brands = follow(pick);
        loaded(); // the side bar scrolls the brand list once it is in
        View bar = brands.findViewById(R.id.side_bar);
        // The touch lands at 23.5/28 of the bar's height, and the test expects the list to scroll
        // to the W section.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 23.5f / 28, 0));
        shows(root(brands), "W", "五菱");
        click(root(brands), "宝马");
        assertTrue(brands.isFinishing());
        // Robolectric does not pass results between activities by itself, so the brand screen's
        // result intent is handed to the model screen as the answer to pick.
        shadowOf(models).receiveResult(pick, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
        shows(root, "宝马", "价格", "宝马3系", "29.99-40.49万", "询价", "宝马X5");
        models.findViewById(R.id.ll_price).performClick();
        // The price choices sit in a popup window, not in the activity's view tree.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "50万以上");
        // subList(1, 6) skips the first visible text and requires the next five exactly, so only
        // the 50万以上 model may remain listed.
        waitFor(() -> visibleTexts(root).subList(1, 6).equals(Arrays.asList("宝马", "50万以上", "宝马X5", "61.99-80.99万", "询价")));
        click(root, "询价");
        Intent ask = started(AskPriceCreateActivity.class);
        // The id the backend gives 宝马X5 must travel in the intent to the price request screen.
        assertEquals("m22", ask.getStringExtra("car_model_id"));
        shows(root(follow(ask)), "品牌", "宝马", "车型", "宝马X5");
    }

    @Test
    public void modelPickerAnswersWithTheTappedModel() {
        signIn("13810000011");
        Activity picker = launch(CarModelActivity.class, new Intent(RuntimeEnvironment.getApplication(), CarModelActivity.class)
                .putExtra("car_brand", "奥迪").putExtra("car_id", "b1").putExtra("token", true));
        click(root(picker), "奥迪Q5L");
        assertTrue(picker.isFinishing());
        Intent answer = shadowOf(picker).getResultIntent();
        assertEquals("奥迪Q5L", answer.getStringExtra("car_model"));
        assertEquals("b1", answer.getStringExtra("car_id"));
    }

    @Test
    public void screensNothingStarts() {
        // No account is signed in here; these screens are expected to work from their own intents
        // alone.
        Activity details = launch(CarDetailsActivity.class, new Intent().putExtra("car_brand", "奥迪"));
        find(root(details), "奥迪");
        details.findViewById(R.id.iv_follow_image).performClick();
        assertEquals("点击了关注", latestToast());
        details.findViewById(R.id.ll_enquiry).performClick();
        assertEquals("点击了询价", latestToast());
        Activity phone = launch(SetPhoneActivity.class);
        TitleBar bar = phone.findViewById(R.id.title_bar);
        bar.getRightView().performClick();
        assertEquals("手机号不可为空", latestToast());
        ((EditText) phone.findViewById(R.id.et_phone_num)).setText("13810000099");
        bar.getRightView().performClick();
        // The phone number goes back as the result extra "phone", and the screen finishes.
        assertEquals("13810000099", shadowOf(phone).getResultIntent().getStringExtra("phone"));
        assertTrue(phone.isFinishing());
        Activity icon = launch(SetUserIconActivity.class);
        icon.onBackPressed();
        assertTrue(icon.isFinishing());
        // CopyActivity is expected to stay open once set up.
        assertFalse(launch(CopyActivity.class).isFinishing());
    }
}
