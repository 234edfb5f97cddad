/*
 * Hides whichever view was clicked by setting it GONE, so it no longer takes layout space.
 */
package app.livechat;

import android.view.View;

public class HideOnClickListener implements View.OnClickListener {
    private final LiveVideoFragment fragment;

    public HideOnClickListener(LiveVideoFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
    }
}
