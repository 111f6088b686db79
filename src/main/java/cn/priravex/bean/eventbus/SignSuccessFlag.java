package cn.priravex.bean.eventbus;

/**
 * EventBus event posted after a venue sign-in succeeds (scan of cwi://signIn).
 */
public class SignSuccessFlag {
}
