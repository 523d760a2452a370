/*
 * Pairs an integer image index with an image name, both set by the constructor and exposed as
 * public fields; it does not override initFromJson.
 */
package com.pelvano.raidersapp.model;

public class HomeFunItem extends BaseItem {
    private static final long serialVersionUID = 3306304502051623195L;

    public int imageIndex;
    public String imageName;

    public HomeFunItem(int imageIndex, String imageName) {
        super();
        this.imageIndex = imageIndex;
        this.imageName = imageName;
    }

}
