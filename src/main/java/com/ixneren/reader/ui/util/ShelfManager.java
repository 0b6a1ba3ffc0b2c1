/*
 * Keeps the book shelf as one JSON array under the key "books" in the private "shelf" preferences,
 * reached through one shared instance. Each change loads the whole list, edits it in memory and
 * writes all of it back. The two public methods are synchronized, so two read-modify-write cycles
 * on the instance cannot interleave and lose an edit. Deleting can also post message 4199 through
 * MessageCenter once the list is saved.
 */
package com.ixneren.reader.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.iwanvi.common.utils.MessageCenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The book shelf, kept in SharedPreferences as JSON. Books are told apart by their id.
 */
public class ShelfManager {
	private static final ShelfManager instance = new ShelfManager();
	private final Gson gson = new Gson();

	public static ShelfManager getInstance() {
		return instance;
	}

	private SharedPreferences prefs() {
		return GlobalApp.getInstance().getSharedPreferences("shelf", Context.MODE_PRIVATE);
	}

	private List<ShelfItemBook> load() {
		List<ShelfItemBook> books = gson.fromJson(prefs().getString("books", "[]"), new TypeToken<List<ShelfItemBook>>() {
		}.getType());
		// Gson gives null when the stored text is the JSON literal null, so callers always get a
		// list they can change.
		return books == null ? new ArrayList<ShelfItemBook>() : books;
	}

	private void save(List<ShelfItemBook> books) {
		// apply() writes to disk later, but SharedPreferences updates its memory copy at once, so
		// the next load in this process already sees the change.
		prefs().edit().putString("books", gson.toJson(books)).apply();
	}

	private static void remove(List<ShelfItemBook> books, String bookId) {
		// Goes on past the first match, so every entry with that id is removed.
		for (Iterator<ShelfItemBook> it = books.iterator(); it.hasNext(); ) {
			if (it.next().getBookId().equals(bookId)) {
				it.remove();
			}
		}
	}

	/** Adds the book, replacing one with the same id. */
	public synchronized void addBook(ShelfItemBook book) {
		List<ShelfItemBook> books = load();
		// Removing first keeps one entry per id; the new entry is added at the end, so a book that
		// is added again moves to the last place.
		remove(books, book.getBookId());
		books.add(book);
		save(books);
	}

	/** Removes the book with that id; notify sends 4199. */
	public synchronized void deleteBook(ShelfItemBook book, boolean notify) {
		List<ShelfItemBook> books = load();
		remove(books, book.getBookId());
		save(books);
		if (notify) {
			Message msg = Message.obtain();
			msg.what = 4199;
			MessageCenter.sendMessage(msg);
		}
	}
}
