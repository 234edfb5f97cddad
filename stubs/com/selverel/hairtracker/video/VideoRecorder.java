// Stand-in for the hair SDK's video encoder (com.selverel.hairtracker.video.VideoRecorder), which
// isn't served: writes the frames it gets to the file it is given as a Motion JPEG stream (JPEG after
// JPEG), at the frame size it is set to, and keeps the first and last frame's time. It records no
// sound: hasAudio only repeats the request.
package com.selverel.hairtracker.video;

import android.opengl.EGLContext;

import com.selverel.hairtracker.VideoFrameWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;

public class VideoRecorder {
    public final File outputFile;
    public final boolean hasAudio;
    public long startTime;
    public long endTime;
    private final VideoFrameWriter frameWriter;

    public VideoRecorder(EGLContext sharedContext, File outputFile, boolean hasAudio) {
        this.outputFile = outputFile;
        this.hasAudio = hasAudio;
        try {
            frameWriter = new VideoFrameWriter(new FileOutputStream(outputFile));
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        }
    }

    public VideoFrameWriter getFrameWriter() {
        return frameWriter;
    }

    public void setFrameSize(int width, int height) {
        frameWriter.setFrameSize(width, height);
    }

    /** Now, in microseconds. */
    public long getTimestamp() {
        return System.nanoTime() / 1000;
    }

    public void finish() {
        startTime = frameWriter.firstTimestamp;
        endTime = frameWriter.lastTimestamp;
    }
}
