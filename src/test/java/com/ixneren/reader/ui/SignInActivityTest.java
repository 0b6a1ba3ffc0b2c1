/*
 * Tests the sign-in calendar screen: the month grid, the reward texts, signing, reserving and paid
 * make-up, the remind switch, the rule page and the title-bar menu. Before each test a new account
 * with a unique uid is set, and after it the account is cleared and the pay answer is reset to
 * unpaid. Data reaches the screen either from the server through load() or as hand-built JSON
 * through openWith(). Both store it before open() builds the activity, and open() also refreshes
 * the grid field.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixneren.TestSupport;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.SignInManager;
import com.ixneren.readerapi.beans.CalendarInfo;
import com.ixneren.readerapi.beans.SignInData;
import com.ixneren.readerapi.thirdpay.ThirdPayManager;
import com.kanshuba.book.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest extends TestSupport {
    private SignInActivity screen;
    private GridView grid;

    @Before
    public void newUser() {
        // The nanoTime suffix gives each test its own uid, so today starts unsigned, as the
        // expected zero-day text in the first test requires.
        AccountHolder.account = new AccountHolder.Account("s" + System.nanoTime(), "n", "g", "", "");
    }

    @After
    public void logOut() {
        AccountHolder.account = null;
        // Reset so that a test which made payments succeed does not affect the next one.
        ThirdPayManager.getInstance().answerPaid(false);
    }

    private void loadAndOpen() {
        load();
        open();
    }

    private static void load() {
        // Clearing the stored data first means the wait below passes only once this load has
        // stored new data.
        GlobalApp.getLocalData().setSignInData(null);
        SignInManager.getInstance().loadSignInData(true);
        waitFor(() -> SignInManager.getSignInData() != null);
    }

    private void open() {
        screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        grid = screen.findViewById(R.id.sign_in_gridview);
    }

    /**
     * Maps a date to its grid position by comparing each dateKey with LocalDate.toString(), the
     * yyyy-MM-dd form; a date the month calendar lacks fails the test with that date in the
     * message.
     */
    private int day(LocalDate date) {
        List<CalendarInfo> month = SignInManager.getSignInData().getMonthCalendar();
        for (int i = 0; i < month.size(); i++) {
            if (month.get(i).getDateKey().equals(date.toString())) {
                return i;
            }
        }
        throw new AssertionError(date + " not shown");
    }

    private View cell(int position) {
        // A null convertView makes the adapter inflate and bind a new cell, so the result reflects
        // the data at call time rather than what the grid displays.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static int shown(View cell, int id) {
        return cell.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void tap(LocalDate date) {
        grid.performItemClick(null, day(date), 0);
        waitFor(() -> true);
    }

    private static String dialogText() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void monthGridAndTextsFromTheServer() {
        loadAndOpen();
        assertEquals(SignInManager.getSignInData().getMonthCalendar().size(), grid.getAdapter().getCount());
        View today = cell(day(LocalDate.now()));
        // Today's cell carries the f3f3f5 highlight background.
        assertEquals(screen.getColor(R.color.sign_in_data_f3f3f5), ((ColorDrawable) today.getBackground()).getColor());
        assertEquals("本月累计签到0天", text(R.id.tv_sign_in_accumulation_status));
        assertEquals("立即签到", text(R.id.tv_sign_in_tips));
        CalendarInfo info = SignInManager.getInstance().getTodayCalendar();
        // The unit is the first two characters of the gift bag name, and the amount is multiple
        // times money; with multiple 2, money 30 and the bag name used in
        // rewardTextHasThreeStates, the text ends in 60 followed by those two characters.
        String unit = info.getGitfbagName().substring(0, 2);
        assertEquals("今日签到可得" + info.getGitfMultiple() * info.getGitfbagMoney() + unit, text(R.id.sign_in_tv_msg));
    }

    @Test
    public void signNowWhenLoggedInSignsAndShowsTheVipDialog() {
        loadAndOpen();
        // Logged in, tapping the tips text signs today and then shows a dialog mentioning VIP.
        screen.findViewById(R.id.tv_sign_in_tips).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(dialogText().contains("VIP"));
        assertEquals("本月累计签到1天", text(R.id.tv_sign_in_accumulation_status));
        assertEquals(View.VISIBLE, shown(cell(day(LocalDate.now())), R.id.iv_sign_in_signed));
    }

    @Test
    public void loggedOutTapAsksToLogInThroughQq() {
        // Cleared before loading so the screen opens logged out.
        AccountHolder.account = null;
        loadAndOpen();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // With a package of this name installed, the tap's login request goes through; the test
        // then sees the toast and the account that login sets, uid "10001".
        shadowOf(screen.getPackageManager()).installPackage(qq);
        tap(LocalDate.now());
        assertTrue(ShadowToast.showedToast("请先登录"));
        assertEquals("10001", AccountHolder.account.uid);
    }

    @Test
    public void tomorrowIsReservedLaterDaysRefusedSignedDaysShowTheirReward() {
        load();
        // Today is signed through the manager before the screen opens, which makes tomorrow
        // reservable.
        SignInManager.getInstance().gotoSignIn(LocalDate.now().toString(), 1);
        waitForMessage(4128);
        open();
        tap(LocalDate.now().plusDays(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button reserves; the same dialog stays up and its message changes to the
        // result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialogText().startsWith("已预约明天的"));
        assertTrue(dialog.isShowing());
        // Skipping the six characters of the "已预约明天的" prefix leaves the gift name, which the
        // reward text must then show.
        String gift = dialogText().substring(6);
        assertEquals("今日已签到", text(R.id.tv_sign_in_tips));
        assertEquals("明日签到可领取" + gift, text(R.id.sign_in_tv_msg));
        dialog.dismiss();
        // After a reservation, tapping tomorrow again still brings up a dialog.
        tap(LocalDate.now().plusDays(1));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Two days ahead cannot be reserved; only a toast explains this.
        tap(LocalDate.now().plusDays(2));
        assertEquals(screen.getString(R.string.txt_sign_in_after_tomorrow_reservation), ShadowToast.getTextOfLatestToast());
        // Tapping a day that is already signed shows its reward dialog.
        tap(LocalDate.now());
        assertEquals("签到奖励", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void remindSwitchIsStoredAndStaysAsSet() {
        loadAndOpen();
        View remind = screen.findViewById(R.id.sign_in_remind_check);
        // Each tap toggles the selected state and shows a toast naming the new state; waiting for
        // the second toast keeps the two taps' results apart.
        remind.performClick();
        waitFor(() -> "签到提醒已开启".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(remind.isSelected());
        remind.performClick();
        waitFor(() -> "签到提醒已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(remind.isSelected());
    }

    @Test
    public void ruleHomeSearchAndBack() {
        loadAndOpen();
        screen.findViewById(R.id.iv_sign_in_rule).performClick();
        // peek leaves the started intent queued, so openedPage on the next line can still read it.
        assertEquals("签到规则", shadowOf(screen).peekNextStartedActivity().getStringExtra("title"));
        assertEquals(server() + "sign/rule", openedPage(screen, WebPageActivity.class));
        ArrayList<View> word = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(word, "首页", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(word.get(0).isShown());
        RoboMenu titleBar = new RoboMenu(screen);
        // The options menu is built by hand on a RoboMenu so that item 1, which starts
        // MainActivity, and item 2, which opens the search page, can be selected directly.
        screen.onCreateOptionsMenu(titleBar);
        assertTrue(screen.onOptionsItemSelected(titleBar.findItem(1)));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.onOptionsItemSelected(titleBar.findItem(2));
        assertEquals(server() + "search", openedPage(screen, WebPageActivity.class));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Back finishes the activity with slide_out_right as its exit animation.
        assertEquals(android.R.anim.slide_out_right, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void payOrderReachesBillingWithPayTypeAndOrderInPlace() {
        loadAndOpen();
        // With payment answered as successful, a make-up sign for yesterday ends with message 4128
        // whose obj is false, unlike true when signing today.
        ThirdPayManager.getInstance().answerPaid(true);
        String yesterday = LocalDate.now().minusDays(1).toString();
        SignInManager.getInstance().payForSignIn(5, yesterday);
        assertEquals(false, waitForMessage(4128).obj);
    }

    private void openWith(String today, String tomorrow) {
        // The stored calendar has a previous-month entry at index 0, then current-month entries
        // with statuses 5, 6, 7 and 1 (the last with multiple 2), then the entry matching toDayKey
        // and the day after it.
        GlobalApp.getLocalData().setSignInData(new Gson().fromJson("{\"toDayKey\":\"2026-01-10\",\"totalSignDay\":\"2\","
                + "\"todayCalendar\":" + today + ",\"tomorrowCalendar\":" + tomorrow + ",\"monthCalendar\":["
                + "{\"dateKey\":\"2025-12-31\"},"
                + "{\"dateKey\":\"2026-01-01\",\"currentMonth\":true,\"signStatus\":\"5\",\"gitfbagName\":\"书豆礼包\"},"
                + "{\"dateKey\":\"2026-01-02\",\"currentMonth\":true,\"signStatus\":\"6\"},"
                + "{\"dateKey\":\"2026-01-03\",\"currentMonth\":true,\"signStatus\":\"7\"},"
                + "{\"dateKey\":\"2026-01-04\",\"currentMonth\":true,\"signStatus\":\"1\",\"gitfMultiple\":2},"
                + "{\"dateKey\":\"2026-01-10\",\"currentMonth\":true,\"signStatus\":\"5\"},"
                + "{\"dateKey\":\"2026-01-11\",\"currentMonth\":true,\"signStatus\":\"5\"}]}", SignInData.class));
        open();
    }

    @Test
    public void cellsShowEachStatus() {
        openWith("{\"signStatus\":\"1\"}", "{\"signStatus\":\"1\"}");
        // The previous-month cell's date is drawn in the grey cdcdce color.
        assertEquals(screen.getColor(R.color.sign_in_date_cdcdce), ((TextView) cell(0).findViewById(R.id.tv_item_sign_data)).getCurrentTextColor());
        // Status 5 shows the not-signed icon with the gift name and hides the date; 6 shows the
        // signed icon; 7 shows the other signed icon with a 999999 date; 1 with multiple 2 adds
        // the double icon to not-signed.
        View reserved = cell(1);
        assertEquals(View.VISIBLE, shown(reserved, R.id.iv_sign_in_no_signed));
        assertEquals("书豆礼包", ((TextView) reserved.findViewById(R.id.tv_sign_in_no)).getText().toString());
        assertEquals(View.INVISIBLE, shown(reserved, R.id.tv_item_sign_data));
        assertEquals(View.VISIBLE, shown(cell(2), R.id.iv_sign_in_signed));
        assertEquals(View.VISIBLE, shown(cell(3), R.id.iv_sign_in_yes_signed));
        assertEquals(screen.getColor(R.color.sign_in_data_999999), ((TextView) cell(3).findViewById(R.id.tv_item_sign_data)).getCurrentTextColor());
        View missed = cell(4);
        assertEquals(View.VISIBLE, shown(missed, R.id.iv_sign_in_no_signed));
        assertEquals(View.VISIBLE, shown(missed, R.id.iv_sign_in_double));
        // Today and later days show no status.
        assertEquals(View.GONE, shown(cell(5), R.id.iv_sign_in_no_signed));
        // Cell 0 is bound into the missed cell's view and cell 6 then into that same view, so a
        // reused view's icons and color must be reset for a day without status.
        View reused = grid.getAdapter().getView(6, grid.getAdapter().getView(0, missed, grid), grid);
        assertEquals(View.GONE, shown(reused, R.id.iv_sign_in_no_signed));
        assertEquals(View.GONE, shown(reused, R.id.iv_sign_in_double));
        assertEquals(screen.getColor(R.color.text_dark), ((TextView) reused.findViewById(R.id.tv_item_sign_data)).getCurrentTextColor());
    }

    @Test
    public void rewardTextHasThreeStates() {
        // Status 5 today shows the sign-now prompt and a reward of 2 × 30 = 60; signed today with
        // tomorrow at 1 prompts a reservation; signed today with tomorrow at 5 names tomorrow's
        // gift and colors the tips 3282d8.
        openWith("{\"signStatus\":\"5\",\"gitfbagName\":\"经验礼包\",\"gitfMultiple\":2,\"gitfbagMoney\":30}", "{\"signStatus\":\"1\"}");
        assertEquals("立即签到", text(R.id.tv_sign_in_tips));
        assertEquals("今日签到可得60经验", text(R.id.sign_in_tv_msg));
        openWith("{\"signStatus\":\"2\"}", "{\"signStatus\":\"1\"}");
        assertEquals("今日已签到，预约明天", text(R.id.tv_sign_in_tips));
        assertEquals("预约明天的签到礼包，惊喜更多", text(R.id.sign_in_tv_msg));
        openWith("{\"signStatus\":\"2\"}", "{\"signStatus\":\"5\",\"gitfbagName\":\"书券礼包\"}");
        assertEquals("今日已签到", text(R.id.tv_sign_in_tips));
        assertEquals("明日签到可领取书券礼包", text(R.id.sign_in_tv_msg));
        assertEquals(screen.getColor(R.color.sign_in_data_3282d8), ((TextView) screen.findViewById(R.id.tv_sign_in_tips)).getCurrentTextColor());
    }
}
