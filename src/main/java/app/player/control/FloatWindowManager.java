/*
 * Keeps track of one floating black overlay window built from FloatView, and adds it to or removes
 * it from the system window manager. show checks the overlay permission on API 23 and above,
 * opening the system settings page and returning null when it is missing; otherwise createView
 * builds layout params, attaches the view and returns it. The window manager is cached in a static
 * field that show, removeView and destroy share. destroy clears that cache and the singleton, so
 * the next getInstance call builds a fresh manager. checkOverlayOp queries the app-ops service
 * separately through reflection.
 */
package app.player.control;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

import app.overlay.FloatView;
import app.util.AppHelper;

public class FloatWindowManager {

    public static WindowManager windowManager;

    public FloatView mView;

    public static volatile FloatWindowManager instance = null;

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    public synchronized FrameLayout show(Context context, int offsetX, int offsetY, int width, int height) {
        // When a view is already showing, show returns null rather than the existing view.
        if (!isShowing()) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(context)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    // The new-task flag is needed because the context may not be an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("package:" + AppHelper.getInstance().getPackageName(context)));
                    context.startActivity(intent);
                    // The settings page opens for this app's own package, and the caller gets null
                    // and has to call show again once the user grants the permission.
                    return null;
                } else {
                    return createView(context, offsetX, offsetY, width, height);
                }
            } else {
                return createView(context, offsetX, offsetY, width, height);
            }
        }
        return null;
    }

    public final synchronized FrameLayout createView(Context context, int offsetX, int offsetY, int width, int height) {
        // The old view is removed first, so this manager never leaves two of its overlays
        // attached.
        if (mView != null) {
            removeView(context);
        }

        WindowManager manager = getWindowManager(context);

        mView = new FloatView(context, manager);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        //API >= 26使用TYPE_APPLICATION_OVERLAY，API >= 19使用TYPE_SYSTEM_ALERT，否则使用TYPE_TOAST
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }


        // 设置flag
        params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // 像素点格式
        params.format = PixelFormat.RGBA_8888;
        // 窗口对齐方式
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // x、y组件初始位置
        params.x = offsetX;
        // With LEFT and TOP gravity these are offsets from the top-left corner; FloatView rewrites
        // them when the window is dragged.
        params.y = offsetY;
        // 窗口长宽
        params.width = width;
        params.height = height;

        // The same params object goes to the view and to the window manager, so the view's drag
        // updates change this window's layout.
        mView.setWindowManagerParams(params);
        mView.setBackgroundColor(Color.parseColor("#000000"));

        manager.addView(mView, params);

        return mView;
    }

    public synchronized void removeView(Context context) {
        if (mView != null) {
            WindowManager manager = getWindowManager(context);
            // The cached manager is used, and the given context matters only when the cache is
            // empty.
            manager.removeView(mView);
            mView = null;
        }
    }


    /**
     * 检查OP_SYSTEM_ALERT_WINDOW权限
     */
    public boolean checkOverlayOp(Context context) {
        // Before API 21 no check is made and true is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            Class localClass = object.getClass();
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            // A missing method throws NoSuchMethodException, which lands in the catch and yields
            // false.
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (method == null) {
                return false;
            }
            Object[] arrayOfObject = new Object[3];
            // The op code 24 is passed as given.
            arrayOfObject[0] = 24;
            // Outside an incoming binder call this is the app's own uid.
            arrayOfObject[1] = Binder.getCallingUid();
            arrayOfObject[2] = context.getPackageName();
            int m = ((Integer) method.invoke(object, arrayOfObject)).intValue();
            // Only MODE_ALLOWED counts; ignored, errored or default modes give false.
            return m == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {

        }
        // Any reflection or invocation failure also gives false.
        return false;
    }

    public static WindowManager getWindowManager(Context context) {
        // The manager is cached from the first context passed, and later contexts are ignored
        // until destroy clears it.
        if (windowManager == null) {
            windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public boolean isShowing() {
        return mView != null;
    }

    public void destroy() {
        if (mView != null) {
            mView.reset();
        }

        if (windowManager == null) {
            // 解决特定情况出现windowManager对象为空的情况
            windowManager = getWindowManager(AppHelper.getInstance().getContext());
        }

        // removeViewImmediate detaches the view synchronously instead of scheduling the removal.
        if (mView != null && windowManager != null) {
            windowManager.removeViewImmediate(mView);
            mView = null;
        }

        windowManager = null;
        // With the singleton cleared, the next getInstance builds a new manager whose view starts
        // out null.
        instance = null;
    }
}
