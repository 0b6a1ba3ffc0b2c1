/*
 * Runs an embedded HTTP upload server on port 8668 while the screen is visible. It serves the
 * "wifi" folder under ROOT_DIR and its "uploaded" subfolder, and listener callbacks mirror
 * uploaded and deleted files onto the bookshelf. The server is created and started in onResume and
 * stopped in onPause. The device address is looked up on a background thread and sent through
 * MessageCenter to WifiHandler, which shows "addr:port" on the main thread. The handler is
 * registered in onCreate and removed in onDestroy.
 */
package com.ixneren.reader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.reader.ui.util.ShelfManager;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.iwanvi.common.AppPaths;
import com.iwanvi.common.activity.AnalyticsSupportedActivity;
import com.iwanvi.common.utils.MessageCenter;
import com.iwanvi.common.utils.ToastUtils;
import com.kanshuba.book.R;

import fi.iki.elonen.UploadWebServer;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class WifiTranslateBookActivity extends AnalyticsSupportedActivity implements UploadWebServer.Listener {

	private UploadWebServer httpServer;
	/**
	 * The same port both starts the server and appears in the shown address.
	 */
	int port = 8668;
	
	TextView hostAddrView;
	ImageView wifiIconView;
	private TextView tipView;
	
	WifiHandler handler;
	private ShelfManager shelfManager;
	
	/**
	 * Runs on the main looper and ignores messages once the activity is collected. Message 4197
	 * shows the address; 4199 shows a deletion toast.
	 */
	class WifiHandler extends Handler {

		private SoftReference<WifiTranslateBookActivity> activityRef;

		public WifiHandler(WifiTranslateBookActivity activity) {
			super(Looper.getMainLooper());
			this.activityRef = new SoftReference<WifiTranslateBookActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (activityRef == null || activityRef.get() == null) {
				return;
			}
			switch (msg.what) {
			case 4197:
				// 服务地址消息，显示地址
				if (msg.obj != null) {
					// obj is null when no address was found, so the text stays as it was.
					activityRef.get().hostAddrView.setText(((Bundle) msg.obj).getString("addr"));
				}
				break;
			case 4199:
				ToastUtils.showToast("已删除！");
				break;
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new WifiHandler(this);
		shelfManager = ShelfManager.getInstance();
		MessageCenter.addHandler(handler);
		setContentView(R.layout.rv3_wifi_translate_book_act);
		setTitle(R.string.wifi_translate_book);

		hostAddrView = findViewById(R.id.txt_host_addr);
		tipView = findViewById(R.id.txt_tip);
		wifiIconView = findViewById(R.id.iv_wifi);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = 4197;
				// The address lookup runs off the main thread.
				final String addr = Util.getWifiServerAddr(WifiTranslateBookActivity.this);
				if (addr != null) {
					Bundle bundle = new Bundle();
					bundle.putString("addr", addr + ":" +port);
					msg.obj = bundle;
				}
				// Sent even when no address was found, just with no obj.
				MessageCenter.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			List<File> rootDirs = new ArrayList<File>();
			rootDirs.add(new File(AppPaths.ROOT_DIR + "/wifi"));
			File uploadedDir = new File(AppPaths.ROOT_DIR + "/wifi/uploaded");
			// mkdirs also creates the parent wifi folder when it is missing.
			if (!uploadedDir.exists()) {
				uploadedDir.mkdirs();
			}
			rootDirs.add(uploadedDir);
			// A new object is built on every resume; onPause calls stopServer() on the latest one.
			httpServer = new UploadWebServer(null, port, rootDirs, false, this);
			httpServer.startServer();
		} catch (IOException e) {
			// A start failure is only printed, and the screen stays open without a server.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (httpServer != null) {
			httpServer.stopServer();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageCenter.removeHandler(handler);
	}

	@Override
	public void onFileUploaded(File file) {
		// An extension ending in ".txt", in any case, gives Txt with 4 characters stripped.
		// Anything else is Epub, with ".epub" stripped if present: "Novel.TXT" gives Txt "Novel",
		// "b.epub" gives Epub "b", and "c.pdf" gives Epub "c.pdf".
		ShelfItemBook book = new ShelfItemBook();
		String fileName = file.getName();
		IBookbase.BookType booktype;
		if(fileName.toLowerCase().endsWith(".txt")) {
			booktype = IBookbase.BookType.Type_Txt;
		} else {
			booktype = IBookbase.BookType.Type_Epub;
		}
		if(booktype.equals(IBookbase.BookType.Type_Txt)) {
			fileName = fileName.substring(0,fileName.length()-4);
		} else if(fileName.toLowerCase().endsWith(".epub")) {
			fileName = fileName.substring(0,fileName.length()-5);
		}
		book.setBookType(booktype);
		book.setName(fileName);
		// The absolute path is the book id; onFileDeleted derives identical fields, including this
		// id, before deleting.
		book.setBookId(file.getAbsolutePath());
		// The upload time becomes the last-read date.
		book.setLastReadDate(System.currentTimeMillis());
		
		// 添加到书架
		shelfManager.addBook(book);
	}

	@Override
	public void onFileDeleted(File file) {
		// The same naming and type rules as onFileUploaded rebuild the shelf entry so it can be
		// matched and removed.
		ShelfItemBook book = new ShelfItemBook();
		String fileName = file.getName();
		IBookbase.BookType booktype;
		if(fileName.toLowerCase().endsWith(".txt")) {
			booktype = IBookbase.BookType.Type_Txt;
		} else {
			booktype = IBookbase.BookType.Type_Epub;
		}
		if(booktype.equals(IBookbase.BookType.Type_Txt)) {
			fileName = fileName.substring(0,fileName.length()-4);
		} else if(fileName.toLowerCase().endsWith(".epub")) {
			fileName = fileName.substring(0,fileName.length()-5);
		}
		book.setBookType(booktype);
		book.setName(fileName);
		book.setBookId(file.getAbsolutePath());
		book.setLastReadDate(System.currentTimeMillis());
		// 从书架中删除
		shelfManager.deleteBook(book, true);
	}

}
