package com.weigan.loopview;

/**
 * Stand-in for LoopView's OnItemSelectedListener under its obfuscated name: a(int) is
 * onItemSelected, called when the wheel comes to rest on an item.
 */
public interface d {
    void a(int index);
}
