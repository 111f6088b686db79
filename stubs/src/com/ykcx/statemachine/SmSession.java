// Stand-in for the ykcx state-machine library (vendor gym-equipment SDK, not served by any registry): the events kept for one session.
package com.ykcx.statemachine;

import java.util.ArrayList;
import java.util.List;

public class SmSession {

    private final String sessionID;
    private final List<EventMsg> events = new ArrayList<>();

    public SmSession(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getSessionID() {
        return sessionID;
    }

    /** Keeps the event; a single-in-session event replaces the earlier ones of its type. */
    public synchronized void addEventMsg(EventMsg msg) {
        if (msg.isEventIfSingleInSm()) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (events.get(i).getType() == msg.getType()) {
                    events.remove(i);
                }
            }
        }
        events.add(msg);
    }

    /** The latest kept event of the type, or null. */
    public synchronized EventMsg getLastEventMsgByType(int type) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).getType() == type) {
                return events.get(i);
            }
        }
        return null;
    }

    public synchronized void clear() {
        events.clear();
    }
}
