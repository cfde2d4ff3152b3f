/*
 * Feedback request body with the text, a contact string and a list of image URLs, where the list
 * reference is stored exactly as passed.
 */
package com.elveza.dd.data.entity.request.user;

import java.util.List;

public class SuggestFeedbackRequest {
    public String content;
    public String contact;
    public List<String> imageUrl;

    public SuggestFeedbackRequest (String content, String contact, List<String> imageUrl){
        this.content = content;
        this.contact = contact;
        this.imageUrl = imageUrl;
    }
}
