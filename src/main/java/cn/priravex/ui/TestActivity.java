/*
 * Hosts a task list view from the task SDK: onCreate binds the shared TaskClientManager to the
 * TaskView with this activity as its ClientInterface callback, onResume reloads the list each time
 * the screen comes back to the front, and onDestroy releases the manager before the activity is
 * torn down.
 */
package cn.priravex.ui;

import android.app.Activity;
import android.os.Bundle;

import cn.jalvovio.tasksdk.custom_view.TaskView;
import cn.jalvovio.tasksdk.interfaces.ClientInterface;
import cn.jalvovio.tasksdk.manager.TaskClientManager;
import cn.priravex.R;

import org.json.JSONObject;

public class TestActivity extends Activity implements ClientInterface{
    private TaskClientManager taskClientManager;
    private TaskView taskview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_test);
        // Gets the manager's single shared instance.
        taskClientManager = TaskClientManager.getInstance();
        taskview = (TaskView) findViewById(R.id.taskView);
        taskClientManager.initViewSetting(taskview, this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        taskClientManager.getListData();
    }
    @Override
    protected void onDestroy() {
        taskClientManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void jumpMoudle(JSONObject jsonObject, boolean b) {

    }

    @Override
    public void goHostPage() {

    }
}
