package cn.priravex.baseview.pulltorefresh;

/**
 *Scroll State.
 */
public enum  ScrollState {STOP,UP,DOWN;}
