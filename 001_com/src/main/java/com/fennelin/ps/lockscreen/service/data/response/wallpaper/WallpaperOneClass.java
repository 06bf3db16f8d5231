/*
 * A wallpaper category with its metadata and its WallpaperOneImage list. equals and hashCode use
 * the same nine fields, so equal objects hash alike and instances work as set members or map keys.
 * The wallpapers list is compared through List.equals, which relies on WallpaperOneImage's own
 * equals.
 */
package com.fennelin.ps.lockscreen.service.data.response.wallpaper;

import java.util.List;

public class WallpaperOneClass{
	public int count;
	public long createTime;
	public String description = "";
	public int flag;
	public int id;
	public String imageUrl = "";
	public String name = "";
	public int orders;
	public List<WallpaperOneImage> wallpapers;
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj){
            return true;
        }
		if (obj == null){
            return false;
        }
		// Comparing exact classes means an instance of a subclass never equals a plain
		// WallpaperOneClass, even with identical fields.
		if (getClass() != obj.getClass()){
            return false;
        }
		WallpaperOneClass other = (WallpaperOneClass) obj;
		if (count != other.count){
            return false;
        }
		if (createTime != other.createTime){
            return false;
        }
		// Two null descriptions count as equal, but null against "" does not; imageUrl and name
		// follow the same rule.
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (flag != other.flag){
            return false;
        }
		if (id != other.id){
            return false;
        }
		if (imageUrl == null) {
			if (other.imageUrl != null)
				return false;
		} else if (!imageUrl.equals(other.imageUrl))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (orders != other.orders){
            return false;
        }
		if (wallpapers == null) {
			if (other.wallpapers != null)
				return false;
		} else if (!wallpapers.equals(other.wallpapers))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Each field multiplies the running result by 31 before adding its hash, so order matters
		// and int overflow just wraps.
		final int prime = 31;
		int result = 1;
		result = prime * result + count;
		// Folds the 64-bit time into an int by XORing its halves: 2^32+5 gives 1^5 = 4.
		result = prime * result
				+ (int) (createTime ^ (createTime >>> 32));
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode());
		result = prime * result + flag;
		result = prime * result + id;
		result = prime * result
				+ ((imageUrl == null) ? 0 : imageUrl.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + orders;
		result = prime * result
				+ ((wallpapers == null) ? 0 : wallpapers.hashCode());
		return result;
	}

}
