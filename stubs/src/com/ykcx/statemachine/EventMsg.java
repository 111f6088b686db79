// Stand-in for the ykcx state-machine library (vendor gym-equipment SDK, not served by any registry): an event of one type in one session.
package com.ykcx.statemachine;

public class EventMsg {

    private String sessionID;
    private int type;
    private final boolean save;
    private final long eventStartTime = System.currentTimeMillis();
    private boolean eventIfSingleInSm;

    public EventMsg(String sessionID, int type, boolean save) {
        this.sessionID = sessionID;
        this.type = type;
        this.save = save;
    }

    public EventMsg(int type, boolean save) {
        this(null, type, save);
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Whether the session keeps the event after it is processed. */
    public boolean isSave() {
        return save;
    }

    public long getEventStartTime() {
        return eventStartTime;
    }

    /** When set, the session keeps only the latest event of this type. */
    public boolean isEventIfSingleInSm() {
        return eventIfSingleInSm;
    }

    public void setEventIfSingleInSm(boolean eventIfSingleInSm) {
        this.eventIfSingleInSm = eventIfSingleInSm;
    }
}
