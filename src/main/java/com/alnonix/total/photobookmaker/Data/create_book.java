/*
 * Groups what one book is built from: a name, a path, an output path string, a list of path
 * strings and the selected entries. Fields are package-visible and unchecked, and the setters keep
 * the given lists, so later changes to those lists show through the getters.
 */
package com.alnonix.total.photobookmaker.Data;

import java.util.ArrayList;

public class create_book {
    ArrayList<String> all_path;
    String Name;
    String Path;
    String outpath_ringtone_book;
    /**
     * Separate from the static selected_Book_Data in Data; nothing here keeps the two in step.
     */
    ArrayList<Book_Selected_Data> selected_book_data;

    public ArrayList<String> getAll_path() {
        return this.all_path;
    }

    public String getName() {
        return this.Name;
    }

    public String getOutpath_ringtone_book() {
        return this.outpath_ringtone_book;
    }

    public String getPath() {
        return this.Path;
    }

    public ArrayList<Book_Selected_Data> getSelected_book_data() {
        return this.selected_book_data;
    }

    public void setAll_path(ArrayList<String> allPath) {
        this.all_path = allPath;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setOutpath_ringtone_book(String outpath) {
        this.outpath_ringtone_book = outpath;
    }

    public void setPath(String path) {
        this.Path = path;
    }

    public void setSelected_book_data(ArrayList<Book_Selected_Data> selectedBookData) {
        this.selected_book_data = selectedBookData;
    }
}
