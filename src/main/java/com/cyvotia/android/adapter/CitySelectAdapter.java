/*
 * Supplies city names to a kankan wheel picker for choosing a province or city, with count and
 * text taken straight from the list given to the constructor.
 */
package com.cyvotia.android.adapter;

import android.content.Context;

import com.cyvotia.android.model.City;

import java.util.List;

/**
 * 选择所在省或所在市适配器
 */
public class CitySelectAdapter extends kankan.wheel.widget.adapters.AbstractWheelTextAdapter{
    private static final String TAG = CitySelectAdapter.class.getSimpleName();

    private List<City> cityList;

    public CitySelectAdapter(Context context, List<City> cityList) {
        super(context);
        this.cityList = cityList;
    }

    @Override
    public int getItemsCount() {
        return cityList.size();
    }
    
    // 返回滚轮中显示的城市名称
    @Override
    protected CharSequence getItemText(int index) {
        // An index outside the list returns null instead of throwing. A City that is itself a
        // CharSequence is returned as is; otherwise its short name is shown.
        if (index >= 0 && index < cityList.size()) {
            City city = cityList.get(index);
        	if (city instanceof CharSequence) {
                return (CharSequence) city;
            }
            return city.getShortName();
        }
        return null;
    }
}
