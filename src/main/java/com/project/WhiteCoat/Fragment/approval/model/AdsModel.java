package com.project.WhiteCoat.Fragment.approval.model;

/**
 * One page of the carousel shown while an order waits for approval; type is the adapter's view
 * type.
 */
public class AdsModel {
    /**
     * Fixed at construction; there are no setters.
     */
    private int type;
    private String title;
    private String content;

    public AdsModel(int type, String title, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
