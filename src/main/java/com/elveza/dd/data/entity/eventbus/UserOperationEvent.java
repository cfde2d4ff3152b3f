/*
 * Carries a user-related action; the one factory builds a type-1 event holding oper and userId.
 */
package com.elveza.dd.data.entity.eventbus;

public class UserOperationEvent {
    public static final int EVNET_FOLLOW = 1;

    public long userId;
    public boolean oper;
    public int type;

    public static UserOperationEvent newFollowEvent(boolean oper, long userId) {
        UserOperationEvent event = new UserOperationEvent();
        event.type = EVNET_FOLLOW;
        event.oper = oper;
        event.userId = userId;
        return event;
    }
}
