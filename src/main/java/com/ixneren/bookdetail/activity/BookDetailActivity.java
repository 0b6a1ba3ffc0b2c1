/*
 * Opens the server's detail page for a book id, putting the source tag into the address, with no
 * title.
 */
package com.ixneren.bookdetail.activity;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.ui.WebPageActivity;
import com.ixneren.readerapi.network.UrlManager;

/**
 * The server's page of one book.
 */
public class BookDetailActivity extends WebPageActivity {
	public static Intent newIntent(Context context, String bookId, String from) {
		return newIntent(context, BookDetailActivity.class, null, UrlManager.getBookDetail(bookId, from));
	}
}
