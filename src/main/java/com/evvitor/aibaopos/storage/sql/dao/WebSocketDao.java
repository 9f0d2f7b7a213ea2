/*
 * Runs SQL reads and writes described by JSON requests and returns the outcome as a JSONArray.
 * Each request method pulls the table, clauses and bound arguments out of the JSONObject and turns
 * JSON arrays into String[] arguments. Reads go through the ReadImp and writes through the
 * WriteImp, both created once per instance. A missing required key makes org.json throw, which
 * leaves the method through its throws clause. Write methods return a one-element array holding
 * the long the writer returned, or null when that value is negative or when nothing is written.
 */
package com.evvitor.aibaopos.storage.sql.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.ReadImp;
import com.evvitor.aibaopos.storage.sql.base.WriteImp;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebSocketDao{

    /**
     * Each WebSocketDao owns its own reader and writer, built in the constructor, so they are
     * non-null for the whole life of the instance.
     */
    private ReadImp mR;
    private WriteImp mW;

    public WebSocketDao() {
        this.mR = new ReadImp();
        this.mW = new WriteImp();
    }

    /**
     * Expects "sql" and an optional "selectionArgs" array; returns one JSONObject per row, keyed
     * by column name with every value read as a string.
     */
    public JSONArray rawQuery(JSONObject jsonObject) throws Exception {
        JSONArray selectionArgs = jsonObject.optJSONArray("selectionArgs");
        String[] args = null;
        // A missing or empty array leaves args null, so the SQL is run with no bound arguments.
        if(selectionArgs!=null && selectionArgs.length()>0){
            args = new String[selectionArgs.length()];
            for (int i = 0; i < selectionArgs.length(); i++) {
                String string = selectionArgs.getString(i);
                args[i] = string;
            }
        }
        String sql = jsonObject.getString("sql");
        Cursor cursor = mR.rawQuery(sql, args);
        JSONArray result = new JSONArray();
        try {
            while (cursor.moveToNext()) {
                String[] columnNames = cursor.getColumnNames();
                JSONObject item = new JSONObject();
                for (String columnName : columnNames) {
                    int columnIndex = cursor.getColumnIndex(columnName);
                    // A NULL column gives a null string, and JSONObject.put with a null value
                    // drops the key, so that column is absent from the row object rather than
                    // present as null.
                    String string = cursor.getString(columnIndex);
                    item.put(columnName,string);
                }
                result.put(item);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Needs "table", "whereClause" and "values"; "whereArgs" is optional and becomes null when
     * absent or empty. For example
     * {"table":"T","whereClause":"Id=?","whereArgs":["7"],"values":{"Name":"A"}} binds "7" and
     * sets one column.
     */
    public JSONArray update(JSONObject jsonObject) throws Exception {
        String table = jsonObject.getString("table");
        String whereClause = jsonObject.getString("whereClause");
        JSONArray whereArgs = jsonObject.optJSONArray("whereArgs");
        String[] args = null;
        if(whereArgs!=null && whereArgs.length()>0){
            args = new String[whereArgs.length()];
            for (int i = 0; i < whereArgs.length(); i++) {
                String string = whereArgs.getString(i);
                args[i] = string;
            }
        }
        JSONObject values = jsonObject.getJSONObject("values");
        Iterator<String> keys = values.keys();
        ContentValues contentValues = new ContentValues();
        while(keys.hasNext()){
            String key = keys.next();
            // Every value is stored as text through getString, so a JSON number 5 is written as
            // "5".
            String value = values.getString(key);
            contentValues.put(key,value);
        }
        JSONArray result = null;
        // An empty "values" object skips the write entirely and the method returns null.
        if(contentValues.size()>0){
            long up  = mW.update(table,contentValues,whereClause,args);
            if(up >= 0){
                result = new JSONArray();
                result.put(up);
            }
        }
        return result;
    }

    /**
     * Takes "table" and "values" only; values are coerced to strings the same way as in update,
     * and an empty object returns null without writing.
     */
    public JSONArray insert(JSONObject jsonObject) throws Exception {
        String table = jsonObject.getString("table");
        JSONObject values = jsonObject.getJSONObject("values");
        Iterator<String> keys = values.keys();
        ContentValues contentValues = new ContentValues();
        while(keys.hasNext()){
            String key = keys.next();
            String value = values.getString(key);
            contentValues.put(key,value);
        }
        JSONArray result = null;
        if(contentValues.size() > 0){
            long in = mW.insert(table,contentValues);
            if(in >= 0){
                result = new JSONArray();
                result.put(in);
            }
        }
        return result;
    }

    public JSONArray delete(JSONObject jsonObject) throws Exception {
        String table = jsonObject.getString("table");
        String whereClause = jsonObject.getString("whereClause");
        JSONArray whereArgs = jsonObject.optJSONArray("whereArgs");
        String[] args = null;
        if(whereArgs!=null && whereArgs.length()>0){
            args = new String[whereArgs.length()];
            for (int i = 0; i < whereArgs.length(); i++) {
                String string = whereArgs.getString(i);
                args[i] = string;
            }
        }
        // Unlike update and insert, delete always calls the writer, even when no whereArgs are
        // given.
        long dlt = mW.delete(table, whereClause, args);
        JSONArray result = null;
        if(dlt >= 0){
            result = new JSONArray();
            result.put(dlt);
        }
        return result;
    }

}
