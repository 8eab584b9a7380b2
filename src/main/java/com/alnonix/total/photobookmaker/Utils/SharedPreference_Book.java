/*
 * Stores all saved books as one JSON array string under a single key. addBook reads the whole
 * list, appends one book and writes the full list back, so each add rewrites every book.
 */
package com.alnonix.total.photobookmaker.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnonix.total.photobookmaker.Data.create_book;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The saved books, kept as one JSON list in the app's shared preferences.
 */
public class SharedPreference_Book {
    private static final String PREFS_NAME = "PHOTO_BOOKS";
    private static final String BOOKS = "Books";

    /**
     * Returns null while no book has been saved.
     */
    public ArrayList<create_book> getBooks(Context context) {
        // Only a missing key gives null; a stored empty array gives an empty list instead.
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(BOOKS, null);
        if (json == null) {
            return null;
        }
        // Gson parses into an array, which is copied into an ArrayList so callers can add to it.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, create_book[].class)));
    }

    public void addBook(Context context, create_book book) {
        ArrayList<create_book> books = getBooks(context);
        if (books == null) {
            books = new ArrayList<>();
        }
        books.add(book);
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(BOOKS, new Gson().toJson(books));
        // commit writes before returning, so a getBooks call right after already sees the new
        // book.
        editor.commit();
    }
}
