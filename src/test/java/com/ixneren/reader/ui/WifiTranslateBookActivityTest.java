/*
 * Tests the Wi-Fi transfer screen, which serves HTTP on port 8668 while it is resumed. An
 * OkHttpClient acts as the browser: it fetches the upload page, posts multipart uploads and calls
 * the delete link. Each upload is checked in the "books" string of the "shelf" SharedPreferences.
 * The controller field holds the current activity so that leave() can take it down after each
 * test.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.ixneren.TestSupport;
import com.iwanvi.common.AppPaths;
import com.kanshuba.book.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class WifiTranslateBookActivityTest extends TestSupport {
    private static final String HOST = "http://localhost:8668/";
    private final OkHttpClient browser = new OkHttpClient();
    private ActivityController<WifiTranslateBookActivity> controller;

    private WifiTranslateBookActivity open() {
        controller = Robolectric.buildActivity(WifiTranslateBookActivity.class).setup();
        return controller.get();
    }

    @After
    public void leave() {
        // Pausing alone stops the server, as the pause test shows; stop and destroy complete the
        // lifecycle before the next test opens on the same port.
        controller.pause().stop().destroy();
    }

    private String call(Request request) throws IOException {
        // try-with-resources closes the response after its body is read.
        try (Response response = browser.newCall(request).execute()) {
            return response.body().string();
        }
    }

    private String get(String path) throws IOException {
        return call(new Request.Builder().url(HOST + path).build());
    }

    private String upload(String name) throws IOException {
        RequestBody file = RequestBody.create(MediaType.get("text/plain"), "第一章");
        return call(new Request.Builder().url(HOST).post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, file).build()).build());
    }

    private static String shelf() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("shelf", Context.MODE_PRIVATE).getString("books", "");
    }

    /**
     * Builds the shelf fragment expected for an upload: bookId is the absolute path under
     * ROOT_DIR/wifi/uploaded, followed by name and bookType.
     */
    private static String book(String name, String type, String file) {
        return "\"bookId\":\"" + new File(AppPaths.ROOT_DIR + "/wifi/uploaded", file).getAbsolutePath()
                + "\",\"name\":\"" + name + "\",\"bookType\":\"" + type + "\"";
    }

    @Test
    public void showsTheAddressOnWifiAndTheHintOffIt() throws Exception {
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setConnectionInfo(info);
        TextView address = open().findViewById(R.id.txt_host_addr);
        waitFor(() -> "http://127.0.0.1:8668".equals(address.getText().toString()));
        // The first screen is taken down before the second opens, so only one server holds the
        // port.
        leave();

        // With Wi-Fi off, the screen sends message 4197 with a null obj and shows the connect hint
        // instead of an address.
        wifi.setWifiEnabled(false);
        messages.clear();
        TextView hint = open().findViewById(R.id.txt_host_addr);
        assertEquals(null, waitForMessage(4197).obj);
        waitFor(() -> true);
        assertEquals("请先连接Wi-Fi", hint.getText().toString());
    }

    @Test
    public void uploadedBooksGoOnTheShelfAndDeletedOnesLeaveIt() throws Exception {
        open();
        assertTrue(get("").contains("multipart/form-data"));
        upload("小说.TXT");
        String page = upload("a.epub");
        // The second upload's page lists the first file, with its name URL-encoded in the delete
        // link.
        assertTrue(page.contains("/delete?name=%E5%B0%8F%E8%AF%B4.TXT"));
        // The name loses its extension, and a .TXT upload is stored as Type_Txt under its original
        // file name.
        assertTrue(shelf().contains(book("小说", "Type_Txt", "小说.TXT")));
        assertTrue(shelf().contains(book("a", "Type_Epub", "a.epub")));

        get("delete?name=小说.TXT");
        // Deleting removes the file and its shelf entry, leaves the other book on the shelf and
        // ends with a toast.
        assertFalse(new File(AppPaths.ROOT_DIR + "/wifi/uploaded/小说.TXT").exists());
        assertFalse(shelf().contains("小说"));
        assertTrue(shelf().contains(book("a", "Type_Epub", "a.epub")));
        waitFor(() -> "已删除！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingStopsTheServerAndComingBackStartsIt() throws Exception {
        open();
        controller.pause();
        try {
            get("");
            // Reached only if the request succeeded; the expected ConnectException skips it.
            throw new AssertionError("still serving");
        } catch (ConnectException expected) {
        }
        // Resuming starts the server again, and the page is served once more.
        controller.resume();
        assertTrue(get("").contains("上传"));
    }

    @Test
    public void nameRulesOfAnUpload() {
        WifiTranslateBookActivity screen = open();
        // Called directly, onFileUploaded shows that extensions match in any case, so b.Txt
        // becomes b of Type_Txt and c.EPUB becomes c of Type_Epub, while d.pdf keeps its full name
        // and is typed Type_Epub; bookId is the path as given.
        screen.onFileUploaded(new File("/books/b.Txt"));
        screen.onFileUploaded(new File("/books/c.EPUB"));
        screen.onFileUploaded(new File("/books/d.pdf"));
        assertTrue(shelf().contains("\"bookId\":\"/books/b.Txt\",\"name\":\"b\",\"bookType\":\"Type_Txt\""));
        assertTrue(shelf().contains("\"name\":\"c\",\"bookType\":\"Type_Epub\""));
        assertTrue(shelf().contains("\"name\":\"d.pdf\",\"bookType\":\"Type_Epub\""));
    }
}
