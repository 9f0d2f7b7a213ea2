/*
 * Base for the stored entities: an Id string, an IsUpload flag, and a lazily created map of
 * temporary string values. Two beans are equal only when they are of the same concrete class and
 * have equal Ids.
 */
package com.evvitor.aibaopos.storage.sql.base;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

public class BaseBean implements Serializable, Cloneable {

    protected String Id;
    protected int IsUpload;

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        // Comparing exact classes keeps beans of different subclasses unequal, even when their Ids
        // match.
        if (this.getClass() != obj.getClass()) {
            return false;
        }

        BaseBean info = (BaseBean) obj;
        return Objects.equals(this.getId(), info.getId());
    }

    public int hashCode() {
        // Hashes only Id, so it matches equals. Two beans with null Ids are equal and share a
        // hash.
        return Objects.hash(Id);
    }

    public void setId(String set) {
        Id = set;
    }

    public String getId() {
        return Id;
    }

    public void setIsUpload(int set) {
        IsUpload = set;
    }

    public int getIsUpload() {
        return IsUpload;
    }

    /**
     * The map is created on the first setTmpMap. Until then getTmpMap returns null for every key.
     */
    private HashMap<String, String> mTmpMap;

    public String getTmpMap(String key) {
        if (mTmpMap == null)
            return null;
        return mTmpMap.get(key);
    }

    public void setTmpMap(String key, String value) {
        if (mTmpMap == null)
            mTmpMap = new HashMap<>();
        mTmpMap.put(key, value);
    }

}
