/*
 * Holds one category node as plain fields with getters and setters and no logic of its own. Nodes
 * can form a tree through parentId and childList. Because the class is Serializable, a tree
 * serializes only when every childList holds a serializable List.
 */
package com.evvovio.appplatform.common.bean;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {

    /**
     * Declared explicitly, so adding members does not change the version number that Java
     * serialization checks.
     */
    private static final long serialVersionUID = 1L;
    private int cateId;
    private String cateName;

    private String imageUrl;

    /** 标记 */
    private String tag;

    /** 同标记ID绑定在一起 */
    private int bindid;

    /** 分类背景色 */
    private String bgcolor;

    /** 本地图片的ID */
    private int imageId;

    /**
     * Holds a number only; nothing here checks that it matches an existing category or agrees with
     * any childList.
     */
    private int parentId;

    private String disposition;

    /** 这个分类的子分类 */
    private List<Category> childList;

    private String showType;

    private String webUrl;

    private String des;
    
    private int sortorder;
    
    private int leafnum;
    
    /**
     * An int rather than a boolean; nothing here limits its values.
     */
    private int isshow;
    
    private String extendone;
    

    public Category() {
    }

    /**
     * Sets only seven fields, in the argument order cateId, cateName, parentId, tag, bindid,
     * bgcolor, imageId. All other fields keep their defaults: null for strings and childList, zero
     * for ints.
     */
    public Category(int cateId, String cateName, int parentId, String tag, int bindid, String bgcolor, int imageId) {
        super();
        this.cateId = cateId;
        this.parentId = parentId;
        this.tag = tag;
        this.bindid = bindid;
        this.cateName = cateName;
        this.bgcolor = bgcolor;
        this.imageId = imageId;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public int getBindid() {
        return bindid;
    }

    public int getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    /**
     * Returns the stored list itself, which is null until setChildList is called; edits made
     * through it change this category.
     */
    public List<Category> getChildList() {
        return childList;
    }

    public String getDes() {
        return des;
    }

    public String getDisposition() {
        return disposition;
    }

    public String getExtendone() {
        return extendone;
    }

    public int getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsshow() {
        return isshow;
    }

    public int getLeafnum() {
        return leafnum;
    }

    public int getParentId() {
        return parentId;
    }

    public String getShowType() {
        return showType;
    }

    public int getSortorder() {
        return sortorder;
    }

    public String getTag() {
        return tag;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public void setBindid(int bindid) {
        this.bindid = bindid;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setChildList(List<Category> childList) {
        this.childList = childList;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setDisposition(String disposition) {
        this.disposition = disposition;
    }

    public void setExtendone(String extendone) {
        this.extendone = extendone;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public void setLeafnum(int leafnum) {
        this.leafnum = leafnum;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setSortorder(int sortorder) {
        this.sortorder = sortorder;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

}
