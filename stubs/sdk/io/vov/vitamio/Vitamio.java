/*
 * Stand-in for the Vitamio video library (io.vov.vitamio.Vitamio), a plain stand-in: there is no
 * native player to unpack, so the library always counts as initialized.
 */
package io.vov.vitamio;

import android.content.Context;

/**
 * Initialization check of the video library.
 */
public class Vitamio {

    /** Always true: nothing to initialize. */
    public static boolean isInitialized(Context context) {
        return true;
    }
}
