package com.ixneren.readerapi.beans;

/**
 * A book on the shelf; its id is the file's absolute path for local books.
 */
public class ShelfItemBook implements IBookbase {
	private String bookId;
	private String name;
	private BookType bookType;
	private long lastReadDate;

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBookType(BookType bookType) {
		this.bookType = bookType;
	}

	public void setLastReadDate(long lastReadDate) {
		this.lastReadDate = lastReadDate;
	}
}
