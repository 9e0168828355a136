/*
 * Builds and holds a tree of dictionary entries for an expandable list adapter.
 * parseDictionaryJson reads the root object's "items" array and turns each item into a top-level
 * node. It hands each "childs" entry to jsonToTreeItem, which recurses depth-first and attaches
 * each finished node to its parent through addChlid. Depth feeds getLevel, and expandAll pushes
 * one expanded state down a whole subtree.
 */
package com.telbetro.UserInterface.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telbetro.Struct.DictionaryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tree node for an expandable list. Only addChlid sets parent, and only addChlid or the JSON parser
 * sets depth, so a node never added as
 * a child stays at depth 0 with no parent.
 */
public class DictionaryItem extends AbstractExpandableItem<DictionaryItem> implements MultiItemEntity {

    /**
     * Nesting level: 0 for roots, and each child is one deeper than its parent.
     */
    private int depth = 0;
    private boolean select = false;
    private DictionaryItem parent = null;
    public DictionaryInfo dictionaryInfo;
    /**
     * Item view type reported to the adapter; the JSON parser always passes 0.
     */
    private int type;

    public DictionaryItem(DictionaryInfo dictionaryInfo, int type) {
        this.dictionaryInfo = dictionaryInfo;
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int getLevel() {
        return depth;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public DictionaryItem getParent() {
        return parent;
    }

    /**
     * Links item under this node and sets its depth one below this one, so a child of a depth-1
     * node gets depth 2. Only the item's own depth changes here; descendants it already holds keep
     * the depths they had.
     */
    public void addChlid(DictionaryItem item) {
        item.parent = this;
        item.depth = depth + 1;
        addSubItem(item);
    }

    public int getType() {
        return type;
    }

    public int getDepth() {
        return depth;
    }

    /**
     * Returns the roots in input order. Any failure stops the loop, and the roots built before it
     * are still returned: malformed JSON, a missing "items", or an item lacking "code", "name" or
     * "childs". An empty list means nothing was parsed. Example:
     * {"items":[{"code":"A","name":"a","childs":[{"code":"B","name":"b","childs":[]}]}]} gives one
     * root A at depth 0 with child B at depth 1.
     */
    public static List<DictionaryItem> parseDictionaryJson(String str){
        List<DictionaryItem> dictionaryItems = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(str);
            JSONArray items = root.getJSONArray("items");
            if(items != null){
                if(items.length() > 0){
                    int len = items.length();
                    for (int i = 0; i < len; i++)
                    {
                        JSONObject dObj = items.getJSONObject(i);
                        DictionaryInfo dictionaryInfo = new DictionaryInfo();
                        dictionaryInfo.code = dObj.getString("code");
                        dictionaryInfo.name = dObj.getString("name");
                        // getJSONArray throws when "childs" is absent, so each item needs the key,
                        // even if its array is empty.
                        JSONArray childs = dObj.getJSONArray("childs");
                        DictionaryItem dictionaryItem = new DictionaryItem(dictionaryInfo, 0);
                        if(childs != null){
                            if(childs.length() > 0){
                                int len2 = childs.length();
                                for (int j = 0; j < len2; j++)
                                {
                                    jsonToTreeItem(childs.getJSONObject(j),dictionaryItem);
                                }

                            }
                        }
                        dictionaryItems.add(dictionaryItem);
                    }
                }
            }
        }
        catch (Exception e){

        }

        return dictionaryItems;
    }

    /**
     * Builds one node from obj, attaches its subtree, and only then adds the node to parent. An
     * exception while reading obj is caught here, so that node and its subtree are dropped while
     * its siblings are still processed.
     */
    private static void jsonToTreeItem(JSONObject obj, DictionaryItem parent){

        try {
            DictionaryInfo dictionaryInfo = new DictionaryInfo();
            dictionaryInfo.code = obj.getString("code");
            dictionaryInfo.name = obj.getString("name");
            JSONArray childs = obj.getJSONArray("childs");
            DictionaryItem dictionaryItem = new DictionaryItem(dictionaryInfo, 0);
            // Set before recursing because descendants take their depth from this node's depth,
            // and addChlid only runs at the end.
            dictionaryItem.depth = parent.depth + 1;
            if(childs != null){
                if(childs.length() > 0){
                    int len2 = childs.length();
                    for (int j = 0; j < len2; j++)
                    {
                        jsonToTreeItem(childs.getJSONObject(j),dictionaryItem);
                    }

                }
            }
            parent.addChlid(dictionaryItem);
        }
        catch (Exception e){

        }


    }

    /**
     * Applies boo to this node and recursively to every descendant; getSubItems can be null for a
     * node that never had children.
     */
    public void expandAll(boolean boo){
        this.setExpanded(boo);
        if(getSubItems() != null){
            for(DictionaryItem dictionaryItem:getSubItems()){
                dictionaryItem.expandAll(boo);
            }

        }
    }
}
