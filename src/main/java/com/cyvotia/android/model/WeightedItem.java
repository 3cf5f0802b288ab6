/*
 * An item with a float weight and a count on top of BaseItem's name, ordered by weight alone
 * through Comparable.
 */
package com.cyvotia.android.model;

/**
 * 加权项
 */
public class WeightedItem extends BaseItem implements Comparable {


    public WeightedItem(String name, float weight, int count) {
        super(name);
        this.weight = weight;
        this.count = count;
    }

    public WeightedItem(float weight, int count) {
        super("");
        this.weight = weight;
        this.count = count;
    }

    /**
     * Calls BaseItem's no-argument constructor implicitly; weight and count stay 0.
     */
    public WeightedItem() {
    }

    private float weight;
    private int count;

    private int sortOrder;//排序号

    private int minLevel;//最低解锁等级
    private int maxLevel;//最高关联等级


    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    /**
     * 按权重比较
     */
    @Override
    public int compareTo(Object another) {
        // Casts without a check, so comparing with anything that is not a WeightedItem throws
        // ClassCastException. Order is ascending by weight: 0.5 against 1.5 gives -1 and equal
        // weights give 0. count, sortOrder and the levels are ignored.
        WeightedItem argument = (WeightedItem) another;
        return this.weight > argument.getWeight() ? 1 : this.weight == argument.getWeight() ? 0 : -1;
    }
}
