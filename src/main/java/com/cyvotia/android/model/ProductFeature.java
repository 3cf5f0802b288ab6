/*
 * Holds a label, value and detail as three strings, set together by the constructor and changeable
 * one at a time by the setters. Unlike the other models here, it is not Serializable.
 */
package com.cyvotia.android.model;

public class ProductFeature {
    private static final String TAG = "ProductFeatureModel";
    private String label;//键key
    private String value;//值
    private String detail;//键值详细

    public ProductFeature(String label, String value, String detail) {
        this.label = label;
        this.value = value;
        this.detail = detail;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

}
