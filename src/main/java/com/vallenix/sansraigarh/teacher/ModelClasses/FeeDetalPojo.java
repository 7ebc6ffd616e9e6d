/*
 * Stores one fee record as six strings (fee id, student name, description, file path, sync date
 * and admission number), set together by the constructor and individually replaceable through
 * setters.
 */
package com.vallenix.sansraigarh.teacher.ModelClasses;

public class FeeDetalPojo {

   String fee_id, StName,desc,file_path,Sync_Date,Admno;

    /**
     * As the sole constructor, it leaves no no-argument form; arguments must follow fee id, name,
     * description, path, date, admission number, since all are strings and a swap still compiles.
     */
    public FeeDetalPojo(String fee_id, String stName, String desc, String file_path, String sync_Date, String admno) {
        this.fee_id = fee_id;
        StName = stName;
        this.desc = desc;
        this.file_path = file_path;
        Sync_Date = sync_Date;
        Admno = admno;
    }

    public String getFee_id() {
        return fee_id;
    }

    public void setFee_id(String fee_id) {
        this.fee_id = fee_id;
    }

    public String getStName() {
        return StName;
    }

    public void setStName(String stName) {
        StName = stName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getSync_Date() {
        return Sync_Date;
    }

    public void setSync_Date(String sync_Date) {
        Sync_Date = sync_Date;
    }

    public String getAdmno() {
        return Admno;
    }

    public void setAdmno(String admno) {
        Admno = admno;
    }
}
