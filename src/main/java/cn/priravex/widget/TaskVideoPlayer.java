package cn.priravex.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.priravex.player.aliplayer.VideoPlayer;

/**
 * Player of the task videos; NORMAL_ORIENTATION is the inline (not full screen) screen type.
 */
public class TaskVideoPlayer extends VideoPlayer {

    public static final int NORMAL_ORIENTATION = SCREEN_NORMAL;

    public TaskVideoPlayer(Context context) {
        super(context);
    }

    public TaskVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
