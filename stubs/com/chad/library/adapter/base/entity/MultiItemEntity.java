// Stand-in for BaseRecyclerViewAdapterHelper (BRVAH) 2.x (not served): item with a view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
