/*
 * Decodes a three-frame GIF with RawAnimationDrawable under Robolectric and checks each frame's
 * delay and the colour at its centre.
 */
package app.util.gif;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RawAnimationDrawableTest {
  @Test
  public void gifFramesWithTheirDelays() throws Exception {
    // three.gif: 4x4 frames, red 10/100 s, green 20/100 s, blue 30/100 s.
    RawAnimationDrawable gif = new RawAnimationDrawable(getClass().getResourceAsStream("three.gif"));
    // Polls every 10 ms for up to 10 s; if loading never finishes, the frame assertions below
    // fail.
    for (long end = System.currentTimeMillis() + 10_000; !gif.isLoaded() && System.currentTimeMillis() < end; ) {
      Thread.sleep(10);
    }
    assertEquals(3, gif.getNumberOfFrames());
    int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
    for (int i = 0; i < 3; i++) {
      // The GIF stores delays in hundredths of a second, so 10/100 s gives 100 ms and frame 2
      // gives 3 × 100 = 300 ms.
      assertEquals((i + 1) * 100, gif.getDuration(i));
      assertEquals(colors[i], ((BitmapDrawable) gif.getFrame(i)).getBitmap().getPixel(2, 2));
    }
  }
}
