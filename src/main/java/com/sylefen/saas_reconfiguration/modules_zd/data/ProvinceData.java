/*
 * Holds a constant array of 34 names, and a private constructor so that no instance is made;
 * ProvinceAdapter can take this array as its rows.
 */
package com.sylefen.saas_reconfiguration.modules_zd.data;

/**
 * 选择学校时可选的省份（含直辖市、自治区、特别行政区）
 */
public final class ProvinceData {

    public static final String[] provinces = {"北京", "天津", "上海", "重庆", "河北", "山西", "辽宁", "吉林",
            "黑龙江", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "海南", "四川",
            "贵州", "云南", "陕西", "甘肃", "青海", "台湾", "内蒙古", "广西", "西藏", "宁夏", "新疆", "香港", "澳门"};

    private ProvinceData() {
    }
}
