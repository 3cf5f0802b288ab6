/*
 * Data holder for one filter option: an id, a display name, a selected flag and an optional list
 * of child options of the same type.
 */
package com.obrinex.widge.view.ListFilter;

import java.util.List;

/**
 * description: 条件bean类
 */
public class FilterBean {
    @SuppressWarnings("unused")
    private static final String TAG = "FilterBean";
    /**
     * id
     */
    private String id;
    /**
     * 条件名称
     */
    private String name;
    /**
     * 是否选中
     */
    private boolean selected;

    private List<FilterBean> children;



    public List<FilterBean> getChildren() {
        return children;
    }

    public void setChildren(List<FilterBean> children) {
        this.children = children;
    }

    /**
     * Matched with equals by ListFilterPopupWindowView.setSelectItem(String).
     */
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set by the popup's selection methods and read by both adapters to colour rows.
     */
    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
