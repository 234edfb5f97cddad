/*
 * Draws a playback control layer over a CustomVideoView and keeps it in step with that player. The
 * constructor inflates the layout, caches its views and attaches the app.util listeners.
 * setMediaPlayer binds the player that the static helpers read. show and hide switch the control
 * bar and post or cancel messages on the ControllerHandler, and the loading, error and completed
 * calls only post messages. The showing and dragging flags are shared with those helpers through
 * static accessors that take the controller as an argument.
 */
package tw.com.velmedor.sdk.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import app.util.ControllerHandler;
import app.util.ControllerTouchListener;
import app.util.FullscreenExitListener;
import app.util.FullscreenToggleListener;
import app.util.PlaybackClickListener;
import app.util.SeekBarListener;
import app.util.ShowControlsClickListener;
import tw.com.velmedor.sdk.R;

/**
 * The controls over a CustomVideoView: play/pause, a seek bar with times, fullscreen, and a centre
 * view for loading, error and replay. The Controller*, SeekBar, Fullscreen*, ShowControls and
 * Playback listeners in app.util are its parts; its handler runs the messages they post
 * (1 hide, 2 progress, 3/4 loading, 5/6 error, 7/8 completed).
 */
public class CustomMediaController extends FrameLayout {

    public boolean hiddenByTouch = false;

    private CustomVideoView player;
    /**
     * showing mirrors the control bar's visibility. dragging, set through setDragging, stops
     * updateProgress from moving the bar.
     */
    private boolean showing, dragging;
    private final ControllerHandler handler = new ControllerHandler(this);
    private final View controlBar;
    private final SeekBar seekBar;
    private final TextView currentTime, endTime;
    private final Button pauseButton;
    /**
     * These are the three centre views, and showCenterView makes at most one of them visible.
     */
    private static final int[] CENTER_VIEWS = {R.id.loading_layout, R.id.error_layout, R.id.center_play_btn};

