/*
 * Follow notification payload decoded from each Notices content string; target is left as an
 * untyped Object, so its JSON shape is not mapped to fields.
 */
package com.elveza.dd.data.entity;

import com.elveza.dd.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConcernMsg implements Serializable {
	public List<Author> actors;
	public int actorCount;
	// targer如果没有用，不必生成field；否则先修改User
	public Object target;
	public Action action;
	public String textTpl;
	public String verb;

	public static List<ConcernMsg> parseList(List<Notices> noticeList) {
		List<ConcernMsg> result = new ArrayList<>(noticeList.size());
		// One try wraps the loop, so a failing notice ends parsing and the results before it are
		// returned.
		try {
			for (int i = 0; i < noticeList.size(); i++) {
                ConcernMsg entity = JsonUtils.fromJson(noticeList.get(i).content, ConcernMsg.class);
				result.add(entity);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

	public static class Action implements Serializable {
        public String followTime;
    }

}
