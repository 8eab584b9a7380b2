package com.alnonix.total.photobookmaker.Data;

/**
 * One media folder: its path, cover image, display name, image count and the date of its newest
 * image. Folders sort newest first.
 */
public class Directory implements Comparable<Directory> {
    private String path;
    private String thumbnail;
    private String name;
    private int mediaCnt;
    private long date;

    /**
     * date is the time of the folder's newest image, and a larger value is newer.
     */
    public Directory(String path, String thumbnail, String name, int mediaCnt, long date) {
        this.path = path;
        this.thumbnail = thumbnail;
        this.name = name;
        this.mediaCnt = mediaCnt;
        this.date = date;
    }

    public String getPath() {
        return this.path;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public String getName() {
        return this.name;
    }

    public int getMediaCnt() {
        return this.mediaCnt;
    }

    /**
     * mediaCnt is the only field that can change after construction.
     */
    public void setMediaCnt(int mediaCnt) {
        this.mediaCnt = mediaCnt;
    }

    @Override
    public int compareTo(Directory other) {
        // Comparing other against this reverses the order, so larger dates come first. For
        // example, dates 100 and 200 sort as 200, 100, and equal dates compare as 0.
        return Long.compare(other.date, this.date);
    }
}
