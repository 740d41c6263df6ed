package app.mvp.presenter;

import android.content.Context;

import c.p.c.h.e_2;
import app.ui.LayoutIds;

public class LayoutItemView extends e_2 {
    public LayoutItemView(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return LayoutIds.listLayoutId;
    }

}
