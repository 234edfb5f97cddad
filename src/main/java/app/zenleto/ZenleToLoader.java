/*
 * Loads the native code behind the hair tracker and makeup kit, optionally from a given folder,
 * and then calls onLibraryLoaded on each class listed below. Both load overloads are synchronized
 * on the class and share the static initialized flag, so concurrent or repeated calls do the work
 * only once.
 */
package app.zenleto;

import com.selverel.hairtracker.MFEHairTrackerNCNN;
import com.selverel.hairtracker.api.MFEHairColorHistogram;
import com.selverel.hairtracker.api.MFEHairView;
import com.selverel.hairtracker.ml.MFERenderer;
import com.selverel.mfemakeupkit.data.MFEFacePoints;
import com.selverel.mfemakeupkit.mfea.c;
import com.selverel.mfemakeupkit.mfea.d;
import com.selverel.mfemakeupkit.mfea.e;
import com.selverel.mfemakeupkit.utils.MFEGLFramebuffer;
import com.selverel.mfemakeupkit.utils.MFENativeError;
import com.selverel.mfemakeupkit.utils.MFESharedGLTexture;
import com.selverel.mfemakeupkit.utils.MFESharedGLTextureThread;
import com.selverel.mfemakeupkit.utils.k;
import com.selverel.mfemakeupkit.widgets.MFEMakeupView;

import java.io.File;

/**
 * Loads native libraries for MFEHairTracker and MFEMakeupKit
 */

public class ZenleToLoader
{
  /**
   * Set only after every step succeeds, so a call that throws leaves it false and a later call
   * tries again.
   */
  private static boolean initialized = false;

  /**
   * Loads native libraries without a custom path
   */
  public static synchronized void load()
  {
    // Passing null skips the folder checks.
    load(null);
  }

  /**
   * Loads native libraries from path
   *
   * @param path - path to libs of MFEHairTracker and MFEMakeupKit
   */
  public static synchronized void load(final String path)
  {
    if (!initialized) {
      File nativeLibrariesDir = null;
      if (path != null) {
        nativeLibrariesDir = new File(path);
        // A supplied path must name an existing, non-empty directory; otherwise
        // IllegalStateException is thrown before anything is loaded.
        if (!nativeLibrariesDir.exists() || !nativeLibrariesDir.isDirectory()) {
          throw new IllegalStateException("path to native libraries folder for MFEMakeupZenleTo does not exist or is not a directory");
        }
        String[] files = nativeLibrariesDir.list();
        if (files == null || files.length <= 0) {
          throw new IllegalStateException("native libraries folder for MFEMakeupZenleTo must not be empty");
        }
      }

      // Runs before any onLibraryLoaded hook, and receives null when no path was given.
      k.a(nativeLibrariesDir, "MFEMakeupZenleTo");

      // MFEMakeupKit
      MFEGLFramebuffer.onLibraryLoaded();
      MFENativeError.onLibraryLoaded();
      MFESharedGLTexture.onLibraryLoaded();
      MFESharedGLTextureThread.onLibraryLoaded();
      com.selverel.mfemakeupkit.mfea.a_2.onLibraryLoaded();
      com.selverel.mfemakeupkit.mfea.b.onLibraryLoaded();
      c.onLibraryLoaded();
      d.onLibraryLoaded();
      e.onLibraryLoaded();
      MFEFacePoints.onLibraryLoaded();
      MFEMakeupView.onLibraryLoaded();
      com.selverel.mfecommon.mfea.d.onLibraryLoaded();

      // MFEHairTracker
      com.selverel.hairtracker.a.a_2.onLibraryLoaded();
      MFEHairTrackerNCNN.onLibraryLoaded();
      MFEHairColorHistogram.onLibraryLoaded();
      MFEHairView.onLibraryLoaded();
      MFERenderer.onLibraryLoaded();

      initialized = true;
    }
  }
}
