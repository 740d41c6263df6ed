/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.impl.application;

import android.app.Application;

import com.xiaojinzi.component.application.IComponentApplication;

import java.util.ArrayList;
import java.util.List;

/** A host's start-up: its module applications, run in order. Generated per host. */
public abstract class ModuleApplicationImpl implements IComponentApplication {
    protected final List<IComponentApplication> moduleAppList = new ArrayList<>();

    public abstract String getHost();

    public void initList() {
        moduleAppList.clear();
    }

    @Override
    public void onCreate(Application app) {
        for (IComponentApplication moduleApp : moduleAppList) moduleApp.onCreate(app);
    }

    @Override
    public void onDestroy() {
        for (IComponentApplication moduleApp : moduleAppList) moduleApp.onDestroy();
    }
}
