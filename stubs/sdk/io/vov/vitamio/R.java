/*
 * Stand-in for the Vitamio video library's resource class (io.vov.vitamio.R), a plain stand-in:
 * the one resource the app names, R.color.transparent, is the platform's transparent colour.
 */
package io.vov.vitamio;

/**
 * Resources of the video library.
 */
public final class R {

    public static final class color {
        public static final int transparent = android.R.color.transparent;
    }
}
