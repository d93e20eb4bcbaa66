/*
 * Serializable record of the reader's current place and settings: page id, info id, language, and
 * three string flags. Every getter except getIsHelp repairs an unset value on read, so callers get
 * a usable default even from a deserialized object whose fields were never set.
 */
package com.cg.seadaughterstory.bean;

import java.io.Serializable;

/**
 * 文本信息实体类，保存当前页面
 * 
 */
public class StoryState implements Serializable {

    private static final long serialVersionUID = 1112288581670380637L;
    private int spId = 1; // page current id
    private int infoId; // info current id
    private String langType; // current language
    private String isAuto; // handed read or auto read
    private String isRead; // book is read or unread
    private String isHelp;

    /**
     * The getter writes the repaired value back; for example, a deserialized spId of -3 is read,
     * and then stored, as 1.
     */
    public int getSpId() {
        if (spId <= 0)
            spId = 1;
        return spId;
    }

    public void setSpId(int spId) {
        this.spId = (spId <= 0) ? 1 : spId;
    }

    public int getInfoId() {
        if (infoId <= 0)
            infoId = 1;
        return infoId;
    }

    public void setInfoId(int infoId) {
        this.infoId = (infoId <= 0) ? 1 : infoId;
    }

    public String getLangType() {
        if (langType == null || "".equals(langType))
            langType = "cn";
        return langType;
    }

    /**
     * Unlike the other setters, this one stores null or empty as given; getLangType turns it into
     * "cn" on the next read.
     */
    public void setLangType(String langType) {
        this.langType = langType;
    }

    public String getIsAuto() {
        if (isAuto == null || "".equals(isAuto))
            isAuto = "hand";
        return isAuto;
    }

    public void setIsAuto(String isAuto) {
        this.isAuto = (isAuto == null || "".equals(isAuto)) ? "hand" : isAuto;
    }

    public String getIsRead() {
        if (isRead == null || "".equals(isRead))
            isRead = "read";
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = (isRead == null || "".equals(isRead)) ? "read" : isRead;
    }

    /**
     * isHelp has no default and may come back null.
     */
    public String getIsHelp() {
        return isHelp;
    }

    public void setIsHelp(String isHelp) {
        this.isHelp = isHelp;
    }
}
