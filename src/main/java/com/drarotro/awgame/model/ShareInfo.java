/*
 * Holds the data for one share: the page the link opens, its title, text and picture URL, and the
 * thumbnail that ShareImageTarget loads for ShareHelper.shareWebpage.
 */
package com.drarotro.awgame.model;

import android.graphics.Bitmap;

public class ShareInfo {
    public static final String SHARE_TYPE_WX = "WX";
    public static final String SHARE_TYPE_QQ = "QQ";
    public static final String SHARE_TYPE_COPY = "COPY";

    /**
     * These are the values for type; the default 0 matches neither of them.
     */
    public static final int TYPE_COPY = 1;
    public static final int TYPE_CARD = 2;

    /**
     * The String fields start as "", so their getters return non-null values until a setter stores
     * null.
     */
    private String game_url = "";  //分享的网页地址
    private String title = "";
    private String content = "";
    private String pic_ulr = "";
    /**
     * ShareImageTarget fills this after the picture loads. While it is null, shareWebpage falls
     * back to the game logo.
     */
    private Bitmap loadedBitmap;
    private int type = 0;   //1复制内容，2为卡片分享

    public String getGame_url() {
        return game_url;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic_ulr() {
        return pic_ulr;
    }

    public void setPic_ulr(String pic_ulr) {
        this.pic_ulr = pic_ulr;
    }

    public Bitmap getLoadedBitmap() {
        return loadedBitmap;
    }

    public void setLoadedBitmap(Bitmap loadedBitmap) {
        this.loadedBitmap = loadedBitmap;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // loadedBitmap and type are left out of this text.
        return "ShareInfo{" +
                "game_url='" + game_url + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", pic_ulr='" + pic_ulr + '\'' +
                '}';
    }
}
