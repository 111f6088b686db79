/*
 * Composite view that inflates the task_view layout into itself and finds the progress gauge, the
 * value text and the web view by id. Its screen-opening methods forward to the web view, and
 * setMProgress caps the value at 100 before passing it to both the gauge and the text. Only the
 * constructor with attributes exists, so it is meant to be created from a layout.
 */
package cn.jalvovio.tasksdk.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.jalvovio.tasksdk.R;
import cn.jalvovio.tasksdk.session.AppUtil;

public class TaskView extends FrameLayout {
    private MViewNew progressView;
    private AnimTextView valueText;
    private Context context;
    private MiaoTaskWebview webView;

    public TaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(final Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.task_view, this);
        // The casts require the layout's ids to hold views of exactly these types.
        progressView = (MViewNew) findViewById(R.id.mviwe);
        valueText = (AnimTextView) findViewById(R.id.tv_m_value);
        AppUtil.applyDefaultFont(this.context, valueText);
        webView = (MiaoTaskWebview) findViewById(R.id.webView);
    }

    public void showCompleteScreen() {
        webView.openCompleteScreen();
    }

    public void openTaskDetail(int missionId, String healthMinHeartRate, int difficulty) {
        webView.openTaskDetail(missionId, healthMinHeartRate, difficulty);
    }

    public MiaoTaskWebview getWebView() {
        return webView;
    }

    /**
     * Only values above 100 are capped; negative values pass through. The text setter gets true
     * only when the shown text does not already end with the new value: with "45" shown and 120
     * passed, the value becomes 100 and "45" does not end with "100", so true is passed.
     */
    public void setMProgress(int progress) {
        if (progress > 100) {
            progress = 100;
        }
        progressView.setProgress(progress);
        String p = progress + "";
        if (!valueText.getText().toString().trim().endsWith(p)) {
            valueText.setText(progress + "", true);
        } else {
            valueText.setText(progress + "", false);
        }
    }
}
