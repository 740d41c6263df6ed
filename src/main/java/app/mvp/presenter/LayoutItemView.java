/*
 * A loading popup that differs from LoadingPopupView only in the layout it inflates, which it
 * takes from LayoutIds.popupLoadingLayoutId.
 */
package app.mvp.presenter;

import android.content.Context;

import com.lxj.xpopup.impl.LoadingPopupView;
import app.ui.LayoutIds;

public class LayoutItemView extends LoadingPopupView {
    public LayoutItemView(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return LayoutIds.popupLoadingLayoutId;
    }

}
