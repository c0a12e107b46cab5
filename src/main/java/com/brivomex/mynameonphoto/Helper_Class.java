/*
 * Plain static fields that every screen reads and writes directly, with no locking and no
 * lifecycle. Their values last as long as the process and carry over from one screen to the next.
 */
package com.brivomex.mynameonphoto;

/**
 * State shared by the screens: the picked frame, the saved image and the app's store texts.
 */
public class Helper_Class {
    public static String app_name = "My Name On Photo";
    public static String package_name = "https://play.google.com/store/apps/details?id=com.brivomex.mynameonphoto";
    public static String account_string = "https://play.google.com/store/apps/developer?id=Brivomex";
    public static String share_string = "Write your name on a photo frame: ";
    /**
     * Asset font of the preview's toolbar title.
     */
    public static String FontStylsh = "creative1.otf";
    /**
     * Stays null until something assigns it. The tests read the saved PNG's path from here after a
     * save.
     */
    public static String FinalImagePath;
    /**
     * Index into frame of the frame picked in the gallery.
     */
    public static int selectedPosition;
    public static int count_effect;
    public static int[] frame = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4};
}
