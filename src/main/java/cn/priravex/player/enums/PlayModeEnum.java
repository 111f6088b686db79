/*
 * Play orders that PlayService uses to choose the next track on skip or completion.
 */
package cn.priravex.player.enums;

/**
 * 播放模式：列表循环、随机、单曲循环
 */
public enum PlayModeEnum {
    LOOP,
    SHUFFLE,
    SINGLE
}
