/*
 * Mutable holder for a news search response: the keyword, a list of result items, two split-word
 * lists and the lastcol and stkey strings. Each result item in the nested ResultNewsData class
 * carries its title, link, timestamp, date and source. It also holds an untyped imgstr value and a
 * typed list of ImageStr entries. No member derives one field from another; each getter returns
 * exactly what its setter stored.
 */
package com.obrevex.mobi.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 新闻搜索返回结果
 */

public class SearchResultNewsModel {

    private String keyWord;
    private List<ResultNewsData> data;
    private String lastcol;
    private String stkey;

    /**
     * Both split-word fields are declared as concrete ArrayList rather than List, so setters
     * accept only ArrayList instances.
     */
    private ArrayList<String> splitword;
    private ArrayList<String> splitwordsarr;


    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public List<ResultNewsData> getData() {
        return data;
    }

    public void setData(List<ResultNewsData> data) {
        this.data = data;
    }

    public String getLastcol() {
        return lastcol;
    }

    public void setLastcol(String lastcol) {
        this.lastcol = lastcol;
    }

    public String getStkey() {
        return stkey;
    }

    public void setStkey(String stkey) {
        this.stkey = stkey;
    }


    public ArrayList<String> getSplitword() {
        return splitword;
    }

    public void setSplitword(ArrayList<String> splitword) {
        this.splitword = splitword;
    }

    public ArrayList<String> getSplitwordsarr() {
        return splitwordsarr;
    }

    public void setSplitwordsarr(ArrayList<String> splitwordsarr) {
        this.splitwordsarr = splitwordsarr;
    }

    /**
     * Defers to Object.toString, so the output is the class name and hash code, not the field
     * values.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Static nested class, so items can be created without an outer SearchResultNewsModel.
     */
    public static class ResultNewsData {
        private String title;
        private String url;
        private String ts;
        private String date;
        private String source;
        /**
         * Declared as Object, so it can hold any parsed shape; callers must check the type before
         * use.
         */
        private Object imgstr;
        /**
         * Kept separately from imgstr; nothing in this class fills one from the other.
         */
        private List<ImageStr> imgStr_list;
        private int imageCount;


        /**
         * imageCount is stored independently and is not derived from the size of imgStr_list here.
         */
        public int getimageCount() {
            return imageCount;
        }

        public void setimageCount(int imageCount) {
            this.imageCount = imageCount;
        }

        public List<ImageStr> getImgStr_list() {
            return imgStr_list;
        }

        public void setImgStr_list(List<ImageStr> imgStr_list) {
            this.imgStr_list = imgStr_list;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTs() {
            return ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public Object getImgstr() {
            return imgstr;
        }

        public void setImgstr(Object imgstr) {
            this.imgstr = imgstr;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

    }


    /**
     * One image entry of a result, with position, source, name and dimensions; width and height
     * are kept as strings.
     */
    public static class ImageStr {
        private int idx;
        private String src;
        private String imgname;
        private String imgwidth;
        private String imgheight;

        /**
         * Each Tag constant's value is exactly the name of the matching field.
         */
        public static final String Tag_idx = "idx";
        public static final String Tag_src = "src";
        public static final String Tag_imgname = "imgname";
        public static final String Tag_imgwidth = "imgwidth";
        public static final String Tag_imgheight = "imgheight";


        public ImageStr(int idx, String src, String imgname, String imgwidth, String imgheight) {
            this.idx = idx;
            this.src = src;
            this.imgname = imgname;
            this.imgwidth = imgwidth;
            this.imgheight = imgheight;
        }

        public String getImgheight() {
            return imgheight;
        }

        public void setImgheight(String imgheight) {
            this.imgheight = imgheight;
        }

        public String getImgwidth() {
            return imgwidth;
        }

        public void setImgwidth(String imgwidth) {
            this.imgwidth = imgwidth;
        }

        public String getImgname() {
            return imgname;
        }

        public void setImgname(String imgname) {
            this.imgname = imgname;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public int getIdx() {
            return idx;
        }

        public void setIdx(int idx) {
            this.idx = idx;
        }
    }


}
