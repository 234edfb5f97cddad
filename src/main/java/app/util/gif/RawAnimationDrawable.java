package app.util.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An AnimationDrawable made from a GIF stream: the first frame shows at once, and a FrameLoader
 * adds the other frames with their delays on a background thread.
 */
public class RawAnimationDrawable extends AnimationDrawable {
    private final Decoder decoder;
    private Bitmap currentFrame;
    private volatile boolean loaded;
    private Runnable listener;

    public RawAnimationDrawable(InputStream stream) {
        decoder = new Decoder(stream);
        currentFrame = decoder.getFrame(0);
        addFrame(new BitmapDrawable(currentFrame), decoder.getDelay(0));
        listener = new FrameLoader(this);
        new Thread(listener).start();
    }

    public Decoder getDecoder() {
        return decoder;
    }

    public Bitmap getCurrentFrame() {
        return currentFrame;
    }

    public void setCurrentFrame(Bitmap frame) {
        currentFrame = frame;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /** The loader while it runs; FrameLoader clears it when all frames are added. */
    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    /** Decodes the GIF with Glide's decoder: the first frame at once, the rest on complete(). */
    public static class Decoder {
        private final StandardGifDecoder gif = new StandardGifDecoder(new Bitmaps());
        private final List<Bitmap> frames = new ArrayList<>();

        Decoder(InputStream stream) {
            gif.read(stream, 0);
            nextFrame();
        }

        public void complete() {
            while (frames.size() < gif.getFrameCount()) {
                nextFrame();
            }
        }

        public int getFrameCount() {
            return gif.getFrameCount();
        }

        public Bitmap getFrame(int i) {
            return frames.get(i);
        }

        public int getDelay(int i) {
            return gif.getDelay(i);
        }

        private void nextFrame() {
            gif.advance();
            frames.add(gif.getNextFrame());
        }
    }

    /** New bitmaps and arrays for the decoder; each frame keeps its own bitmap. */
    private static class Bitmaps implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
