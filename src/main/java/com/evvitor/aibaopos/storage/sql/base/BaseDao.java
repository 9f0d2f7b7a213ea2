/*
 * Reads the subclass's type argument to name its table, so a subclass of BaseDao<POS_Barcode> gets
 * POS_Barcode.
 */
package com.evvitor.aibaopos.storage.sql.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 读写基类：表名即实体类名
 */
public abstract class BaseDao<T extends BaseBean> {

    public String tableName() {
        Type type = getClass().getGenericSuperclass();
        // Returns null if the direct superclass carries no type argument.
        if (!(type instanceof ParameterizedType)) return null;
        return ((Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0]).getSimpleName();
    }
}
