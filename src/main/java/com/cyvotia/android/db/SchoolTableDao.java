/*
 * Reads rows of the school table from the shared database into SchoolModel objects: either the
 * rows for one province, or in loadAll every row with only its ID and name. Both follow the same
 * open, query, map and close steps, closing the cursor and the database in finally. A failure is
 * logged, and the rows read so far are kept.
 */
package com.cyvotia.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.android.model.SchoolModel;
import com.cyvotia.android.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class SchoolTableDao {

    private static final String TAG = "SchoolTableDbHelper";

    private static final String idColumn = "ID";
    private static final String nameColumn = "NAME";
    private static final String provinceIdColumn = "PROVINCE_ID";
    private static final String schoolTypeColumn = "SCHOOL_TYPE"; // 学校类型
    private static final String keyUniversityColumn = "IS_KEY_UNIVERSITY"; // 是否重点大学
    private static final String limitMoneyColumn = "LIMIT_MONEY";
    private static final String phoneticColumn = "NAME_PHONETIC";
    private static final String levelColumn = "LEVEL";
    private static final String areaCodeColumn = "AREA_CODE";

    private CityDatabase helper;

    public SchoolTableDao(Context context) {
        helper = new CityDatabase(context);
    }

    public List<SchoolModel> listByProvince(int provinceId) {
        List<SchoolModel> infoList = new ArrayList<>();
        helper.open();
        SQLiteDatabase database = helper.getDatabase();
        String sql = "select * from school where province_id = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{provinceId + ""});
        try {
            while (cursor.moveToNext()) {
                SchoolModel info = new SchoolModel();
                String id = cursor.getString(cursor.getColumnIndex(idColumn));
                id = id.trim();
                String limitMoney = cursor.getString(cursor.getColumnIndex(limitMoneyColumn));
                limitMoney = limitMoney.trim();
                String name = cursor.getString(cursor.getColumnIndex(nameColumn));
                name = name.trim();
                String province = cursor.getString(cursor.getColumnIndex(provinceIdColumn));
                province = province.trim();
                String schoolType = cursor.getString(cursor.getColumnIndex(schoolTypeColumn));
                schoolType = schoolType.trim();
                String isKeyUniv = "";
                // IS_KEY_UNIVERSITY is the only column checked for NULL, and it becomes an empty
                // string. A NULL in any other column throws on trim and ends the loop.
                if (!cursor.isNull(cursor.getColumnIndex(keyUniversityColumn))) {
                    isKeyUniv = cursor.getString(cursor.getColumnIndex(keyUniversityColumn));
                    isKeyUniv = isKeyUniv.trim();
                }
                String phonetic = cursor.getString(cursor.getColumnIndex(phoneticColumn));
                phonetic = phonetic.trim();
                // The province id is stored via setCount, the key-university text via setArea, the
                // school type via setLevel, and LIMIT_MONEY, parsed as a float, via setScore.
                info.setSchoolId(Integer.parseInt(id));
                info.setSchoolName(name);
                info.setCount(Integer.parseInt(province));
                info.setArea(isKeyUniv);
                info.setLevel(Integer.parseInt(schoolType));
                // A non-numeric LIMIT_MONEY throws NumberFormatException, which the catch logs
                // before the rows read so far are returned.
                info.setScore(Float.parseFloat(limitMoney));
                info.setSortKey(phonetic);
                infoList.add(info);
            }
        } catch (Exception e) {
            AppLog.error(TAG, e.toString());
        } finally {
            cursor.close();
            // Closing the database here makes the next call's open reopen it.
            database.close();
        }
        return infoList;
    }

    /**
     * Builds the list of every school with only the ID and name filled. The list is passed to
     * onSchoolsLoaded after the cursor and database are closed.
     */
    private void loadAll() {
        List<SchoolModel> infoList = new ArrayList<>();
        helper.open();
        SQLiteDatabase database = helper.getDatabase();
        String sql = "select * from school";
        Cursor cursor = database.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                SchoolModel info = new SchoolModel();
                String id = cursor.getString(cursor.getColumnIndex(idColumn));
                id = id.trim();
                String name = cursor.getString(cursor.getColumnIndex(nameColumn));
                name = name.trim();
                info.setSchoolId(Integer.parseInt(id));
                info.setSchoolName(name);
                infoList.add(info);
            }
        } catch (Exception e) {
            AppLog.error(TAG, e.toString());
        } finally {
            cursor.close();
            database.close();
        }
        // Called even after a failure, with a partial or empty list.
        onSchoolsLoaded(infoList);
    }

    private void onSchoolsLoaded(List<SchoolModel> schools) { }

}
