/*
 * Serializable holder for one detail entry of a story page. It holds a language type, a data type,
 * sound and image data as byte streams, and an image position and size. Every field is an Integer
 * or a stream object, not a primitive, so any of them can be null until its setter runs. The
 * accessors neither check nor convert values.
 */
package com.cg.seadaughterstory.bean;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

public class StoryPageDetail implements Serializable {

    private static final long serialVersionUID = 3624016251207986483L;

    private Integer id;
    private Integer spId;// sp_id;

    private Integer spdLangtype;// spd_langtype
    private Integer spdDatatype;// spd_datatype
    /**
     * Sound and image sit in separate fields, so one entry can carry either or both. A reader that
     * fully consumes a returned stream leaves it at its end for the next caller.
     */
    private ByteArrayInputStream spdDatasound;// spd_datasound
    private ByteArrayInputStream spdDataimage;// spd_dataimage
    /**
     * Coordinates and size are stored exactly as set; unboxing a null one into an int throws
     * NullPointerException.
     */
    private Integer spdImagex;// spd_imagex
    private Integer spdImagey;// spd_imagey
    private Integer spdImagewidth;// spd_imagewidth
    private Integer spdImageheight;// spd_imageheight

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSpId() {
        return spId;
    }

    public void setSpId(Integer spId) {
        this.spId = spId;
    }

    public Integer getSpdLangtype() {
        return spdLangtype;
    }

    public void setSpdLangtype(Integer spdLangtype) {
        this.spdLangtype = spdLangtype;
    }

    public Integer getSpdDatatype() {
        return spdDatatype;
    }

    public void setSpdDatatype(Integer spdDatatype) {
        this.spdDatatype = spdDatatype;
    }

    public ByteArrayInputStream getSpdDatasound() {
        return spdDatasound;
    }

    public void setSpdDatasound(ByteArrayInputStream spdDatasound) {
        this.spdDatasound = spdDatasound;
    }

    public ByteArrayInputStream getSpdDataimage() {
        return spdDataimage;
    }

    public void setSpdDataimage(ByteArrayInputStream spdDataimage) {
        this.spdDataimage = spdDataimage;
    }

    public Integer getSpdImagex() {
        return spdImagex;
    }

    public void setSpdImagex(Integer spdImagex) {
        this.spdImagex = spdImagex;
    }

    public Integer getSpdImagey() {
        return spdImagey;
    }

    public void setSpdImagey(Integer spdImagey) {
        this.spdImagey = spdImagey;
    }

    public Integer getSpdImagewidth() {
        return spdImagewidth;
    }

    public void setSpdImagewidth(Integer spdImagewidth) {
        this.spdImagewidth = spdImagewidth;
    }

    public Integer getSpdImageheight() {
        return spdImageheight;
    }

    public void setSpdImageheight(Integer spdImageheight) {
        this.spdImageheight = spdImageheight;
    }

}
