/*
 * Base for Robolectric tests: before each test it replaces the SignInManager and starts catching
 * every message MessageCenter sends, and after each test it stops catching and points the app back
 * at the stub server. waitFor drives the main looper until a condition holds or 15 seconds pass,
 * and waitForMessage and openedPage build on it and on Robolectric shadows. Subclasses read
 * messages and call serverDown to turn the server off.
 */
package com.ixneren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixneren.reader.ui.util.SignInManager;
import com.ixneren.readerapi.network.UrlManager;
import com.iwanvi.common.utils.MessageCenter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waits on the stub server's replies, and catches what MessageCenter sends. */
public abstract class TestSupport {
    protected final List<Message> messages = new ArrayList<>();
    private final Handler catcher = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A copy is kept because the looper recycles the original Message after handleMessage
            // returns.
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void listen() {
        // A fresh manager each test, once the start-up load of the last one is over.
        SignInManager old = SignInManager.getInstance();
        // Taken before reset, so the test can still wait for the old worker thread once the
        // manager has been replaced.
        HandlerThread worker = ReflectionHelpers.getField(old, "thread");
        old.reset();
        try {
            // join returns after 15 seconds even if the thread is still running; nothing fails in
            // that case.
            worker.join(15000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        MessageCenter.addHandler(catcher);
    }

    @After
    public void stopListening() {
        MessageCenter.removeHandler(catcher);
        // Undoes any serverDown(true) from the test, so the next test reaches the stub server
        // again.
        serverDown(false);
    }

    /** Points the app at a port where nothing listens, or back at the stub server. */
    protected static void serverDown(boolean down) {
        // Null makes UrlManager read server_url again on its next call.
        ReflectionHelpers.setStaticField(UrlManager.class, "serverUrl", down ? "http://localhost:1/" : null);
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs all work posted to the main thread before each check, so results handed back by
            // worker threads are seen; waitFor(() -> true) just runs that work once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected Message waitForMessage(int what) {
        waitFor(() -> messages.stream().anyMatch(m -> m.what == what));
        // The first message with that code wins, including one caught earlier in the same test.
        return messages.stream().filter(m -> m.what == what).findFirst().get();
    }

    /** Starts the screen the activity asked for, and gives the address its web view loaded. */
    public static String openedPage(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(expected, intent).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        // Takes the first child of the content view as the WebView; the cast fails if the page put
        // anything else there.
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    protected static String server() {
        // Reads the resource directly, so it still gives the stub server's address while
        // serverDown(true) is in effect.
        return RuntimeEnvironment.getApplication().getString(com.kanshuba.book.R.string.server_url);
    }
}
