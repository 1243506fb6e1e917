/*
 * Static, app-wide lists; dream_free_apps reads freeAppItems through the field on every use, so
 * swapping in a new list takes effect at once.
 */
package com.belvedex.photoframes.nature;

import java.util.ArrayList;

/**
 * The lists Dream_Starts fills: the user-installed package names, the exit feed's apps and the
 * free feed's apps.
 */
public class AppLists {
    public static ArrayList<String> userPackages = new ArrayList<>();
    public static ArrayList<AppItem> appItems = new ArrayList<>();
    public static ArrayList<AppItem> freeAppItems = new ArrayList<>();
}
