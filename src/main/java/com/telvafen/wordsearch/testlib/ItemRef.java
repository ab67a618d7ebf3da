package com.telvafen.wordsearch.testlib;

import java.io.Serializable;

/**
 * One app row: its icon, name and description, the page it belongs to and the package name that
 * its store page is opened for. Serializable so that a list travels in PageFragment's arguments.
 */
public class ItemRef implements Serializable {

    private int avatar;
    private String name;
    private String description;
    private int type;
    private String packageName;

    public ItemRef(int avatar, String name, String description, int type, String packageName) {
        this.avatar = avatar;
        this.name = name;
        this.description = description;
        this.type = type;
        this.packageName = packageName;
    }

    public int getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPackageName() {
        return packageName;
    }
}
