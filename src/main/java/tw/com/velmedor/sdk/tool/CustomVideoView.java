/*
 * Plays one video path on this surface through a MediaPlayer and reports to an optional
 * CustomMediaController. setVideoPath stores the path, and openVideo only builds and prepares a
 * player once the surface callback has supplied a holder, so the path and the surface can arrive
 * in either order. currentState records what the player has reached, and targetState records what
 * callers last asked for. start, pause and seekTo record requests even before the player can act
 * on them. The app.util listeners, attached to each new player, read and change this state through
 * the static accessors.
 */
package tw.com.velmedor.sdk.tool;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.util.Utilities;
import app.util.VideoBufferingListener;
import app.util.VideoCompletionListener;
import app.util.VideoErrorListener;
import app.util.VideoInfoListener;
import app.util.VideoPreparedListener;
import app.util.VideoSizeChangedListener;
import app.util.VideoSurfaceCallback;

/**
 * Plays a video on a surface with a MediaPlayer, and drives a CustomMediaController. The Video*
 * listeners in app.util are its parts. States: -1 error, 0 idle, 1 preparing, 3 playing, 4 paused,
 * 5 completed.
 */
public class CustomVideoView extends SurfaceView {

    /** Told when the player starts and stops buffering. */
    public interface VideoViewCallback {
        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    /**
     * Replaced by every openVideo and set to null on release, so a reference held elsewhere can
     * point to a released player.
     */
    public MediaPlayer mediaPlayer;
    public boolean mediaControllerEnabled = true;

    private String logTag = "CustomVideoView";
    private String path;
    /**
     * currentState is what the player has reached. targetState is the caller's last request, and
     * it survives releases unless stopPlayback clears it.
     */
    private int currentState = 0, targetState = 0;
    private SurfaceHolder surfaceHolder;
    private int videoWidth, videoHeight, surfaceWidth, surfaceHeight;
    /**
     * bufferPercentage runs from 0 to 100. seekPosition holds a seek requested before the player
     * could seek, and 0 stands for no pending seek.
     */
    private int bufferPercentage, seekPosition;
    private boolean canPause, canSeekBack, canSeekForward, prepared, portrait;
    private CustomMediaController mediaController;
    private VideoViewCallback videoViewCallback;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // openVideo needs the holder that arrives through this callback via setSurfaceHolder, and
        // until then it returns without doing anything.
        getHolder().addCallback(new VideoSurfaceCallback(this));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoPath(String path) {
        this.path = path;
        // A new path drops any seek saved for the previous video.
        seekPosition = 0;
        openVideo(this);
        requestLayout();
        invalidate();
    }

