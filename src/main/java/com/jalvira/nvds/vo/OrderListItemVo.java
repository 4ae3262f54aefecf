package com.jalvira.nvds.vo;

import com.jalvira.nvds.constants.OrderListType;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the order list screen: either an order header (setOrderDetail, list type PARENT) or
 * one of its product rows (setProductDetail, list type CHILD). Not read from JSON.
 */
public class OrderListItemVo {

    private int listType;

    // header rows
    private OrderListItemMapVo orderDetail;
    private String orderCode;
    private String sheets;
    private String dealerName;

    // both kinds
    private String createdAt;

    // product rows
    private String remarks;
    private String productName;
    private String image_original;
    private String groupName;
    private String series_name;
    private String order_id;
    private String inquiryId;
    private String image;
    private String imageBig;
    private boolean orderBtn;
    private List<OrderSizesQuantityVo> productSize = new ArrayList<>();

    /**
     * Makes this a header row of the given order. Its expanded state and row count are read live
     * from the order, so they outlive the row and match what onExpand inserts.
     *
     * @param position   the row's place within its order (0: the header); not kept
     * @param orderCount running count of orders up to this one; no row shows it, so not kept
     */
    public void setOrderDetail(OrderListItemMapVo orderDetail, int position, int orderCount) {
        this.listType = OrderListType.PARENT;
        this.orderDetail = orderDetail;
        this.orderCode = orderDetail.getOrderCode();
        this.sheets = orderDetail.getSheet();
        this.createdAt = orderDetail.getCreatedAt();
        this.dealerName = orderDetail.getDealerName();
    }

    /**
     * Makes this a product row. Sizes are copied, so rates and choices typed into them stay with
     * this row.
     *
     * @param isLast whether it is the last product row of its order; no row shows it, so not kept
     */
    public void setProductDetail(OrderListVo.DataVo data, boolean isLast) {
        this.listType = OrderListType.CHILD;
        this.createdAt = data.getCreatedAt();
        this.remarks = data.getRemarks();
        this.productName = data.getProductName();
        this.image_original = data.getImageOriginal();
        this.groupName = data.getGroupName();
        this.series_name = data.getSeriesName();
        this.order_id = data.getOrderId();
        this.inquiryId = data.getInquiryId();
        this.image = data.getImage();
        this.imageBig = data.getImageBig();
        this.orderBtn = data.isOrderBtn();
        this.productSize = new ArrayList<>();
        if (data.getSizesQuantity() != null) {
            for (OrderListVo.DataVo.SizesQuantityVo size : data.getSizesQuantity()) {
                productSize.add(new OrderSizesQuantityVo(size));
            }
        }
    }

    public int getListType() {
        return listType;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getSheets() {
        return sheets;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDealerName() {
        return dealerName;
    }

    /**
     * For a header: the number of product rows of its order.
     */
    public int getTotalOrder() {
        return orderDetail != null ? orderDetail.getTotalOrder() : 0;
    }

    public boolean isExpanded() {
        return orderDetail != null && orderDetail.isExpanded();
    }

    public void setExpanded(boolean expanded) {
        if (orderDetail != null) {
            orderDetail.setExpanded(expanded);
        }
    }

    public String getRemarks() {
        return remarks;
    }

    public String getProductName() {
        return productName;
    }

    public String getImage_original() {
        return image_original;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getSeries_name() {
        return series_name;
    }

    /**
     * Null until the row has become an order.
     */
    public String getOrder_id() {
        return order_id;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public String getImage() {
        return image;
    }

    public String getImageBig() {
        return imageBig;
    }

    public boolean isOrderBtn() {
        return orderBtn;
    }

    /**
     * Never null; empty when the row has no sizes.
     */
    public List<OrderSizesQuantityVo> getProductSize() {
        return productSize;
    }

    /**
     * One size of a product row, with the rate and the confirm / reject choice the screen edits.
     */
    public static class OrderSizesQuantityVo {

        /**
         * No choice made: neither confirm (1) nor reject (0).
         */
        private static final int STATUS_NONE = -1;

        private final String productSizeId;
        private final String sizeName;
        private final String quantity;
        private String rate;
        private int orderStatus;

        OrderSizesQuantityVo(OrderListVo.DataVo.SizesQuantityVo size) {
            this.productSizeId = size.getProductSizeId();
            this.sizeName = size.getSizeName();
            this.quantity = size.getQuantity();
            this.rate = size.getRate();
            this.orderStatus = size.getOrderStatus() != null ? size.getOrderStatus() : STATUS_NONE;
        }

        public String getProductSizeId() {
            return productSizeId;
        }

        public String getSizeName() {
            return sizeName;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        /**
         * 1 confirmed, 0 rejected, -1 not chosen yet.
         */
        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }
    }
}
