/*
 * Minimal playback control contract: start playback, query the playing state, position and
 * duration, and seek to a position.
 */
package app.player.control;

public interface PlayerApi {

    /**
     * 播放
     */
    void start();

    /**
     * 返回当前播放的状态。
     */
    boolean isPlaying();

    /**
     * 返回当前播放的进度。
     */
    long getCurrentPosition();

    /**
     * 返回视频时长。
     */
    int getDuration();

    /**
     * 跳进播放
     */
    void seekTo(long position);
}
