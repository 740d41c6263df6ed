/*
 * A frame layout used as a draggable overlay window. On touch-down it records where the finger hit
 * inside the view, and on each move it sets the window's x and y so that point stays under the
 * finger, pushing the new layout through the window manager. Layout params must be given through
 * setWindowManagerParams before the first move event arrives. Touch offsets and raw coordinates
 * are static, so every instance shares them.
 */
package app.overlay;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.util.AppHelper;

public class FloatView extends FrameLayout {

    /**
     * 手指按下时坐标
     */
    public static float touchOffsetX;
    public static float touchOffsetY;
    /**
     * 手指移动时坐标
     */
    public static float rawX;
    public static float rawY;
    /**
     * 状态栏高度
     */
    public int statusBarHeight;

    /**
     * 窗口管理器
     */
    public WindowManager windowManager;
    /**
     * 显示参数
     */
    public WindowManager.LayoutParams layoutParams;

    public FloatView(Context context, WindowManager manager) {
        super(context);
        windowManager = manager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX and getY are relative to this view, so they hold the grab point inside the
                // window.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                // 减去状态栏高度
                rawY = event.getRawY() - getStatusBarHeight();
                updatePosition();
                break;
        }
        // Returning true consumes every event, including DOWN, so this view keeps receiving the
        // MOVE events of the gesture.
        return true;
    }

    /**
     * 设置窗口管理器参数
     */
    public void setWindowManagerParams(WindowManager.LayoutParams params) {
        this.layoutParams = params;
    }

    public final void updatePosition() {
        if (windowManager != null) {
            WindowManager.LayoutParams params = layoutParams;
            // Example: finger at raw (300, 500) with a status bar of 60 and a grab point of (20,
            // 30) gives a window x of 280 and a y of 410.
            params.x = (int) (rawX - touchOffsetX);
            params.y = (int) (rawY - touchOffsetY);
            windowManager.updateViewLayout(this, params);
        }
    }

    /**
     * 状态栏高度，首次调用时获取并缓存
     */
    private int getStatusBarHeight() {
        // Zero means not fetched yet, so a real height of 0 would be looked up again on every
        // move.
        if (statusBarHeight == 0) {
            statusBarHeight = AppHelper.getInstance().getStatusBarHeight(getContext());
        }
        return statusBarHeight;
    }

    public void reset() {
        // The params are dropped here, so new params must be set before updatePosition runs again.
        this.removeAllViews();
        layoutParams = null;
    }
}
