/*
 * Drives the settings screen through clicks under Robolectric and checks what it stores in
 * AppSettings, shows, deletes and starts. Each call to open() builds a new activity, so a second
 * open within a test shows state read back from storage rather than left in the first screen's
 * views. Asynchronous results are polled with waitFor and waitForMessage. The version tests depend
 * on GlobalApp's new-version flag and on the installed package's versionCode.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.ixneren.TestSupport;
import com.ixneren.reader.ui.util.AppSettings;
import com.ixneren.reader.ui.util.GlobalApp;
import com.iwanvi.common.AppPaths;
import com.kanshuba.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends TestSupport {

    /**
     * setup() carries the activity through its start-up lifecycle, and every call returns a fresh
     * instance.
     */
    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void pushChoiceIsStoredAnnouncedAndShownAgain() {
        SettingsActivity screen = open();
        assertTrue(screen.findViewById(R.id.btn_push_open).isSelected());
        screen.findViewById(R.id.btn_push_close).performClick();
        assertEquals(false, waitForMessage(4206).obj);
        assertFalse(AppSettings.getInstance().isPushEnabled());

        // Reopening proves the closed state is read back from storage: the close button is
        // selected and the open one is not.
        screen = open();
        assertTrue(screen.findViewById(R.id.btn_push_close).isSelected());
        assertFalse(screen.findViewById(R.id.btn_push_open).isSelected());
        // Clears the first click's message so the wait below cannot match it instead of the one
        // from this click, whose obj must be true.
        messages.clear();
        screen.findViewById(R.id.btn_push_open).performClick();
        assertEquals(true, waitForMessage(4206).obj);
        assertTrue(AppSettings.getInstance().isPushEnabled());
    }

    @Test
    public void wifiChoiceIsStoredAndShownAgain() {
        // For Wi-Fi only the stored flag is checked; unlike push, no message is awaited.
        open().findViewById(R.id.btn_wifi_close).performClick();
        assertFalse(AppSettings.getInstance().isWifiEnabled());
        SettingsActivity screen = open();
        assertTrue(screen.findViewById(R.id.btn_wifi_close).isSelected());
        screen.findViewById(R.id.btn_wifi_open).performClick();
        assertTrue(AppSettings.getInstance().isWifiEnabled());
    }

    /**
     * createNewFile returns false for an existing file, so the assertion fails the test if a file
     * is left over instead of silently reusing it.
     */
    private static File file(String dir, String name) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void clearCacheDeletesTheNamedFilesOnly() throws Exception {
        SettingsActivity screen = open();
        String pkg = screen.getPackageName();
        File top = file(AppPaths.ROOT_DIR, "top.txt");
        File kept = file(AppPaths.ROOT_DIR + "/wifi/uploaded", "book.txt");
        File cache = file(AppPaths.CACHE_DIR + "/img", "a.jpg");
        File cls = file(AppPaths.DATA_DIR, "a.cls");
        // b.CLS must survive while a.cls is removed, so the extension match in the data directory
        // is case-sensitive.
        File upperCls = file(AppPaths.DATA_DIR, "b.CLS");
        File extData = file(Environment.getExternalStoragePublicDirectory("data") + "/" + pkg, "x");
        File androidData = file(Environment.getExternalStoragePublicDirectory("Android") + "/data/" + pkg, "y");
        File web = file(screen.getCacheDir() + "/WebView", "z");

        screen.findViewById(R.id.btn_clear).performClick();
        // A dialog is showing while clearing runs, and it is dismissed once the success toast
        // appears.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> "清理成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // For the cache, external data and Android/data entries the parent directory is checked,
        // so those whole directories must go; top.txt, a.cls and the WebView file are checked
        // themselves.
        for (File gone : new File[]{top, cache.getParentFile(), cls, extData.getParentFile(), androidData.getParentFile(), web}) {
            assertFalse(gone.getPath(), gone.exists());
        }
        // Files in wifi/uploaded must survive the clear even though they sit under ROOT_DIR.
        assertTrue(kept.exists());
        assertTrue(upperCls.exists());
    }

    @Test
    public void newerVersionShowsTipAndOpensItsDownload() {
        // Waits for GlobalApp to report a newer version before the screen is built, so the tip's
        // visibility is set from that flag.
        waitFor(() -> GlobalApp.getInstance().hasNewVersion());
        SettingsActivity screen = open();
        View tip = screen.findViewById(R.id.v_version_update_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        screen.findViewById(R.id.v_version_update).performClick();
        // The tap hides the tip as INVISIBLE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, tip.getVisibility());
        // The download is started asynchronously; peek waits without consuming the intent, which
        // getNextStartedActivity then takes.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/download/reader-1.1.apk"));
    }

    @Test
    public void sameVersionOnlyTellsSo() {
        // Raising the installed versionCode to 2 through the shadow package manager makes the
        // server's version no longer newer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        open().findViewById(R.id.v_version_update).performClick();
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Null means no activity was started, so no download is offered.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void serverDownTellsTheCheckFailed() {
        serverDown(true);
        // Clearing the flag first lets the final assertion show that the failed check did not set
        // it.
        GlobalApp.getInstance().clearNewVersionFlag();
        open().findViewById(R.id.v_version_update).performClick();
        waitFor(() -> "检查更新失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(GlobalApp.getInstance().hasNewVersion());
    }

    @Test
    public void aboutUsOpensTheServersPage() {
        SettingsActivity screen = open();
        screen.findViewById(R.id.v_about_us).performClick();
        assertEquals(server() + "about", openedPage(screen, WebPageActivity.class));
    }
}
