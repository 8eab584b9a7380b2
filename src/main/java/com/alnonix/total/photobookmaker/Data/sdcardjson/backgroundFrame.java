package com.alnonix.total.photobookmaker.Data.sdcardjson;

/**
 * A frame of its own type, so a mask keeps its background rectangle apart from the others.
 */
public class backgroundFrame extends frame {
}
