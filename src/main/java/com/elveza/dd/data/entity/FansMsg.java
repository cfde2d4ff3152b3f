/*
 * New-follower notification payload decoded from each Notices content string, with the followers
 * as actors.
 */
package com.elveza.dd.data.entity;

import com.elveza.dd.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FansMsg implements Serializable {
	public List<Follower> actors;
	public int actorCount;
	public Target target;
	public Action action;
	public String textTpl;
	public String verb;
	public int isFriend;

	public static List<FansMsg> parseList(List<Notices> noticeList) {
		List<FansMsg> result = new ArrayList<>(noticeList.size());
		try {
			for (int i = 0; i < noticeList.size(); i++) {
                FansMsg entity = JsonUtils.fromJson(noticeList.get(i).content, FansMsg.class);
				// Copies isFriend into the first follower's relation code so RelationUtils can
				// read it. A null or empty actors list throws here, and because the try wraps the
				// loop, parsing stops and earlier results are returned.
				entity.actors.get(0).relation = entity.isFriend;
				result.add(entity);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

	public static class Target implements Serializable {}

	public static class Action implements Serializable {
        public String followTime;
    }

}
