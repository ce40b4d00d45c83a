/*
 * Plain data holder for one image's path, id, size, orientation and selection count.
 */
package com.velsavex.corephoto.view.model;

public class Photo {
    public String path;
    public long id;
    public int selectedCount;
    public int width;
    public int height;
    public int orientation;
}
