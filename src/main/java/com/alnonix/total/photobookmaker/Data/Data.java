/*
 * Keeps book-building state in static fields, so each field holds one value shared by every caller
 * in the process, while the magazine and manga lists live on each Data instance. Calling a static
 * setter replaces that value for all readers, and each static getter returns null until its setter
 * has run.
 */
package com.alnonix.total.photobookmaker.Data;

import java.util.ArrayList;
import java.util.List;

public class Data {
    private static ArrayList<String> front_page;
    /**
     * Both Integer arrays are stored and returned as the same reference, so writing an element
     * through a getter changes the shared state; being boxed, elements may be null.
     */
    private static Integer[] imageIDs_last_page;
    private static Integer[] imageIDs_prev_page;
    private static ArrayList<String> last_page;
    private static create_book mCreateBook;
    private static ArrayList<Book_Selected_Data> selected_Book_Data;
    /**
     * These instance lists are separate for each object, unlike the static fields above, and stay
     * null until set.
     */
    private List<magazineData> magazineData;
    private List<mangaData> mangaData;

    public static ArrayList<String> getFront_page() {
        return front_page;
    }

    public static Integer[] getImageIDs_last_page() {
        return imageIDs_last_page;
    }

    public static Integer[] getImageIDs_prev_page() {
        return imageIDs_prev_page;
    }

    public static ArrayList<String> getLast_page() {
        return last_page;
    }

    public static ArrayList<Book_Selected_Data> getSelected_Book_Data() {
        return selected_Book_Data;
    }

    public static create_book getmCreateBook() {
        return mCreateBook;
    }

    public static void setFront_page(ArrayList<String> frontPage) {
        front_page = frontPage;
    }

    public static void setImageIDs_last_page(Integer[] imageIds) {
        imageIDs_last_page = imageIds;
    }

    public static void setImageIDs_prev_page(Integer[] imageIds) {
        imageIDs_prev_page = imageIds;
    }

    public static void setLast_page(ArrayList<String> lastPage) {
        last_page = lastPage;
    }

    public static void setSelected_Book_Data(ArrayList<Book_Selected_Data> selectedBookData) {
        selected_Book_Data = selectedBookData;
    }

    public static void setmCreateBook(create_book createBook) {
        mCreateBook = createBook;
    }

    public List<magazineData> getMagazineData() {
        return this.magazineData;
    }

    public List<mangaData> getMangaData() {
        return this.mangaData;
    }

    public void setMagazineData(List<magazineData> magazines) {
        this.magazineData = magazines;
    }

    public void setMangaData(List<mangaData> mangas) {
        this.mangaData = mangas;
    }
}
