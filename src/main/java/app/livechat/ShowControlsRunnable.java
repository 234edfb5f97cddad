/*
 * Shows the fragment's viewFlipper and raises it above its siblings so it draws on top.
 */
package app.livechat;

import android.view.View;

public class ShowControlsRunnable implements Runnable {
    private final LiveVideoFragment fragment;

    public ShowControlsRunnable(LiveVideoFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        fragment.viewFlipper.setVisibility(View.VISIBLE);
        fragment.viewFlipper.bringToFront();

    }
}
