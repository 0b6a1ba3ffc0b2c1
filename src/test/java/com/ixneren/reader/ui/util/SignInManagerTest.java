/*
 * Tests the SignInManager singleton against the test server: loading, signing today, reserving
 * tomorrow's gift, paid make-up signing, status and push queries, and the counters that
 * updateSignStatus keeps. Before each test a new account is set, a listener that appends every
 * delivered SignInData to received is registered, and the first load must deliver exactly once.
 * Results of the other calls arrive as messages awaited with waitForMessage.
 */
package com.ixneren.reader.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;

import com.google.gson.Gson;
import com.ixneren.TestSupport;
import com.ixneren.reader.ui.AccountHolder;
import com.ixneren.reader.ui.SettingsActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInManagerTest extends TestSupport {
    private final List<SignInData> received = new ArrayList<>();
    private SignInManager manager;

    @Before
    public void loadAsANewUser() {
        // A unique uid makes the user new to the server, so the loaded total is "0".
        AccountHolder.account = new AccountHolder.Account("u" + System.nanoTime(), "n", "g", "", "");
        manager = SignInManager.getInstance();
        manager.listeners.add(received::add);
        GlobalApp.getLocalData().setSignInData(null); // the start-up load's, for no account
        manager.loadSignInData(true);
        // Later assertions count deliveries starting from this one.
        waitFor(() -> received.size() == 1);
    }

    @After
    public void logOut() {
        AccountHolder.account = null;
        ThirdPayManager.getInstance().answerPaid(false);
    }

    @Test
    public void loadStoresTheDataAndWithinTenSecondsSendsOnlyTheCache() throws Exception {
        SignInData data = GlobalApp.getLocalData().getSignInData();
        // The delivered object is the same instance that is stored in local data, not a copy.
        assertSame(data, received.get(0));
        assertEquals(LocalDate.now().toString(), data.getToDayKey());
        assertEquals("0", data.getTotalSignDay());
        assertTrue(data.getMonthCalendar().size() >= 28);
        // A second load with false soon after delivers the cached instance again; the sleep and
        // the extra waitFor give any further delivery time to arrive, and the count must stay at
        // 2.
        manager.loadSignInData(false);
        waitFor(() -> received.size() == 2);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(2, received.size());
        assertSame(data, received.get(1));
    }

    @Test
    public void signingInTodayOnceMarksItSigned() {
        String today = manager.getTodayDateKey();
        manager.gotoSignIn(today, 1);
        // The first sign gives obj true, sets status "2" on both today's entry and the matching
        // month entry, and sets the total to "1".
        assertEquals(true, waitForMessage(4128).obj);
        assertEquals("2", manager.getTodayStatus());
        assertEquals("2", manager.findMonthCalendarByDate(today).getSignStatus());
        assertEquals("1", SignInManager.getSignInData().getTotalSignDay());
        // A repeated sign for the same day only shows the error toast, and the total stays at "1".
        manager.gotoSignIn(today, 1);
        waitFor(() -> GlobalApp.getInstance().getString(R.string.txt_sign_in_error1).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", SignInManager.getSignInData().getTotalSignDay());
    }

    @Test
    public void reservationDrawsAGiftBagForTomorrowOnce() {
        manager.signReservation();
        // The message obj is the drawn gift bag id; tomorrow's entry gets status "5" and that
        // bag's name.
        Integer id = (Integer) waitForMessage(4129).obj;
        assertNotNull(id);
        CalendarInfo tomorrow = manager.getTomorrowCalendar();
        assertEquals("5", tomorrow.getSignStatus());
        assertEquals(manager.findGiftBagById(id).getName(), tomorrow.getGitfbagName());
        // Cleared so that the wait below gets the second reservation's message, whose obj must be
        // null.
        messages.clear();
        manager.signReservation();
        assertNull(waitForMessage(4129).obj);
        GlobalApp.getLocalData().setSignInData(new SignInData());
        // With an empty SignInData there is no bag to draw, and getRandomGiftBagId returns -1.
        assertEquals(-1, manager.getRandomGiftBagId());
    }

    @Test
    public void paidMakeUpSignsThePastDayAndUnpaidOnlyTellsSo() {
        String yesterday = LocalDate.now().minusDays(1).toString();
        manager.payForSignIn(5, yesterday);
        // The order message carries its fields in the data bundle: payType, an orderInfo starting
        // with "SO", and the date being made up.
        Bundle order = waitForMessage(4130).getData();
        assertEquals("alipay", order.getString("payType"));
        assertTrue(order.getString("orderInfo").startsWith("SO"));
        assertEquals(yesterday, order.getString("date"));

        // The settings activity serves here only as the activity argument that startThirdPay
        // takes.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        manager.startThirdPay(activity, order.getString("orderInfo"), "alipay", yesterday);
        waitFor(() -> activity.getString(R.string.txt_sign_in_pay_fail).equals(ShadowToast.getTextOfLatestToast()));
        // Unpaid, no 4128 sign result is sent.
        assertTrue(messages.stream().noneMatch(m -> m.what == 4128));

        ThirdPayManager.getInstance().answerPaid(true);
        manager.startThirdPay(activity, order.getString("orderInfo"), "alipay", yesterday);
        // Paid, the make-up gives obj false, and afterwards the status query for yesterday reports
        // it as signed.
        assertEquals(false, waitForMessage(4128).obj);
        manager.queryDateSignStatus(yesterday, 1);
        assertEquals(true, waitForMessage(4131).obj);
    }

    @Test
    public void statusAndPushQueriesAnswerWithTheirIds() {
        manager.queryDateSignStatus(manager.getTodayDateKey(), 7);
        Message status = waitForMessage(4131);
        // The caller's id comes back in arg1; obj false means today is not signed yet.
        assertEquals(7, status.arg1);
        assertEquals(false, status.obj);

        manager.requestSignInPush(1);
        Message push = waitForMessage(4132);
        assertEquals(1, push.arg1);
        // The push request's argument returns in both arg1 and obj; with null, obj is null.
        assertEquals(1, push.obj);
        messages.clear();
        manager.requestSignInPush(null);
        push = waitForMessage(4132);
        assertNull(push.obj);
    }

    @Test
    public void updateSignStatusCountsSignedAndMadeUpDays() {
        // Two month entries share one key, so the test can see which of them changes.
        SignInData data = new Gson().fromJson("{\"totalSignDay\":\"3\",\"unSignDay\":\"4\",\"signGitfbags\":[{\"id\":2,\"name\":\"书豆礼包\"}],"
                + "\"monthCalendar\":[{\"dateKey\":\"2026-01-01\",\"signStatus\":\"1\"},{\"dateKey\":\"2026-01-01\",\"signStatus\":\"1\"}],"
                + "\"tomorrowCalendar\":{\"dateKey\":\"2026-01-02\",\"signStatus\":\"1\"}}", SignInData.class);
        GlobalApp.getLocalData().setSignInData(data);
        // Status "5" with bag id 2 on tomorrow's key copies that bag's name to tomorrowCalendar
        // and leaves the counters at 3/4.
        manager.updateSignStatus("2026-01-02", "5", 2);
        assertEquals("3/4", data.getTotalSignDay() + "/" + data.getUnSignDay());
        assertEquals("书豆礼包", data.getTomorrowCalendar().getGitfbagName());
        // Status "2" raises only the signed total, from 3/4 to 4/4.
        manager.updateSignStatus("2026-01-01", "2", -1);
        assertEquals("4/4", data.getTotalSignDay() + "/" + data.getUnSignDay());
        // Status "3" raises the total and lowers the unsigned days, from 4/4 to 5/3.
        manager.updateSignStatus("2026-01-01", "3", -1);
        assertEquals("5/3", data.getTotalSignDay() + "/" + data.getUnSignDay());
        // Only the first entry with the key changes.
        assertEquals("1", data.getMonthCalendar().get(1).getSignStatus());
        assertEquals("3", data.getMonthCalendar().get(0).getSignStatus());
    }
}
