// Stand-in for the makeup SDK's native library loader (com.selverel.mfemakeupkit.utils.k), which
// isn't served: loads the named library from the given folder, or from the library path.
package com.selverel.mfemakeupkit.utils;

import java.io.File;

public class k {
    public static void a(File directory, String name) {
        if (directory == null) {
            System.loadLibrary(name);
        } else {
            System.load(new File(directory, System.mapLibraryName(name)).getAbsolutePath());
        }
    }
}
