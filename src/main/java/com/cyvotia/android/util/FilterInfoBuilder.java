/*
 * Builds a list of FilterBean from title strings and string-array resource ids, giving each title
 * an optional id and optional child entries. getInstance hands out one shared builder, which keeps
 * no state. The result of buildFilters therefore depends only on its arguments.
 */
package com.cyvotia.android.util;

import android.content.Context;
import android.util.Log;

import com.obrinex.widge.view.ListFilter.FilterBean;

import java.util.ArrayList;
import java.util.List;

public class FilterInfoBuilder {
    private static final String TAG = "FilterSortInfo";
    private static FilterInfoBuilder instance;
    public static FilterInfoBuilder getInstance(Context context){
        if (instance == null){
            instance = new FilterInfoBuilder(context);
        }
        return instance;
    }
    /**
     * The context passed in is not stored.
     */
    private FilterInfoBuilder(Context context){
    }

    public List<FilterBean> buildFilters(String[] strTitles, int[] resIds, Context context,String selectAllStr) {
        List<FilterBean> list = new ArrayList<FilterBean>();
        try {
            for (int i = 0; i < strTitles.length; i++) {
                FilterBean filter = new FilterBean();
                String name = strTitles[i];
                // "Rate-2" becomes name "Rate" and id "2"; a title without "-" gets no id. Text
                // after a second "-" is dropped. A title ending in "-" splits into one piece, so
                // names[1] throws.
                if (name.contains("-")) {
                    String[] names = name.split("-");
                    filter.setId(names[1]);
                    filter.setName(names[0]);
                } else {
                    filter.setName(name);
                }

                // When resIds is null or empty, no filter gets children.
                if (resIds != null && resIds.length > 0) {
                    List<FilterBean> items = new ArrayList<FilterBean>();
                    // Children are offset by one: filter 0 gets a single entry named selectAllStr,
                    // and filter i reads the string array resIds[i - 1]. resIds therefore needs at
                    // least strTitles.length - 1 entries.
                    if (i == 0) {
                        FilterBean item = new FilterBean();
                        item.setName(selectAllStr);
                        items.add(item);
                    } else {
                        int resId = resIds[i - 1];
                        String[] resourcesCategory = context.getResources().getStringArray(resId);
                        for (int j = 0; j < resourcesCategory.length; j++) {
                            FilterBean item = new FilterBean();
                            String childName = resourcesCategory[j];
                            // Child entries use the same name-id split as the titles.
                            if (childName.contains("-")) {
                                String[] childNames = childName.split("-");
                                item.setName(childNames[0]);
                                item.setId(childNames[1]);
                            } else {
                                item.setName(childName);
                            }
                            items.add(item);
                        }
                    }
                    filter.setChildren(items);
                }
                list.add(filter);
            }
        } catch (Exception e) {
            Log.e("FilterSortInfo", TAG, e);
        }
        return list;
    }
}
