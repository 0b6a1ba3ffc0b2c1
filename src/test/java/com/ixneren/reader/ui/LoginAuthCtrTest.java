/*
 * Robolectric tests of LoginAuthCtr.startLogin, run from a SettingsActivity with no account set.
 * The social login is steered through UMSocialService's static fields: authError, localUid and
 * localProfile. Each login records "success" or "error" with the request code 10 in answers, and
 * the tests then check the account, the toast and the answers. The @After method restores the
 * static values, because they outlast a single test.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Message;

import com.ixneren.TestSupport;
import com.ixneren.reader.ui.util.BaseCallback;
import com.kanshuba.book.R;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.exception.SocializeException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginAuthCtrTest extends TestSupport {
    /**
     * Collects the callback's answers in order; one test logs in twice and expects both answers
     * here.
     */
    private final List<String> answers = new ArrayList<>();
    private SettingsActivity activity;

    @Before
    public void qqInstalled() {
        AccountHolder.account = null;
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installs the package the login checks for, so each test starts with it present; one test
        // removes it again.
        shadowOf(activity.getPackageManager()).installPackage(qq);
    }

    @After
    public void restoreTheLocalAccount() {
        UMSocialService.authError = null;
        // The uid a successful login reports; it is restored because one test empties it.
        UMSocialService.localUid = "10001";
        AccountHolder.account = null;
    }

    private void login() {
        LoginAuthCtr.startLogin(activity, 10, new BaseCallback() {
            protected void onSuccess(Message msg) { answers.add("success " + msg.what); }
            protected void onError(Message msg) { answers.add("error " + msg.what); }
        });
        // Runs the main-thread work the login posted, so the callback has answered before any
        // assertions.
        waitFor(() -> true);
    }

    @Test
    public void loginSetsTheAccountAndAnswersSuccess() {
        login();
        assertEquals("[success 10]", answers.toString());
        assertEquals("10001", AccountHolder.account.uid);
        assertEquals("本机用户", AccountHolder.account.name);
        assertEquals("男", AccountHolder.account.gender);
        // The two avatar sizes arrive as separate profile fields and must be stored in the right
        // ones: iconUrl gets 100, smallIconUrl gets 40.
        assertEquals("http://localhost/qq/avatar/100", AccountHolder.account.iconUrl);
        assertEquals("http://localhost/qq/avatar/40", AccountHolder.account.smallIconUrl);
    }

    @Test
    public void withoutQqItSaysSoAndAnswersError() {
        shadowOf(activity.getPackageManager()).removePackage("com.tencent.mobileqq");
        login();
        assertEquals("[error 10]", answers.toString());
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        // The account must stay null when the needed app is missing.
        assertNull(AccountHolder.account);
    }

    @Test
    public void authorisationErrorOrEmptyUidAnswersError() {
        UMSocialService.authError = new SocializeException("denied");
        login();
        // Cleared between the two logins, so the second fails only because localUid is empty.
        UMSocialService.authError = null;
        UMSocialService.localUid = "";
        login();
        assertEquals("[error 10, error 10]", answers.toString());
        assertNull(AccountHolder.account);
    }

    @Test
    public void emptyProfileShowsTheFailToast() {
        Map<String, Object> profile = new HashMap<>(UMSocialService.localProfile);
        UMSocialService.localProfile.clear();
        try {
            login();
        } finally {
            // The shared profile is refilled even if the login throws, so later tests still log in
            // with a full profile.
            UMSocialService.localProfile.putAll(profile);
        }
        assertEquals(activity.getString(R.string.oauth_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("[error 10]", answers.toString());
        assertNull(AccountHolder.account);
    }
}
