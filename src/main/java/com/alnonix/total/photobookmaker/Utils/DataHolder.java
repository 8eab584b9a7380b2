package com.alnonix.total.photobookmaker.Utils;

import com.alnonix.total.photobookmaker.Data.Data;
import com.alnonix.total.photobookmaker.Data.sdcardjson.SdcardJson;

/**
 * Keeps the template catalogue read at start, and the layout of the page being edited, for the
 * whole process.
 */
public class DataHolder {
    /**
     * This single instance is built when the class loads. Both the catalogue and the layout live
     * as long as the process and are not saved with any activity's state.
     */
    private static final DataHolder instance = new DataHolder();
    /**
     * This is null until a layout has been loaded.
     */
    private static SdcardJson sdcardJson;
    private Data data;

    public static DataHolder getInstance() {
        return instance;
    }

    public static SdcardJson getSdcardJson() {
        return sdcardJson;
    }

    public static void setSdcardJson(SdcardJson layout) {
        sdcardJson = layout;
    }

    public Data getData() {
        return this.data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
