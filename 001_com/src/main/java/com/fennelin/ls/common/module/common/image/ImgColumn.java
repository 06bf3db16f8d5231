/*
 * Column names of the imgs table with their zero-based positions, in the same order as the CREATE
 * TABLE statement, so reading a cursor by position matches.
 */
package com.fennelin.ls.common.module.common.image;

/**
 * 数据库存储的表信息
 */

enum ImgColumn {

    id(0), url(1), file(2), downloadState(3), readState(4), saveTime(5), imgType(6), userId(7), serverId(8), packageId(9), updateTime(10);

    public int index;

    ImgColumn(int index) {
        this.index = index;
    }

    public static final String TABLE = "imgs";
}
