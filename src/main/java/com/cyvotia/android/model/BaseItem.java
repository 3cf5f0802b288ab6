package com.cyvotia.android.model;

/**
 * An item with a label (the text a legend row shows). WeightedItem extends it.
 */
public class BaseItem {

	private String label;

	public BaseItem() {
	}

	public BaseItem(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
