package com.valvatec.capp.db;

/**
 * A user album (a row of the album table): its unique name, creation stamp and a remark.
 */
public class Album {

    private String name;

    /**
     * Creation time as "yyyyMMddHHmmss" (DateUtils.getDateStamp()).
     */
    private String date;

    private String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
