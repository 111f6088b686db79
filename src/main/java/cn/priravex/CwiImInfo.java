package cn.priravex;

/**
 * One chat relation of the user as the app's backend reports it (ConversationFragment builds these
 * from the relation and service-progress lists and matches them onto the IM conversations):
 * chat id and name, service state, current day and total days, and whether it is a group.
 */
public class CwiImInfo {
    private String chatId;
    private String chatName;
    private int state;
    private int current;
    private int all;
    private boolean group;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }
}
