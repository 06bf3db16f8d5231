package com.fennelin.image;

public final class R$styleable {
    /**
     * The array is ordered by attribute id. Each index constant below is a position in this array,
     * not an id.
     */
    public static final int[] CropImageView={
        0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
        0x7f01000a
    };
    public static final int CropImageView_aspectRatioX=2;
    public static final int CropImageView_aspectRatioY=3;
    public static final int CropImageView_fixAspectRatio=1;
    /**
     * Position 0 is 0x7f010006, which is guidelines in R$attr.
     */
    public static final int CropImageView_guidelines=0;
    public static final int CropImageView_imageResource=4;
    public static final int[] HorizontalListView={
        0x010100e0, 0x01010129, 0x010103a5, 0x7f01000b
    };
    /**
     * Framework attributes come first because their ids are smaller, and the custom dividerWidth
     * comes last at index 3.
     */
    public static final int HorizontalListView_android_divider=1;
    public static final int HorizontalListView_android_fadingEdgeLength=0;
    public static final int HorizontalListView_android_requiresFadingEdge=2;
    public static final int HorizontalListView_dividerWidth=3;
}
