/*
 * A mutable holder whose three strings start as null until they are set; the free-apps list reads
 * the title and icon when it binds a row and reads the link when the row is tapped.
 */
package com.belvedex.photoframes.nature;

/**
 * One app of a feed: its title, its store link (ending in ?id=PACKAGE) and its icon URL.
 */
public class AppItem {
    private String title, link, icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
