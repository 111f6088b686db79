package cn.priravex.player.aliplayer;

/**
 * Keeps the player shown on the "second floor" (full screen), if any.
 */
public class VideoPlayerManager {

    private static VideoPlayer secondFloor;

    public static VideoPlayer getSecondFloor() {
        return secondFloor;
    }

    public static void setSecondFloor(VideoPlayer player) {
        secondFloor = player;
    }
}
