/*
 * Serializable holder for one story info record. It has an Integer id and language type, plus
 * background image, title image and tip sound kept as in-memory byte streams. The accessors only
 * store and return values with no defaults, so every field starts as null.
 */
package com.cg.seadaughterstory.bean;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

public class StoryInfo implements Serializable {

    private static final long serialVersionUID = -2929795714772301450L;
    private Integer id;
    /**
     * A ByteArrayInputStream keeps a read position, so a reader that consumes it fully leaves it
     * at the end for later readers unless reset is called.
     */
    private ByteArrayInputStream siBgimage;
    private ByteArrayInputStream siTitleimage;
    private ByteArrayInputStream siTipsound;
    private Integer langType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ByteArrayInputStream getSiBgimage() {
        return siBgimage;
    }

    public void setSiBgimage(ByteArrayInputStream siBgimage) {
        this.siBgimage = siBgimage;
    }

    public ByteArrayInputStream getSiTitleimage() {
        return siTitleimage;
    }

    public void setSiTitleimage(ByteArrayInputStream siTitleimage) {
        this.siTitleimage = siTitleimage;
    }

    public ByteArrayInputStream getSiTipsound() {
        return siTipsound;
    }

    public void setSiTipsound(ByteArrayInputStream siTipsound) {
        this.siTipsound = siTipsound;
    }

    public Integer getLangType() {
        return langType;
    }

    public void setLangType(Integer langType) {
        this.langType = langType;
    }

}
