/*
 * Supplies the data section from a List: its size is the data count, and getItem subtracts
 * headerCount to turn an adapter position into an item index.
 */
package com.dravovio.yrecyclerview;

import java.util.List;

public abstract class ListDataAdapter<T> extends HeaderFooterAdapter{
    public List<T> items;

    public ListDataAdapter(List<T> items){
        this.items = items;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    public T getItem(int position) {
        // With 1 header and 3 items, positions 1–3 return items 0–2, while positions 0 and 4
        // return null.
        return position>=headerCount&&position<=headerCount+getDataCount()-1 ? items.get(position-headerCount) : null;
    }
}
