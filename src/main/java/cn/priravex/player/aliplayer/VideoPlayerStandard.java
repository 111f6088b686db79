package cn.priravex.player.aliplayer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The standard player used by the video pages.
 */
public class VideoPlayerStandard extends VideoPlayer {

    public VideoPlayerStandard(Context context) {
        super(context);
    }

    public VideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
