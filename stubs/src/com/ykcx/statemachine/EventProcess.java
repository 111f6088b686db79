// Stand-in for the ykcx state-machine library (vendor gym-equipment SDK, not served by any registry): the handler of one event type.
package com.ykcx.statemachine;

public interface EventProcess {

    /**
     * @param session      the session the event belongs to
     * @param otherSession the related session (the user's, for an equipment event), or null
     * @return false to stop further processing of the event
     */
    boolean procEventInSession(SmSession session, SmSession otherSession, EventMsg eventMsg);
}
