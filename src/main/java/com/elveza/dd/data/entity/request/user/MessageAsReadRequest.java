/*
 * Request body holding one lastReadAt timestamp, a long, for marking messages read.
 */
package com.elveza.dd.data.entity.request.user;

public class MessageAsReadRequest {
    public long lastReadAt;

    public MessageAsReadRequest(long lastReadAt) {
        this.lastReadAt = lastReadAt;
    }
}
