/*
 * One book of a VIP zone page, filled by Gson from the reply. Field names are the JSON keys, so
 * renaming one breaks the matching. Numbers come as int and the rest as strings, which are null
 * when a key is missing.
 */
package com.ixneren.vipzone.entity;

public class VipZoneBookInfo {
    private String bookId;
    private String bookName;
    private String bookCover;
    private String author;
    private String introduction;
    private String categoryName;
    private int pindaoId;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookCover() {
        return bookCover;
    }

    public String getAuthor() {
        return author;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getPindaoId() {
        return pindaoId;
    }
}
