/*
 * Reads province, city and district rows from the area table into City objects, and looks up an
 * area name by its code. Each method opens the helper, runs one parameterised query and trims
 * every column it reads. It then closes the cursor and the database in finally, so the next call
 * reopens them. A failing row is logged and ends the loop, and the rows read so far are returned.
 */
package com.cyvotia.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.android.model.City;
import com.cyvotia.android.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class CityTableDao {

    private static final String TAG = "CityTableDbHelper";

    private static final String idColumn = "ID";
    private static final String codeColumn = "CODE"; // 地区编码
    private static final String nameColumn = "NAME";
    private static final String parentColumn = "PARENT"; // 父级地区编码
    private static final String levelColumn = "LEVEL";
    private static final String pinyinColumn = "PINYIN";

    private CityDatabase helper;

    public CityTableDao(Context context) {
        helper = new CityDatabase(context);
    }

    /**
     * 获取省份
     */
    public List<City> listProvinces() {
        List<City> provinces = new ArrayList<>();
        // open must come before getDatabase, so the reference taken below is the freshly opened
        // database.
        helper.open();
        SQLiteDatabase database = helper.getDatabase();
        // Level 1 rows are provinces, level 2 rows are cities and level 3 rows are districts,
        // matching the three list methods.
        String sql = "select * from area where LEVEL = 1";
        Cursor cursor = database.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                City info = new City();
                String id = cursor.getString(cursor.getColumnIndex(idColumn));
                // trim throws on a NULL cell. The catch below then logs it, and the provinces read
                // so far are returned.
                id = id.trim();
                String code = cursor.getString(cursor.getColumnIndex(codeColumn));
                code = code.trim();
                String name = cursor.getString(cursor.getColumnIndex(nameColumn));
                name = name.trim();
                String level = cursor.getString(cursor.getColumnIndex(levelColumn));
                level = level.trim();
                String pinYin = cursor.getString(cursor.getColumnIndex(pinyinColumn));
                pinYin = pinYin.trim();
                // ID is parsed as an int, CODE goes to setName and NAME to setShortName. No parent
                // is stored for provinces.
                info.setId(Integer.parseInt(id));
                info.setName(code);
                info.setShortName(name);
                info.setLevel(Integer.parseInt(level));
                info.setSortKey(pinYin);
                provinces.add(info);
            }
        } catch (Exception e) {
            AppLog.error(TAG, e.toString());
        } finally {
            cursor.close();
            database.close();
        }
        return provinces;
    }

    /**
     * 获取城市
     */
    public List<City> listCities(String provinceCode) {
        List<City> cities = new ArrayList<>();
        helper.open();
        SQLiteDatabase database = helper.getDatabase();
        String sql = "select * from area where parent = ? and level = 2";
        AppLog.error(TAG, "sql = " + sql);
        // String.valueOf on a null code yields the text null, so the query then looks for that
        // literal parent.
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(provinceCode)});
        try {
            while (cursor.moveToNext()) {
                City info = new City();
                String code = cursor.getString(cursor.getColumnIndex(codeColumn));
                code = code.trim();
                String name = cursor.getString(cursor.getColumnIndex(nameColumn));
                name = name.trim();
                String parent = cursor.getString(cursor.getColumnIndex(parentColumn));
                parent = parent.trim();
                String level = cursor.getString(cursor.getColumnIndex(levelColumn));
                level = level.trim();
                String pinYin = cursor.getString(cursor.getColumnIndex(pinyinColumn));
                pinYin = pinYin.trim();
                // The city's own code goes through setName, while the value set through setCode is
                // the parent province code.
                info.setName(code);
                info.setShortName(name);
                info.setCode(parent);
                info.setSortKey(pinYin);
                info.setLevel(Integer.parseInt(level));
                cities.add(info);
            }
        } catch (Exception e) {
            AppLog.error(TAG, e.toString());
        } finally {
            cursor.close();
            // Closing the database here means each call reopens it through helper.open.
            database.close();
        }
        return cities;
    }

    /**
     * 获取地区
     */
    public List<City> listDistricts(String cityCode) {
        List<City> districts = new ArrayList<>();
        helper.open();
        SQLiteDatabase database = helper.getDatabase();
        // Uses the same mapping as listCities, filtered to level 3 rows under the given city code.
        String sql = "select * from area where parent = ? and level = 3";
        AppLog.error(TAG, "sql = " + sql);
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(cityCode)});
        try {
            while (cursor.moveToNext()) {
                City info = new City();
                String code = cursor.getString(cursor.getColumnIndex(codeColumn));
                code = code.trim();
                String name = cursor.getString(cursor.getColumnIndex(nameColumn));
                name = name.trim();
                String parent = cursor.getString(cursor.getColumnIndex(parentColumn));
                parent = parent.trim();
                String level = cursor.getString(cursor.getColumnIndex(levelColumn));
                level = level.trim();
                String pinYin = cursor.getString(cursor.getColumnIndex(pinyinColumn));
                pinYin = pinYin.trim();
                info.setName(code);
                info.setShortName(name);
                info.setCode(parent);
                info.setLevel(Integer.parseInt(level));
                info.setSortKey(pinYin);
                districts.add(info);
            }
        } catch (Exception e) {
            AppLog.error(TAG, e.toString());
        } finally {
            cursor.close();
            database.close();
        }
        return districts;
    }

    /**
     * 通过地区编码查询地区名称
     */
    public String getNameByCode(String code){
        // Returned unchanged when no row matches or the query fails.
        String areaName = "";
        helper.open();
        SQLiteDatabase database = helper.getDatabase();
        // Only the NAME column is selected, and the code is bound as a parameter.
        String sql = "select " + nameColumn + " from area where " + codeColumn + " = ?";
        AppLog.error(TAG, "sql = " + sql);
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(code)});
        try {
            // With several matching rows, the name of the last one is kept.
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(nameColumn));
                areaName = name.trim();
            }
        } catch (Exception e) {
            AppLog.error(TAG, e.toString());
        } finally {
            cursor.close();
            database.close();
        }
        return areaName;
    }
}
