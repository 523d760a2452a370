package com.pelvano.raidersapp.config;

import com.pelvano.raidersapp.model.CommonInfo;
import com.pelvano.raidersapp.model.FunctionSwitch;

import java.util.HashMap;
import java.util.Map;

public class GlobalConfig {

    /**
     * The shop's server. A setting: by default it points at the stand-in server on this machine
     * (loopback); -Dshop.server=... points it elsewhere. LoadingActivity replaces it from hostConfigs.
     */
    public static String SERVER_URL = System.getProperty("shop.server", "http://127.0.0.1:18760/");
    // 图片上传地址
    public static String SERVER_IMAGE = SERVER_URL;
    // 店铺地址
    public static String SHOP_URL = SERVER_URL;

    public static FunctionSwitch sFunctionSwitch;
    public static CommonInfo sCommonInfo = new CommonInfo();

    /**
     * 交易状态: statusType of a money record -> the text shown for it.
     */
    public static Map<Integer, String> tranStatusMap = new HashMap<>();

    static {
        tranStatusMap.put(1, "交易成功");
        tranStatusMap.put(2, "处理中");
        tranStatusMap.put(3, "交易失败");
        tranStatusMap.put(10, "待支付");
    }
}
