/*
 * App-wide mutable state held in public static fields: the lists start as empty ArrayLists,
 * json_data and json_cart_list start null, and any code that reassigns or mutates a field changes
 * what every other reader sees.
 */
package com.jalvira.nvds.constants;

import com.jalvira.nvds.new_module.model.GroupList;
import com.jalvira.nvds.new_module.model.PurchaseItemOrderData;
import com.jalvira.nvds.vo.CartListVo;
import com.jalvira.nvds.vo.GroupListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Globally used constants throughout the App.
 */

public class Constant {
    public static final String OTP = "OTP";

    public static List<GroupListVo.DataVo> mGroupDataList = new ArrayList<>();
    public static List<GroupListVo.DataVo> mGroupDataList2 = new ArrayList<>();
    public static String json_data;
    public static String json_cart_list;
    public static List<CartListVo.DataVo> cart_list = new ArrayList<>();
    public static List<PurchaseItemOrderData> purchaseItemOrderDataList = new ArrayList<>();
    public static String NOTIFICATION_ID = "";
    /**
     * A third group list, holding GroupList.Data rather than GroupListVo.DataVo.
     */
    public static List<GroupList.Data> mGroupDataList3 = new ArrayList<>();
}