    public CustomMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lorrevo_media_controller, this, true);
        controlBar = findViewById(R.id.control_bar);
        seekBar = findViewById(R.id.seekbar);
        // The bar runs from 0 to 1000, so progress is stored in thousandths of the duration rather
        // than in milliseconds.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        currentTime = findViewById(R.id.current_time);
        endTime = findViewById(R.id.end_time);
        pauseButton = findViewById(R.id.pause_btn);
        pauseButton.setOnClickListener(new ShowControlsClickListener(this));
        findViewById(R.id.fullscreen_btn).setOnClickListener(new FullscreenToggleListener(this));
        findViewById(R.id.back_btn).setOnClickListener(new FullscreenExitListener(this));
        findViewById(R.id.center_play_btn).setOnClickListener(new PlaybackClickListener(this));
        setOnTouchListener(new ControllerTouchListener(this));
    }

    public void setMediaPlayer(CustomVideoView player) {
        this.player = player;
        // Refreshes the play/pause label at once so it matches the new player's state, or shows
        // Play when the player is null.
        updatePausePlay(this);
    }

    public void show() {
        // The default is to hide automatically after 3000 ms.
        show(3000);
    }

    /** Shows the bar for timeout ms, or until hidden when timeout is 0. */
    public void show(int timeout) {
        // The guard only avoids setting visibility again. The steps below still run on every call
        // and renew the timeout.
        if (!showing) {
            controlBar.setVisibility(VISIBLE);
            showing = true;
        }
        updatePausePlay(this);
        // Message 2 asks the handler for a progress refresh straight away.
        handler.sendEmptyMessage(2);
        // Any pending hide is cancelled first, so each call restarts the countdown. For example,
        // show(3000) at t=0 followed by show(3000) at t=2000 hides the bar at t=5000, not at
        // t=3000.
        handler.removeMessages(1);
        if (timeout != 0) handler.sendMessageDelayed(handler.obtainMessage(1), timeout);
    }

    public void hide() {
        if (showing) {
            // Pending progress messages are dropped while the bar is hidden.
            handler.removeMessages(2);
            controlBar.setVisibility(GONE);
            showing = false;
        }
    }

    /**
     * Each of these only posts a message, and the centre views change later when the handler
     * processes it on its own thread.
     */
    public void showLoading() { handler.sendEmptyMessage(3); }
    public void hideLoading() { handler.sendEmptyMessage(4); }
    public void showError() { handler.sendEmptyMessage(5); }
    public void showCompleted() { handler.sendEmptyMessage(7); }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The two child controls are switched along with the layout itself.
        pauseButton.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }

    /** Shows the centre view with this id and hides the others; 0 hides them all. */
    public static void showCenterView(CustomMediaController c, int id) {
        // An id that is not in CENTER_VIEWS, such as 0, matches nothing and so hides all three
        // views.
        for (int each : CENTER_VIEWS) {
            c.findViewById(each).setVisibility(each == id ? VISIBLE : GONE);
        }
    }

    public static void hideCenterView(CustomMediaController c) {
        showCenterView(c, 0);
    }

    /** Moves the seek bar and the times to the player's position, and returns that position. */
    public static int updateProgress(CustomMediaController c) {
        // Returns 0 without touching any view when no player is set or while dragging, so the
        // thumb is not pulled away from the user's finger.
        if (c.player == null || c.dragging) return 0;
        int position = c.player.getCurrentPosition();
        int duration = c.player.getDuration();
        // For 45000 ms of 180000 ms, 1000*45000/180000 gives 250. The long multiply prevents int
        // overflow for positions past about 2147483 ms, roughly 35 minutes. A duration of -1 or 0
        // leaves the bar unchanged.
        if (duration > 0) c.seekBar.setProgress((int) (1000L * position / duration));
        // The buffer percentage, 0 to 100, is scaled by 10 to match the bar's 0 to 1000 range.
        c.seekBar.setSecondaryProgress(CustomVideoView.getBufferPercentage(c.player) * 10);
        c.currentTime.setText(formatTime(c, position));
        // getDuration gives -1 when the player is not in a playback state, and the clamp turns
        // that into 0:00.
        c.endTime.setText(formatTime(c, Math.max(duration, 0)));
        return position;
    }

    public static void togglePauseResume(CustomMediaController c) {
        // Requires a player already bound through setMediaPlayer, because the player is
        // dereferenced here without a null check.
        if (c.player.isPlaying()) c.player.pause();
        else c.player.start();
        updatePausePlay(c);
    }

    public static void updatePausePlay(CustomMediaController c) {
        // Shows Pause while the player is playing and Play otherwise, including when no player is
        // set.
        c.pauseButton.setText(c.player != null && c.player.isPlaying() ? R.string.pause : R.string.play);
    }

    /** "m:ss", or "h:mm:ss" from an hour on. */
    public static String formatTime(CustomMediaController c, int ms) {
        // Milliseconds are truncated to whole seconds. For example, 3725999 ms gives 3725 s, which
        // is 1 h, 2 min and 5 s and shows as 1:02:05, while 65000 ms shows as 1:05 with unpadded
        // minutes.
        int seconds = ms / 1000;
        int hours = seconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * These static accessors give the app.util listeners and the handler access to the
     * controller's private state.
     */
    public static CustomVideoView getPlayer(CustomMediaController c) { return c.player; }
    public static ControllerHandler getProgressHandler(CustomMediaController c) { return c.handler; }
    public static TextView getCurrentTimeView(CustomMediaController c) { return c.currentTime; }
    public static boolean isControllerShowing(CustomMediaController c) { return c.showing; }
    public static void setShowing(CustomMediaController c, boolean showing) { c.showing = showing; }
    public static boolean isDragging(CustomMediaController c) { return c.dragging; }
    public static void setDragging(CustomMediaController c, boolean dragging) { c.dragging = dragging; }
}
