/*
 * Abstract base that requires only the state and progress callbacks, using the listener's
 * signatures.
 */
package app.player.event;

public abstract class PlayerListenerAdapter {

    /**
     * 播放状态改变回调
     */
    public abstract void onStateChanged(int state);

    /**
     * 播放进度回调
     */
    public abstract void onProgressUpdate(long currentTime, long duration, int percent);

}
