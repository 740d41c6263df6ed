/*
 * Callbacks a player reports through: state changes, progress and seek positions with a percent,
 * errors with a type and a message, and completion.
 */
package app.player.event;

public interface PlayerListener {

    /**
     * 播放状态改变回调
     */
    void onStateChanged(int state);

    /**
     * 播放进度回调
     */
    void onProgressUpdate(long currentTime, long duration, int percent);

    /**
     * 播放跳进回调
     */
    void onSeek(long currentTime, long duration, int percent);

    /**
     * 播放错误回调
     */
    void onError(int type, String message);

    /**
     * 播放完成回调
     */
    void onComplete();

}
