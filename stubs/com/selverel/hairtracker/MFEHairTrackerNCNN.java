// Stand-in for com.selverel.hairtracker.MFEHairTrackerNCNN of the hair and makeup SDK, which isn't
// served: ZenleToLoader only tells it that the native library is loaded, and it has nothing to set
// up.
package com.selverel.hairtracker;

public class MFEHairTrackerNCNN {
    public static void onLibraryLoaded() {
    }
}