    /** Opens the set video once there is a surface for it; a failure goes to the error listener. */
    public static void openVideo(CustomVideoView view) {
        // Returns without changing any state when either the path or the surface is missing.
        if (view.path == null || view.surfaceHolder == null) return;
        // The previous player is released first while targetState is kept, so a start asked for
        // earlier still stands for the new player.
        releasePlayer(view, false);
        try {
            MediaPlayer mp = new MediaPlayer();
            // The player is stored before any call that can throw, so the catch block and a later
            // release can still reach it.
            view.mediaPlayer = mp;
            mp.setOnPreparedListener(new VideoPreparedListener(view));
            mp.setOnVideoSizeChangedListener(new VideoSizeChangedListener(view));
            mp.setOnCompletionListener(new VideoCompletionListener(view));
            mp.setOnErrorListener(new VideoErrorListener(view));
            mp.setOnInfoListener(new VideoInfoListener(view));
            mp.setOnBufferingUpdateListener(new VideoBufferingListener(view));
            // Buffering and prepared flags are reset so nothing carries over from the previous
            // video.
            view.bufferPercentage = 0;
            view.prepared = false;
            mp.setDataSource(view.path);
            mp.setDisplay(view.surfaceHolder);
            mp.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once. Setting currentState to 1 keeps isInPlaybackState
            // false until the prepared listener moves the state on.
            mp.prepareAsync();
            view.currentState = 1;
            if (view.mediaController != null) {
                // Rebinding refreshes the controller's play label, and showLoading posts the
                // loading view for the wait.
                view.mediaController.setMediaPlayer(view);
                view.mediaController.showLoading();
            }
        } catch (Exception e) {
            Utilities.logError(view.logTag, "Unable to open " + view.path + ": " + e);
            // With both states at -1, start, pause and seekTo cannot act on a player until another
            // openVideo succeeds.
            view.currentState = view.targetState = -1;
            // The failure goes through the same path as a player error, using MEDIA_ERROR_UNKNOWN
            // and extra 0. mediaPlayer here is either the unprepared player or null if the
            // MediaPlayer constructor threw.
            new VideoErrorListener(view).onError(view.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * reset and then release free the native player. When clearTargetState is false, the caller's
     * last request survives for the next player. When no player exists, the method does nothing
     * and changes no state.
     */
    public static void releasePlayer(CustomVideoView view, boolean clearTargetState) {
        if (view.mediaPlayer != null) {
            view.mediaPlayer.reset();
            view.mediaPlayer.release();
            view.mediaPlayer = null;
            view.currentState = 0;
            if (clearTargetState) view.targetState = 0;
        }
    }

    public void stopPlayback() {
        // Unlike the release inside openVideo, this also clears the request by setting targetState
        // back to 0.
        releasePlayer(this, true);
    }

    private boolean isInPlaybackState() {
        // Every code other than -1, 0 and 1 counts as a playback state, for example 3 playing, 4
        // paused and 5 completed. Preparing (1) is excluded because a MediaPlayer must be prepared
        // before it can be started, paused or queried.
        return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = 3;
        }
        // The request is recorded even when the player cannot act yet, for the listeners to read
        // later.
        targetState = 3;
    }

    public void pause() {
        // Pausing a player that is not playing is skipped, so currentState stays where it was, for
        // example at 5 after completion.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = 4;
        }
        targetState = 4;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekPosition = 0;
        } else {
            // When the player cannot seek yet, the position is kept for the listeners to read via
            // getSeekPosition. A seek done directly clears any saved one.
            seekPosition = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        // Returns -1 while the player is not ready, and the controller then skips updating the bar
        // and shows 0:00.
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** Fullscreen turns the screen to landscape and hides the system bars; leaving it undoes both. */
    public void setFullscreen(boolean fullscreen) {
        // The view's context must be an Activity, otherwise this cast throws ClassCastException.
        Activity activity = (Activity) getContext();
        activity.setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Passing 0 clears every system UI flag, not only the two set here.
        activity.getWindow().getDecorView().setSystemUiVisibility(fullscreen
                ? View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : 0);
    }

    public void setMediaController(CustomMediaController controller) {
        // The old controller is hidden before it is replaced, so it does not stay visible after
        // being detached.
        if (mediaController != null) mediaController.hide();
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            // The controls stay disabled until the player reaches a playback state, which
            // setEnabled here decides at the moment of binding.
            controller.setEnabled(isInPlaybackState());
        }
    }

    public void setVideoViewCallback(VideoViewCallback callback) { videoViewCallback = callback; }
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) { onCompletionListener = l; }
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) { onPreparedListener = l; }
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) { onErrorListener = l; }
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) { onInfoListener = l; }

    /** A touch on the playing video shows its controls. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a finger-down event counts, and only while in a playback state with a controller
        // set whose controls are hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isInPlaybackState() && mediaController != null
                && !CustomMediaController.isControllerShowing(mediaController)) {
            mediaController.show();
        }
        // Every touch event is consumed, so none passes on to the parent view.
        return true;
    }

    /** Keeps the video's aspect ratio inside the space given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before the video size is known (0 by 0), each side comes from the measure spec alone,
        // following its mode.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // Comparing cross-products compares the aspect ratios without division. A 1920x1080
            // video in a 1080x1920 space gives 1920*1920 > 1080*1080, so height becomes
            // 1080*1080/1920 = 607.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                // Otherwise the video is proportionally taller than the space, so the width
                // shrinks to fit the height.
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * These static getters and setters expose private state to the app.util listeners and the
     * controller, and the setters store any value exactly as given without checks.
     */
    public static String getLogTag(CustomVideoView v) { return v.logTag; }
    public static CustomMediaController getMediaController(CustomVideoView v) { return v.mediaController; }
    public static VideoViewCallback getBufferingListener(CustomVideoView v) { return v.videoViewCallback; }
    public static MediaPlayer.OnCompletionListener getOnCompletionListener(CustomVideoView v) { return v.onCompletionListener; }
    public static MediaPlayer.OnPreparedListener getOnPreparedListener(CustomVideoView v) { return v.onPreparedListener; }
    public static MediaPlayer.OnErrorListener getOnErrorListener(CustomVideoView v) { return v.onErrorListener; }
    public static MediaPlayer.OnInfoListener getOnInfoListener(CustomVideoView v) { return v.onInfoListener; }
    public static int getBufferPercentage(CustomVideoView v) { return v.bufferPercentage; }
    public static void setBufferPercentage(CustomVideoView v, int percent) { v.bufferPercentage = percent; }
    public static int getCurrentState(CustomVideoView v) { return v.currentState; }
    public static void setCurrentState(CustomVideoView v, int state) { v.currentState = state; }
    public static void setTargetState(CustomVideoView v, int state) { v.targetState = state; }
    public static int getSeekPosition(CustomVideoView v) { return v.seekPosition; }
    public static boolean isPortrait(CustomVideoView v) { return v.portrait; }
    public static void setPrepared(CustomVideoView v, boolean prepared) { v.prepared = prepared; }
    public static boolean setCanPause(CustomVideoView v, boolean can) { return v.canPause = can; }
    public static boolean setCanSeekBack(CustomVideoView v, boolean can) { return v.canSeekBack = can; }
    public static boolean setCanSeekForward(CustomVideoView v, boolean can) { return v.canSeekForward = can; }
    public static int getVideoWidth(CustomVideoView v) { return v.videoWidth; }
    public static void setVideoWidth(CustomVideoView v, int width) { v.videoWidth = width; }
    public static int getVideoHeight(CustomVideoView v) { return v.videoHeight; }
    public static void setVideoHeight(CustomVideoView v, int height) { v.videoHeight = height; }
    public static int getSurfaceWidth(CustomVideoView v) { return v.surfaceWidth; }
    public static void setSurfaceWidth(CustomVideoView v, int width) { v.surfaceWidth = width; }
    public static int getSurfaceHeight(CustomVideoView v) { return v.surfaceHeight; }
    public static void setSurfaceHeight(CustomVideoView v, int height) { v.surfaceHeight = height; }
    public static void setSurfaceHolder(CustomVideoView v, SurfaceHolder holder) { v.surfaceHolder = holder; }
}
