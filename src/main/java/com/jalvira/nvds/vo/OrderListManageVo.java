/*
 * Keeps OrderListItemMapVo values keyed by a String id in a LinkedHashMap, so iteration follows
 * the order keys were first put in.
 */
package com.jalvira.nvds.vo;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderListManageVo {
    // fill by items key
    LinkedHashMap<String, OrderListItemMapVo> orderListItemVoMap = new LinkedHashMap<>();

    public Map<String, OrderListItemMapVo> getOrderListItemVoMap() {
        return orderListItemVoMap;
    }

    public void setOrderListItemVoMap(LinkedHashMap<String, OrderListItemMapVo> orderListItemVoMap) {
        this.orderListItemVoMap = orderListItemVoMap;
    }

    public OrderListItemMapVo getKeyValue(String keyId) {
        return orderListItemVoMap.get(keyId);
    }

    /**
     * Stores the value and returns the one it replaced, or null if the key was new; putting an
     * existing key again keeps its original position.
     */
    public OrderListItemMapVo getSetKeyValue(String keyId, OrderListItemMapVo OrderListItemMapVo) {
        return orderListItemVoMap.put(keyId, OrderListItemMapVo);
    }
}
