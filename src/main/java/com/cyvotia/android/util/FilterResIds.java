/*
 * Collects the string-array resource ids for the yield, rate, level and job-type lists, in the int
 * form buildFilters takes as resIds.
 */
package com.cyvotia.android.util;

import com.cyvotia.android.R;

public class FilterResIds {
    private static final String TAG = "FilterItem";

    public static final int yieldFilter = R.array.yield_filter;
    public static final int rateFilter = R.array.rate_filter;
    public static final int levelFilter = R.array.level_filter;
    public static final int jobType = R.array.job_type;

}
