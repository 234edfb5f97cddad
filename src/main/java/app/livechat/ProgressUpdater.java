/*
 * Runs while goods tips are pending. It updates AppState.currentSecond from the MediaPlayer
 * position unless in YouTube mode, then shows the first pending goods item whose start second has
 * passed. Showing a tip turns off autoPlay, lowers goodsTipCount by one and clears the whole list,
 * so later items are dropped.
 */
package app.livechat;

import app.shop.adapter.GoodsItem;
import app.util.AppState;

public class ProgressUpdater implements Runnable {
    private final LiveVideoFragment fragment;

    public ProgressUpdater(LiveVideoFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        // getCurrentPosition is in milliseconds, and integer division gives whole seconds: 30500
        // becomes 30.
        if (!LiveVideoFragment.isYoutubeMode(fragment))
            AppState.currentSecond = fragment.video_ishow_view.getCurrentPosition() / 1000;

        if (fragment.items.size() > 0) {
            for (int i = 0; i < fragment.items.size(); i++) {
                GoodsItem goodsItem = fragment.items.get(i);
                // startTime holds the tip's start second. parseFloat throws on text that isn't
                // numeric. The current second is truncated first, so 12.0 matches at 12.7.
                float time = Float.parseFloat(goodsItem.startTime);
                if (time <= (int) AppState.currentSecond) {
                    fragment.autoPlay = false;
                    fragment.showGoodsTip(true,
                            goodsItem.imageUrl,
                            goodsItem.itemTitle,
                            goodsItem.price,
                            goodsItem.originalPrice,
                            goodsItem.currency);
                    AppState.goodsTipCount--;
                    fragment.items.clear();
                    break;
                }
            }
            // Reposts after one second only if items was non-empty on entry; once the list is
            // cleared, the next run posts nothing and the loop stops.
            fragment.mainHandler.postDelayed(LiveVideoFragment.getRefreshRunnable(fragment), 1000);
        }
    }
}
