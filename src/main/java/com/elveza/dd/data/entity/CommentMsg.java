/*
 * Comment notification payload decoded from each Notices content string; parseList turns a list of
 * notices into a list of these.
 */
package com.elveza.dd.data.entity;

import com.elveza.dd.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentMsg implements Serializable {
	public List<Author> actors;
	public int actorCount;
	public Target target;
	public Action action;
	public String textTpl;
	public String verb;     //OpusComment，Comment
    /**
     * True only for the exact verb OpusComment; Comment, null or any other verb gives false.
     */
    public boolean isReplyToOpus() {
        return "OpusComment".equals(verb);
    }
	public static List<CommentMsg> parseList(List<Notices> noticeList) {
		List<CommentMsg> result = new ArrayList<>(noticeList.size());
		// One try surrounds the whole loop, so the first notice that fails to parse stops the loop
		// and the entries parsed before it are returned. A null noticeList throws before the try.
		try {
			for (int i = 0; i < noticeList.size(); i++) {
				CommentMsg entity = JsonUtils.fromJson(noticeList.get(i).content, CommentMsg.class);
				result.add(entity);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

	public static class Target implements Serializable {
		public long commentId;
		public long opusId;
		public String opusName;
		public Author author;
		public String staticCover;
		public int videoHeight;
		public int videoWidth;
	}

	public static class Action implements Serializable {
		public long commentId;
		public long opusId;
		public List<Comment.Content> commentText;
		public String commentTime;
	}

}
