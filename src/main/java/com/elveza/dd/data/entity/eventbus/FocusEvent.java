/*
 * Pairs a boolean flag with an Author; the static factory fills both fields, since the class
 * declares no constructor that takes them.
 */
package com.elveza.dd.data.entity.eventbus;

import com.elveza.dd.data.entity.Author;

public class FocusEvent {

    public boolean oper;
    public Author author;

    public static FocusEvent newFocusEvent(boolean oper, Author author) {
        FocusEvent event = new FocusEvent();
        event.oper = oper;
        event.author = author;
        return event;
    }
}
