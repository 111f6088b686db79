/*
 * Built once per title bar: the constructor sets the bar's right icon and fills the action list by
 * type, and each show inflates a fresh list into a new popup anchored to the bar. Clicking a row
 * dismisses the popup before running that action's listener. The constructor adds an action only
 * for the conversation type, so for any other type show does nothing.
 */
package cn.priravex.ui.im;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.priravex.R;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The pop-up menu of a title bar's right icon. Type 2 is the conversation list's menu: it offers
 * the conversation search (ImSearchActivity).
 */
public class Menu {
    /**
     * Any other type value leaves the action list empty.
     */
    public static final int MENU_TYPE_CONVERSATION = 2;

    private final Activity mActivity;
    private final View mAttach;
    private final List<PopMenuAction> mActions = new ArrayList<>();
    private PopupWindow mMenuWindow;

    public Menu(Activity activity, TitleBarLayout titleBar, int type) {
        mActivity = activity;
        mAttach = titleBar;
        // The icon is set whatever the type.
        titleBar.getRightIcon().setImageResource(R.drawable.im_title_more);
        if (type == MENU_TYPE_CONVERSATION) {
            PopMenuAction search = new PopMenuAction();
            search.setActionName(activity.getString(R.string.im_menu_search));
            search.setActionClickListener(new PopActionClickListener() {
                @Override
                public void onActionClick(int position, Object data) {
                    // Opens the search page from the activity given to the constructor; the
                    // position and data passed in are not used.
                    mActivity.startActivity(new Intent(mActivity, ImSearchActivity.class));
                }
            });
            mActions.add(search);
        }
    }

    public boolean isShowing() {
        return mMenuWindow != null && mMenuWindow.isShowing();
    }

    public void show() {
        // With no actions no window is made and mMenuWindow keeps its earlier value, null at
        // first, so isShowing stays false.
        if (mActions.isEmpty()) {
            return;
        }
        // Inflated afresh on every show, so each call builds a new window and replaces the
        // reference to the old one.
        View content = LayoutInflater.from(mActivity).inflate(R.layout.pop_menu_layout, null);
        ListView list = content.findViewById(R.id.pop_menu_list);
        PopDialogAdapter adapter = new PopDialogAdapter();
        list.setAdapter(adapter);
        // The adapter is handed the action list itself, so row positions match indexes into
        // mActions.
        adapter.setDataSource(mActions);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mActions in the order the adapter shows the rows.
                PopMenuAction action = mActions.get(position);
                // Dismissed first, so the popup is gone before the action opens another screen.
                hide();
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(position, action);
                }
            }
        });
        // Anchored to the bar with offsets of half its width and its full height; a 1080x144 bar
        // gives 540 and 144.
        mMenuWindow = PopWindowUtil.popupWindow(content, mAttach, mAttach.getWidth() / 2, mAttach.getHeight());
    }

    public void hide() {
        if (mMenuWindow != null) {
            // The reference is kept after dismissing; isShowing then reads false from the window
            // itself.
            mMenuWindow.dismiss();
        }
    }
}
