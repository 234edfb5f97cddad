// Stand-in for the hair SDK's frame rate counter (com.selverel.hairtracker.utils.FpsTracker), which
// isn't served: the app starts it and ticks it with each tracked frame, but reads no rate from it,
// so it keeps no count.
package com.selverel.hairtracker.utils;

public class FpsTracker {
    public synchronized void start() {
    }

    public synchronized void tick() {
    }
}
