package app.livechat;

import app.util.Utilities;

public class ReconnectRunnable implements Runnable {
    private final LiveVideoFragment fragment;

    public ReconnectRunnable(LiveVideoFragment f) {
        fragment = f;
    }


    /**
     * Starts a new socket task while the socket is closed. It reposts itself every second until
     * onConnected sets socketConnected. An exception is logged and stops the reposting.
     */
    @Override
    public void run() {
        try {
            Utilities.logError("ws", LiveVideoFragment.socket.isOpen() + "");
            if (!LiveVideoFragment.socket.isOpen()) {
                fragment.new SocketTask().execute();
            }
            if (!fragment.socketConnected) {
                fragment.liveHandler.postDelayed(LiveVideoFragment.getReconnectRunnable(fragment), 1000);
            }
        } catch (Exception e) {
            Utilities.logError("runnable error", e.toString());
        }
    }
}
