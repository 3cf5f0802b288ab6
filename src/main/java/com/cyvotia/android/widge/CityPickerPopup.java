/*
 * Shows a full-width popup with three linked wheels for province, city and district. The wheels
 * are filled from CityTableDao lists of City entries, where each entry's name is the lookup code
 * and its short name is the text shown. Moving the province wheel reloads cities and then
 * districts, and moving the city wheel reloads districts; each step refreshes the shared selected
 * name and code fields. selectAddress stores the matching indices and reruns initWheels to preset
 * the wheels. The confirm button hands the concatenated short names and the three codes to the
 * registered listener.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.CitySelectAdapter;
import com.cyvotia.android.db.CityTableDao;
import com.cyvotia.android.model.City;
import com.cyvotia.android.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class CityPickerPopup extends PopupWindow implements View.OnClickListener, OnWheelChangedListener{

    private static final String TAG = "OptionsPopupWindow";
    /**
     * Called on confirm without a null check, so setOnAddressSelectedListener has to be called
     * before the user can press confirm.
     */
    OnAddressSelectedListener listener;
    private Context context;
    private View contentView;
    private TextView cancelButton, confirmButton;
    private CityTableDao repository;

    /**
     * 省份选择控件
     */
    private WheelView provinceWheel;
    /**
     * 城市选择控件
     */
    private WheelView cityWheel;
    /**
     * 区域选择控件
     */
    private WheelView districtWheel;

    /**
     * 省份数据对象
     */
    private List<City> provinces = new ArrayList<City>();

    /**
     * 城市数据对象
     */
    private List<City> cities = new ArrayList<City>();

    /**
     * 区域数据对象
     */
    private List<City> districts = new ArrayList<City>();

    /**
     * Short names of the current choice; confirm concatenates them into the reported address name.
     */
    private String selectedProvince;
    private String selectedCity;
    private String selectedDistrict;

    /**
     * Names of the current City entries, reported to the listener as the three codes.
     */
    private String selectedProvinceCode;
    private String selectedCityCode;
    private String selectedDistrictCode;

    /**
     * Positions preset by selectAddress; -1 means no preset, and loadProviceData then falls back
     * to the first entry at that level.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private int districtIndex = -1;

    public CityPickerPopup(Context context) {
        super(context);

        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.timepopwindow_anim_style);

        repository = new CityTableDao(context);

        contentView = LayoutInflater.from(context).inflate(R.layout.city_select_layout, null);
        setContentView(contentView);
        // initViews must run before bindWheelListeners and initWheels, because both use the wheel
        // fields it assigns.
        initViews();
        bindWheelListeners();

        initWheels(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancle:
                dismiss();
                break;
            case R.id.btn_confirm:
                dismiss();
                // For short names A, B and C the reported name is "ABC", with no separator between
                // the parts.
                String name = selectedProvince + selectedCity + selectedDistrict;
                AppLog.error(TAG, "name = " + name + ",code = " + selectedDistrictCode);
                listener.onAddressSelected(name, selectedProvinceCode,selectedCityCode,selectedDistrictCode);
                break;
        }
    }

    private void initViews() {
        cancelButton = (TextView) contentView.findViewById(R.id.btn_cancle);
        confirmButton = (TextView) contentView.findViewById(R.id.btn_confirm);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        /**
         * 初始化省份选择控件
         */
        provinceWheel = (WheelView) contentView.findViewById(R.id.id_province);


        /**
         * 初始化城市选择控件
         */
        cityWheel = (WheelView) contentView.findViewById(R.id.id_city);


        /**
         * 初始化区域选择控件
         */
        districtWheel = (WheelView) contentView.findViewById(R.id.id_district);
    }

    private void bindWheelListeners() {
        /**
         * 省份滚轮监听器
         */
        provinceWheel.addChangingListener(this);


        /**
         * 城市滚轮监听器
         */
        cityWheel.addChangingListener(this);



        /**
         * 区域滚轮监听器
         */
        districtWheel.addChangingListener(this);
    }

    /**
     * 初始化滚轮控件
     */
    private void initWheels(Context context) {
        /**
         * 加载省份数据和各列表数据
         */
        loadProviceData();

        /**
         * 为省份控件设置数据源
         */
        provinceWheel.setViewAdapter(new CitySelectAdapter(context, provinces));
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);

        // When all three indices are preset, updateCities and updateDistricts are skipped. They
        // reset the city and district wheels to item 0 and would undo the positions that
        // loadProviceData just set.
        if(provinceIndex == -1 || cityIndex == -1 || districtIndex == -1) {
            updateCities();
            updateDistricts();
        }
    }

    /**
     * 加载区域数据
     */
    private void updateDistricts() {
        if(districts.size() != 0) {
            districts.clear();
        }

        // Reads the city wheel's position, so after updateCities has reset that wheel to 0 this
        // loads the districts of the first city.
        int pCurrent = cityWheel.getCurrentItem();
        selectedCity = cities.get(pCurrent).getShortName();
        districts = repository.listDistricts(cities.get(pCurrent).getName());
        // The district wheel is reset to its first entry below, so the selected district and its
        // code follow that entry; an empty district list throws IndexOutOfBoundsException here.
        selectedDistrict = districts.get(0).getShortName();
        selectedDistrictCode = districts.get(0).getName();
        /**
         * 设置区域数据源并选中第一项
         */
        districtWheel.setViewAdapter(new CitySelectAdapter(context, districts));
        districtWheel.setCurrentItem(0);
    }

    /**
     * 加载城市列表
     */
    private void updateCities() {
        if(cities.size() != 0) {
            cities.clear();
        }

        /**
         * 获取当前省份
         */
        int pCurrent = provinceWheel.getCurrentItem();
        selectedProvince = provinces.get(pCurrent).getShortName();
        // The province's name is the key passed to listCities; the returned list replaces the
        // cities field, and the new adapter below wraps it.
        cities = repository.listCities(provinces.get(pCurrent).getName());

        /**
         * 初始化数据，设置当前数据到指定城市
         */
        cityWheel.setViewAdapter(new CitySelectAdapter(context, cities));
        cityWheel.setCurrentItem(0);
        // Only the city code is refreshed here; the province code is set by the caller, as
        // onChanged does after this returns.
        selectedCityCode = cities.get(0).getName();

        /**
         * 更新区域
         */
        updateDistricts();
    }

    /**
     * Sets the selected names and codes from the stored indices, using the first entry for any
     * index still at -1. Provinces, cities and districts are all cleared here before they are
     * refilled.
     */
    private void loadProviceData() {
        if(provinces.size() != 0) {
            provinces.clear();
        }
        cities.clear();
        districts.clear();

        AppLog.error(TAG, "provinceIndex = " + provinceIndex + ",cityIndex = " + cityIndex + ",areaIndex = " + districtIndex);

        provinces.addAll(repository.listProvinces());

        // With no preset province the first one is used, so provinceIndex -1 reads
        // provinces.get(0). Otherwise the wheel is moved to the preset position before its entry
        // is read, and the city and district blocks below follow the same pattern.
        if(provinceIndex == -1) {
            selectedProvince = provinces.get(0).getShortName();
            selectedProvinceCode = provinces.get(0).getName();
            cities.addAll(repository.listCities(provinces.get(0).getName()));
        } else {
            provinceWheel.setCurrentItem(provinceIndex);
            selectedProvince = provinces.get(provinceIndex).getShortName();
            selectedProvinceCode = provinces.get(provinceIndex).getName();
            cities.clear();
            cities.addAll(repository.listCities(provinces.get(provinceIndex).getName()));
        }

        if(cityIndex == -1) {
            selectedCity = cities.get(0).getShortName();
            selectedCityCode = cities.get(0).getName();
            districts.addAll(repository.listDistricts(cities.get(0).getName()));
        } else {
            cityWheel.setCurrentItem(cityIndex);
            selectedCity = cities.get(cityIndex).getShortName();
            selectedCityCode = cities.get(cityIndex).getName();
            districts.clear();
            districts.addAll(repository.listDistricts(cities.get(cityIndex).getName()));
        }

        if(districtIndex == -1) {
            selectedDistrict = districts.get(0).getShortName();
            selectedDistrictCode = districts.get(0).getName();
        } else {
            districtWheel.setCurrentItem(districtIndex);
            selectedDistrict = districts.get(districtIndex).getShortName();
            selectedDistrictCode = districts.get(districtIndex).getName();
        }
    }

    public void selectAddress(String province, String city, String district) {
        // Matches on name, which is the code, not the short name. If no entry matches, the index
        // keeps its earlier value, which is -1 on a fresh popup.
        for(int i = 0; i < provinces.size(); i++) {
            if(provinces.get(i).getName().equals(province)) {
                provinceIndex = i;
                break;
            }
        }

        cities.clear();
        // The province and city arguments go straight to the repository, so cities and districts
        // are loaded even when no index matched.
        cities.addAll(repository.listCities(province));
        for(int i = 0; i < cities.size(); i++) {
            if(cities.get(i).getName().equals(city)) {
                cityIndex = i;
                break;
            }
        }

        districts.clear();
        districts.addAll(repository.listDistricts(city));
        for(int i = 0; i < districts.size(); i++) {
            if(districts.get(i).getName().equals(district)) {
                districtIndex = i;
                break;
            }
        }

        // Rebuilds all data through loadProviceData, which applies the indices found above to the
        // wheels.
        initWheels(context);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Example: scrolling the province wheel from 0 to 1 reloads the cities of province 1 and
        // resets the city and district wheels to their first entries. Only after that is province
        // 1's code stored.
        if(wheel == provinceWheel) {
            updateCities();
            selectedProvinceCode = provinces.get(newValue).getName();
        } else if(wheel == cityWheel) {
            updateDistricts();
            selectedCityCode = cities.get(newValue).getName();
        } else if(wheel == districtWheel) {
            AppLog.error(TAG, "old == " + oldValue + ",new == " + newValue);
            selectedDistrict = districts.get(newValue).getShortName();
            selectedDistrictCode = districts.get(newValue).getName();
        }
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(String name, String prov, String city, String dist);
    }
}
