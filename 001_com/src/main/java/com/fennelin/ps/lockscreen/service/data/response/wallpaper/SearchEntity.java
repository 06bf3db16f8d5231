/*
 * One search entry: a word with id, count, score and document number, plus a type code that is
 * compared against the TYPE_ constants.
 */
package com.fennelin.ps.lockscreen.service.data.response.wallpaper;

import java.io.Serializable;

public class SearchEntity implements Serializable{
	private static final long serialVersionUID = 4018139571027922985L;
    public static final int TYPE_WALLPAPER = 0;
    public static final int TYPE_THEME = 3;
    public static final int TYPE_DIY = 4;
    public static final int TYPE_ALL = 1000;

    public long id;
	public int type;
	public int num;
	public String word;
	
	public long docNo;
	public float score;
	
}
