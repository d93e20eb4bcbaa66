/*
 * Serializable holder for one story page: an Integer id, a background image stream and a gallery
 * image stream. It has plain accessors and no defaults, so unset fields are null.
 */
package com.cg.seadaughterstory.bean;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

public class StoryPage implements Serializable {

    private static final long serialVersionUID = 1361080171647481216L;
    private Integer id;
    private ByteArrayInputStream spBgimage;
    /**
     * The getter returns the same stream instance each time, so all readers share one read
     * position.
     */
    private ByteArrayInputStream spGallary;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ByteArrayInputStream getSpBgimage() {
        return spBgimage;
    }

    public void setSpBgimage(ByteArrayInputStream spBgimage) {
        this.spBgimage = spBgimage;
    }

    public ByteArrayInputStream getSpGallary() {
        return spGallary;
    }

    public void setSpGallary(ByteArrayInputStream spGallary) {
        this.spGallary = spGallary;
    }

}
