package cn.priravex.bean.eventbus;

/**
 * EventBus event posted after a venue sign-in (scan of cwi://signIn): the server's status, 1 for
 * success, -1 for failure.
 */
public class SignSuccessFlag {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
