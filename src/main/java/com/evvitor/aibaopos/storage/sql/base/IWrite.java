/*
 * Write contract for one table: insert a bean, and update or delete the rows that a where clause
 * with ? arguments matches, returning the insert result or the count of affected rows.
 */
package com.evvitor.aibaopos.storage.sql.base;

import android.content.ContentValues;

public interface IWrite<T> {

    long insert(T info);

    int update(ContentValues values, String whereClause, String[] whereArgs);

    int delete(String whereClause, String[] whereArgs);
}
