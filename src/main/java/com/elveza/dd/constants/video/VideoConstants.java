/*
 * Integer constants for video operations: zero or negative result codes, the two publish
 * visibility types, and the none, builtin or external choices for face tracking and face beauty.
 */
package com.elveza.dd.constants.video;

public class VideoConstants {

    public static final int OPERATION_SUCCESS                 = 0;
    public static final int OPERATION_NOT_SUPPORT             = -100;
    public static final int NOT_ENOUGH_RECORD_DURATION        = -101;
    public static final int RECORD_DURATION_EXPIRED           = -102;

    public static final int PUBLISH_TYPE_PRIVATE = 1;
    public static final int PUBLISH_TYPE_PUBLIC = 2;

    public static final int FACE_TRACK_SELECT_NONE = 0;
    public static final int FACE_TRACK_SELECT_BUILTIN = 1;
    public static final int FACE_TRACK_SELECT_EXT = 2;

    public static final int FACE_BEAUTY_SELECT_NONE = 0;
    public static final int FACE_BEAUTY_SELECT_BUILTIN = 1;
    public static final int FACE_BEAUTY_SELECT_EXT = 2;

    /**
     * Continues the negative result-code series after -102, so a new code needs a value not
     * already taken above.
     */
    public static final int OPERATION_IN_RECORDING_NOT_ALLOW  = -103;

}
