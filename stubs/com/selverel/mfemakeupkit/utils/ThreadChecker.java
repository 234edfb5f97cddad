// Stand-in for the makeup SDK's thread check (com.selverel.mfemakeupkit.utils.ThreadChecker), which
// isn't served.
package com.selverel.mfemakeupkit.utils;

import android.os.Looper;

public class ThreadChecker {
    public static boolean isOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
