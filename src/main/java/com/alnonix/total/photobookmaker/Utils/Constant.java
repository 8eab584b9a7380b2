package com.alnonix.total.photobookmaker.Utils;

/**
 * Colours of the screens, and the music chosen for a book while it is being named or shown.
 */
public class Constant {
    /**
     * The values are ARGB with full alpha: 0xFF3F51B5 is alpha FF, red 3F, green 51 and blue B5.
     * The fields are not final, so a change shows on every screen that reads them later.
     */
    public static int primaryColor = 0xFF3F51B5;
    public static int primaryDarkColor = 0xFF303F9F;
    public static int themeColor = 0xFF00897B;
    public static int themeDarkColor = 0xFF00695C;
    public static int toolbarColor = 0xFF5E35B1;
    public static int statusBarColor = 0xFF4527A0;

    /**
     * File path of the music picked in MusicSelectActivity, "" until one is picked.
     */
    public static String selectedMusicName = "";
    public static String bookRingtonePath = "";
}
