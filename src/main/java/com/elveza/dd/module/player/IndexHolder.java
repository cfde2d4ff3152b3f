/*
 * Holds an int index for a subclass; it stays -1 until setIndex assigns a value.
 */
package com.elveza.dd.module.player;

public abstract class IndexHolder {

    protected int index = -1;

    // 播放器的索引值
    // 用于标识当前player在列表数据中的位置
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
