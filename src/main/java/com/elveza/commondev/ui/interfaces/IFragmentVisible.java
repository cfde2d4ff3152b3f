/*
 * Lets an object be handed an IFragmentVisibleControl controller.
 */
package com.elveza.commondev.ui.interfaces;

public interface IFragmentVisible {
    void setFragmentVisibleController(IFragmentVisibleControl controller);
}
