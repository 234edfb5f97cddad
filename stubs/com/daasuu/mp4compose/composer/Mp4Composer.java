// Stand-in for Mp4Composer (com.daasuu.mp4compose), which isn't served: it re-encodes an MP4 through
// GL filters. There is no video codec here: this one reads the stand-in makeup engine's recordings
// (Motion-JPEG, JPEG images one after the other), lays the filter over each frame and writes the
// frames the same way (with the hair SDK stand-in's VideoFrameWriter), on a thread of its own that
// also calls the listener.
package com.daasuu.mp4compose.composer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daasuu.mp4compose.filter.GlOverlayFilter;
import com.selverel.hairtracker.VideoFrameWriter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Mp4Composer {
    public interface Listener {
        void onProgress(double progress);

        void onCompleted();

        void onCanceled();

        void onFailed(Exception exception);
    }

    private final String srcPath;
    private final String destPath;
    private GlOverlayFilter filter;
    private Listener listener;

    public Mp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public Mp4Composer filter(GlOverlayFilter filter) {
        this.filter = filter;
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        new Thread(this::compose).start();
        return this;
    }

    private void compose() {
        try (OutputStream out = new FileOutputStream(destPath)) {
            List<byte[]> frames = readFrames(Files.readAllBytes(Paths.get(srcPath)));
            if (frames.isEmpty()) throw new IOException("no video frames in " + srcPath);
            VideoFrameWriter writer = new VideoFrameWriter(out);
            for (int i = 0; i < frames.size(); i++) {
                Bitmap decoded = BitmapFactory.decodeByteArray(frames.get(i), 0, frames.get(i).length);
                if (decoded == null) throw new IOException("frame " + i + " of " + srcPath + " can't be decoded");
                Bitmap frame = decoded.copy(Bitmap.Config.ARGB_8888, true);
                if (filter != null) filter.draw(frame);
                writer.writeFrame(frame, i);
                if (listener != null) listener.onProgress((i + 1) / (double) frames.size());
            }
        } catch (Exception e) {
            if (listener != null) listener.onFailed(e);
            return;
        } finally {
            if (filter != null) filter.release();
        }
        if (listener != null) listener.onCompleted();
    }

    /** Splits a Motion-JPEG stream into its images: header segments by their lengths, scan data up to the end-of-image marker. */
    private static List<byte[]> readFrames(byte[] data) {
        List<byte[]> frames = new ArrayList<>();
        int start = 0;
        while (start + 4 <= data.length && (data[start] & 0xff) == 0xff && (data[start + 1] & 0xff) == 0xd8) {
            int i = start + 2;
            boolean inScan = false;
            while (i + 1 < data.length) {
                if (!inScan) {
                    inScan = (data[i + 1] & 0xff) == 0xda;
                    i += 2 + (((data[i + 2] & 0xff) << 8) | (data[i + 3] & 0xff));
                } else if ((data[i] & 0xff) == 0xff && (data[i + 1] & 0xff) == 0xd9) {
                    i += 2;
                    break;
                } else {
                    i++;
                }
            }
            frames.add(Arrays.copyOfRange(data, Math.min(start, data.length), Math.min(i, data.length)));
            start = i;
        }
        return frames;
    }
}
