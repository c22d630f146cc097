/*
 * Process-wide settings and screen-to-screen values kept in static fields, so any class can read
 * or overwrite them and they last as long as the process. They hold the login and search flags,
 * user and friend maps, search results, product classification and unit strings, and the Bluetooth
 * printer handle with its display name. Most strings start empty rather than null.
 */
package com.elrador.constants;

import com.elrador.clazz.AllUserBack;
import com.elrador.hibernate.UaUser;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.Map;

import zpSDK.zpSDK.zpBluetoothPrinter;

/**
 * 存放后台一些变量
 */

public class Variable {
    public static boolean isLogin;
    /**
     * Not initialised here, so this stays null until some code assigns a map.
     */
    public static Map<String, AllUserBack> allUserMap;
    public static Map<String, EaseUser> myFriendMap;
    public static boolean isSearch;//判断是否从搜索界面来的
    /**
     * Starts as an empty list, so it can be added to or read without a null check.
     */
    public static ArrayList<UaUser> userlstBySearch = new ArrayList<UaUser>();//搜索界面的搜索结果
    public static boolean isBack;
    public static String deviceBrand ="";
    public static String baoYangDate ="";
    public static String source = "";//绑定时的来源,来源于扫码，填入0，来源于手工填入1
    /*商品分类信息*/
    public static String zhongLei ="";
    public static String xiaoLei ="";
    public static String pingMing ="";
    public static String zhongLeiName ="";
    public static String xiaoLeiName ="";
    public static String pingMingName ="";
    public static String locationA ="";
    public static String locationB ="";
    public static String guiGe ="";
    public static String outSource ="";//出处（可为空）
    public static String danWei ="";
    public static String produceDate ="";//生产日期
    public static String baoFei ="";//保质期
    public static boolean isSaler =false;//是否为销售人员
    public static String fuzhuGUiGe ="";//辅助商品的规格（默认和栏位规格一致）
    public static String fuzhuDanWei ="";//辅助商品的单位（默认和栏位单位一致）
    public static String fuzhuNum ="";//辅助商品的数量（默认和栏位输入的数量一致）
    public static String duoDanWei = "";//该商品是否使用多单位
    public static boolean isNowOrHistory;//true :当前国家 ;false : 主页
    public static String danWeiCode ="";//单位编码（化学除外）
    /**
     * Stays null until a printer connection assigns it.
     */
    public static zpBluetoothPrinter mZpAPI = null;
    /**
     * Starts as the "not connected" label until a connection replaces it.
     */
    public static String blueTeethName = "未连接";//蓝牙连接名
}
