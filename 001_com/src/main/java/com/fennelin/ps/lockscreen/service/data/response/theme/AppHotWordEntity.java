/*
 * Serializable hot word entry holding an id, the word, a sort value, and a type matched against
 * TYPE_HOT or TYPE_RECOMMEND.
 */
package com.fennelin.ps.lockscreen.service.data.response.theme;

import java.io.Serializable;

public class AppHotWordEntity implements Serializable {

    public static int TYPE_HOT = 0;
    public static int TYPE_RECOMMEND = 1;

    public int id;
    public String hotWord;
    public int sort;
    public int type;//热词还是推荐新词：0代表热词，1代表推荐新词
}
