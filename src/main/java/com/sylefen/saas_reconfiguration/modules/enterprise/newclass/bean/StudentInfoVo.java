/*
 * Mutable holder for one student row, with plain getters and setters that pass values through
 * unchanged.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

/**
 * One student of a class as the student list shows them: name, company, avatar and sex.
 */
public class StudentInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive long here, while User and UserInfoVo keep userId as a String, so converting
     * between them needs parsing or formatting.
     */
    private long userid;
    private String name;
    private String company;
    private String imageurl;
    /**
     * Primitive int, so an unset value reads 0; the class defines no meaning for the numbers.
     */
    private int sex;

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
