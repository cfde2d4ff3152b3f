/*
 * Carries one int index, set by the constructor and read as a public field.
 */
package com.elveza.dd.data.entity.eventbus;

public class ChangeHomeTabEvent {
    public int index;

    public ChangeHomeTabEvent(int index) {
        this.index = index;
    }
}
