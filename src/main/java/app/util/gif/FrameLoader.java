/*
 * Finishes decoding through the owner's decoder, then adds each frame from index 1 onward to the
 * owner as a BitmapDrawable with its delay.
 */
package app.util.gif;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

public class FrameLoader implements Runnable {
    public final RawAnimationDrawable owner;

    public FrameLoader(RawAnimationDrawable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.getDecoder().complete();
        int n = owner.getDecoder().getFrameCount();
        // Starting at 1 means frame 0 isn't added here; a count of 0 or 1 adds nothing.
        for (int i = 1; i < n; i++) {
            owner.setCurrentFrame(owner.getDecoder().getFrame(i));
            int t = owner.getDecoder().getDelay(i);
            Log.v("GifAnimationDrawable", "===>Frame " + i + ": " + t + "]");
            owner.addFrame(new BitmapDrawable(owner.getCurrentFrame()), t);
        }
        // The loaded flag is set only after every frame has been added.
        owner.setLoaded(true);
        owner.setListener(null);
    }
}
