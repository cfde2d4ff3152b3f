/*
 * Carries one opus-related action, whose kind is the int in type, taken from the constants 1 to 5.
 * Each static factory sets type plus only the fields that kind uses. The other fields keep Java
 * defaults (false, null, 0), so a reader should check type before relying on oper, opus or count.
 */
package com.elveza.dd.data.entity.eventbus;

import com.elveza.dd.data.entity.Opus;

public class SongOperationEvent {
    public static final int EVNET_HOME_MUTE = 1;
    public static final int EVNET_LIKE = 2;
    public static final int EVNET_COMMENT = 3;
    public static final int EVNET_SHARE = 4;
    public static final int EVNET_OPUS_UPDATE = 5;

    public int type;
    public boolean oper;
    public Opus opus;
    public int count;


    /**
     * A mute event carries no opus or count; only oper is meaningful.
     */
    public static SongOperationEvent newMuteEvent(boolean oper) {
        SongOperationEvent event = new SongOperationEvent();
        event.type = EVNET_HOME_MUTE;
        event.oper = oper;
        return event;
    }

    public static SongOperationEvent newLikeEvent(boolean oper, Opus opus){
        SongOperationEvent event = new SongOperationEvent();
        event.type = EVNET_LIKE;
        event.oper = oper;
        event.opus = opus;
        return event;
    }


    /**
     * count is stored as given, not incremented; e.g. newCommentEvent(12, opus) yields type 3,
     * count 12, oper false.
     */
    public static SongOperationEvent newCommentEvent(int count, Opus opus) {
        SongOperationEvent event = new SongOperationEvent();
        event.type = EVNET_COMMENT;
        event.count = count;
        event.opus = opus;
        return event;
    }

    public static SongOperationEvent newShareEvent(int count,Opus opus) {
        SongOperationEvent event = new SongOperationEvent();
        event.type = EVNET_SHARE;
        event.count = count;
        event.opus = opus;
        return event;
    }
}
