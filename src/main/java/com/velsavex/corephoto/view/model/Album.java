/*
 * Named group of photos with an id, sortable by how many photos it holds.
 */
package com.velsavex.corephoto.view.model;

import java.util.ArrayList;
import java.util.List;

public class Album implements Comparable<Album> {
    public String name;
    public int albumId;
    public List<Photo> photos = new ArrayList<>();
    public int getPhotoCount() {
        return photos.size();
    }
    /**
     * Orders albums by photo count, largest first. For example, an album with 5 photos compared
     * with one holding 3 gives 3 − 5 = −2, so it sorts ahead.
     */
    @Override
    public int compareTo(Album o) {
        return o.photos.size() - this.photos.size();
    }

    /**
     * A position out of range gives null instead of throwing.
     */
    public Photo getPhoto(int position)
    {
        return position >= 0 && position < photos.size() ? photos.get(position) : null;
    }

    public void addPhoto(Photo photo)
    {
        photos.add(photo);
    }
}
