package com.jalvira.nvds.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * One order of the order list: the header data of its first row and all its product rows, which
 * may arrive over several pages. The screen calls setTotalOrder(1) and setTotalQty(qty) once per
 * row it adds, so both add up: getTotalOrder() is the number of product rows, the count the
 * screen removes when the order is collapsed.
 */
public class OrderListItemMapVo {

    private String orderCode;
    private String sheet;
    private String createdAt;
    private String dealerName;
    private String remark;
    private int totalOrder;
    private int totalQty;
    private boolean expanded;
    private final List<OrderListVo.DataVo> orderItemDatVo = new ArrayList<>();

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getSheet() {
        return sheet;
    }

    public void setSheet(String sheet) {
        this.sheet = sheet;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getTotalOrder() {
        return totalOrder;
    }

    /**
     * Adds to the count of product rows.
     */
    public void setTotalOrder(int totalOrder) {
        this.totalOrder += totalOrder;
    }

    /**
     * Adds to the order's total quantity.
     */
    public void setTotalQty(int totalQty) {
        this.totalQty += totalQty;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void addOrderItemData(OrderListVo.DataVo data) {
        orderItemDatVo.add(data);
    }

    /**
     * The product rows in the order they were added (the live list).
     */
    public List<OrderListVo.DataVo> getOrderItemDatVo() {
        return orderItemDatVo;
    }
}
