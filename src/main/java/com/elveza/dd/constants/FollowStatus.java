/*
 * Models a follow relation as 0 to 3, where bit 0 means you follow him and bit 1 means he follows
 * you, so 3 is 1|2. isFollowed reads your side, and updateFollowStatus changes it in place on a
 * Relation.
 */
package com.elveza.dd.constants;

import com.elveza.dd.data.entity.Relation;

public class FollowStatus {

    public static final int NO_FOLLOW = 0;

    public static final int YOU_FOLLOW_HIM = 1;

    public static final int HE_FOLLOW_YOU = 2;

    public static final int FOLLOW_EACH_OTHER = 3;

    public static boolean isFollowed(Relation relation) {
        return relation == null ? false : isFollowed(relation.relation);
    }

    public static boolean isFollowed(int relation) {
        // True only for 1 and 3; a null Relation in the overload above gives false.
        return relation == FollowStatus.YOU_FOLLOW_HIM || relation == FollowStatus.FOLLOW_EACH_OTHER;
    }

    public static void updateFollowStatus(Relation relation, boolean follow) {
        if (relation == null) {
            return;
        }

        // Only your side changes; for example, 2 with follow=true becomes 3. Repeating the current
        // state, or any value outside 0 to 3, leaves the value unchanged.
        switch (relation.relation) {
            case NO_FOLLOW:
                if (follow) {
                    relation.relation = YOU_FOLLOW_HIM;
                }
                break;
            case YOU_FOLLOW_HIM:
                if (!follow) {
                    relation.relation = NO_FOLLOW;
                }
                break;
            case HE_FOLLOW_YOU:
                if (follow) {
                    relation.relation = FOLLOW_EACH_OTHER;
                }
                break;
            case FOLLOW_EACH_OTHER:
                if (!follow) {
                    relation.relation = HE_FOLLOW_YOU;
                }
                break;
        }
    }
}
