// Stand-in for com.selverel.mfemakeupkit.mfea.d of the hair and makeup SDK, which isn't served:
// ZenleToLoader only tells it that the native library is loaded, and it has nothing to set up.
package com.selverel.mfemakeupkit.mfea;

public class d {
    public static void onLibraryLoaded() {
    }
}
