/*
 * Maps the reply for points-exchange rules; data stays a raw Gson JsonElement, and ItemRule gives
 * the shape each element takes once the caller reads data as an array of rules.
 */
package com.evvitor.aibaopos.http.bean.Base;

import com.google.gson.JsonElement;

import java.io.Serializable;

/**
 * 积分兑换规则，data为ItemRule数组
 */
public class CustexruledetailInfoBean extends BaseBean {
    /**
     * Kept as a JsonElement, so getData hands it back unparsed and the caller chooses how to read
     * it.
     */
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }

    /**
     * Serializable, so a whole rule can be stored or passed as one object; its point value is
     * text, not a number.
     */
    public static class ItemRule implements Serializable {
        private String exRuleId;
        private String itemId;
        private String itemCode;
        private String itemName;
        /** 兑换积分，不带符号 */
        private String pointValue;

        public String getExRuleId() {
            return exRuleId;
        }

        public String getItemId() {
            return itemId;
        }

        public String getItemCode() {
            return itemCode;
        }

        public String getItemName() {
            return itemName;
        }

        public String getPointValue() {
            return pointValue;
        }
    }
}
