// Stand-in for the hair SDK's video frame writer (com.selverel.hairtracker.VideoFrameWriter), which
// isn't served: reads the renderer's framebuffer and appends it to the stream as a JPEG, scaled to
// the frame size; before a size is set there is no frame to write. Its writeFrame(Bitmap, long) is
// the stand-ins' one Motion-JPEG writer: the makeup engine's recorder and Mp4Composer use it too.
package com.selverel.hairtracker;

import android.graphics.Bitmap;

import com.selverel.hairtracker.ml.MFERenderer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class VideoFrameWriter {
    private final OutputStream out;
    private int frameWidth;
    private int frameHeight;
    public long firstTimestamp;
    public long lastTimestamp;
    public int frameCount;

    public VideoFrameWriter(OutputStream out) {
        this.out = out;
    }

    public synchronized void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public synchronized void writeFrame(int width, int height, int fboId, long timestamp) {
        Bitmap frame = MFERenderer.readFramebuffer(fboId);
        if (frame == null || frameWidth <= 0) {
            return;
        }
        if (frame.getWidth() != frameWidth || frame.getHeight() != frameHeight) {
            frame = Bitmap.createScaledBitmap(frame, frameWidth, frameHeight, true);
        }
        writeFrame(frame, timestamp);
    }

    /** Appends the frame to the stream as a JPEG, at the size it has. */
    public synchronized void writeFrame(Bitmap frame, long timestamp) {
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frameCount++;
        if (firstTimestamp == 0) {
            firstTimestamp = timestamp;
        }
        lastTimestamp = timestamp;
    }

    public synchronized void close() {
        try {
            out.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
