/*
 * Forwards playback calls to the player set last, answering false or 0 and doing nothing while
 * none is set, so callers can use it before a player exists. The player and name are static, so
 * any proxy instance shares them. State and ready are exposed only through getters, while enabled
 * can also be set.
 */
package app.player.control;

/**
 * 代理，保护外部调用处理
 */
public final class PlayerProxy implements PlayerApi {

    public static PlayerApi player;
    public static String name = null;

    public int state = 0;
    public boolean ready;
    public boolean enabled;

    public static volatile PlayerProxy instance = null;

    public static PlayerProxy getInstance() {
        if (instance == null) {
            synchronized (PlayerProxy.class) {
                if (instance == null) {
                    instance = new PlayerProxy();
                }
            }
        }
        return instance;
    }

    /**
     * 播放实例
     */
    public void setPlayer(PlayerApi p) {
        // Replaces any earlier player; passing null makes every call return its default answer.
        player = p;
    }

    public boolean isReady() {
        return ready;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }

        return false;
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void seekTo(long currentTime) {
        if (player != null) {
            player.seekTo(currentTime);
        }
    }

    @Override
    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }

        // 0 also means no player is set, so callers cannot tell it from a real start position.
        return 0;
    }

    @Override
    public int getDuration() {
        if (player != null) {
            return player.getDuration();
        }

        return 0;
    }
}
