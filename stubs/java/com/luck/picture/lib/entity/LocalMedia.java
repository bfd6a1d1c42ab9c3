// Stand-in for PictureSelector's LocalMedia: one picked (or previewed) file.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Only three fields here; PictureSelector's LocalMedia has many more.
 */
public class LocalMedia implements Serializable {
    private String path;
    private String pictureType;
    private int position;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
