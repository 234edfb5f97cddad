// Stand-in for com.selverel.hairtracker.a.a_2 of the hair and makeup SDK, which isn't served:
// ZenleToLoader only tells it that the native library is loaded, and it has nothing to set up.
package com.selverel.hairtracker.a;

public class a_2 {
    public static void onLibraryLoaded() {
    }
}
