package app.ui.status;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.billy.android.loading.Gloading;

/**
 * The status page shown in place of the content: a message for a failed load (tap to retry) or for
 * no data. Statuses: 2 loaded, 3 failed, 4 empty.
 */
public class StatusView extends LinearLayout {
    private final TextView message;
    private final Runnable retryTask;

    public StatusView(Context context, Runnable retryTask) {
        super(context);
        this.retryTask = retryTask;
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xfff0f0f0);
        message = new TextView(context);
        message.setTextColor(0xff666666);
        message.setTextSize(15);
        addView(message);
    }

    public void setStatus(int status) {
        boolean failed = status == Gloading.STATUS_LOAD_FAILED;
        message.setText(failed ? "加载失败，点击重试" : status == Gloading.STATUS_EMPTY_DATA ? "暂无数据" : "");
        setVisibility(status == Gloading.STATUS_LOAD_SUCCESS ? GONE : VISIBLE);
        setOnClickListener(failed && retryTask != null ? v -> retryTask.run() : null);
        setClickable(failed);
    }
}
