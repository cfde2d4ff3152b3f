package com.elveza.dd.ui.callback;

/**
 * One-method hook to react to a hide trigger.
 */
public interface TriggerHideCallback {
    void onTriggerHide();
}
