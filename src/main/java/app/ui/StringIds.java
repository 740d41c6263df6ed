package app.ui;

import com.woke.property.R;

/**
 * Id constants; LoadingView looks up its animation view by loadingAnimationId.
 */
public final class StringIds {
    public static final int titleTextId = 2131296501;
    public static final int loadingAnimationId = R.id.loading_animation;
    public static final int buttonTextId = 2131296842;
}
