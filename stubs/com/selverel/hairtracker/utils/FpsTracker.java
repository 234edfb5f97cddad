// Stand-in for the hair SDK's frame rate counter (com.selverel.hairtracker.utils.FpsTracker), which
// isn't served: counts the frames tracked since start.
package com.selverel.hairtracker.utils;

public class FpsTracker {
    private int frames;

    public synchronized void start() {
        frames = 0;
    }

    public synchronized void tick() {
        frames++;
    }
}
