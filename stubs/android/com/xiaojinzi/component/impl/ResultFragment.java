/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.impl;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.xiaojinzi.component.bean.ActivityResult;

import java.util.HashMap;
import java.util.Map;

/** A view-less fragment in the calling activity that starts screens for a result and hands each result on. */
public class ResultFragment extends Fragment {
    private static final String TAG = "component.result";
    private final Map<Integer, Callback> waiting = new HashMap<>();

    interface Callback {
        void onResult(ActivityResult result);
    }

    static ResultFragment of(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    void start(Intent intent, int requestCode, Callback callback) {
        waiting.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Callback callback = waiting.remove(requestCode);
        if (callback != null) callback.onResult(new ActivityResult(requestCode, resultCode, data));
    }
}
