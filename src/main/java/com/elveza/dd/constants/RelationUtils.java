/*
 * Reads and changes the integer follow code in Relation.relation, where 1 and 3 count as followed
 * and 0 and 2 count as not followed.
 */
package com.elveza.dd.constants;

import com.elveza.dd.data.entity.Relation;

public class RelationUtils {

    public static boolean isFollowed(Relation relation) {
        if (relation == null) return false;
        return isFollowedCode(relation.relation);
    }

    /**
     * Any code outside 0 to 3, for example 5 or -1, falls through the switch and counts as not
     * followed.
     */
    public static boolean isFollowedCode(int relation) {
        switch (relation) {
            case 0:
            case 2:
                return false;
            case 1:
            case 3:
                return true;
        }
        return false;
    }

    /**
     * 设置关注状态
     * @param relation 当前关注状态
     * @param isFollowed 设置为是否已关注
     */
    public static void setFollowed(Relation relation, boolean isFollowed) {
        if (relation == null) return;
        // Switches only between the paired codes 0 and 1, or 2 and 3; for example, 2 set to
        // followed becomes 3. Unknown codes and requests that match the current state leave the
        // value unchanged.
        switch (relation.relation) {
            case 0:
                if (isFollowed)
                    relation.relation = 1;
                break;
            case 1:
                if (!isFollowed)
                    relation.relation = 0;
                break;
            case 2:
                if (isFollowed)
                    relation.relation = 3;
                break;
            case 3:
                if (!isFollowed)
                    relation.relation = 2;
                break;
        }
    }
}
