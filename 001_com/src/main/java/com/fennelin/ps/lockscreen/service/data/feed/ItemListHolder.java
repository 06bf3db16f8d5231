/*
 * Turns a JSON array of wallpaper entries into WallpaperData objects, merges each with the locally
 * stored row of the same id, writes the merged list to the database and then publishes it in
 * items. parseItems is synchronized, so concurrent calls on one holder run one after another.
 */
package com.fennelin.ps.lockscreen.service.data.feed;

import android.text.TextUtils;

import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDao;
import com.fennelin.ps.lockscreen.service.data.model.WallpaperData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ItemListHolder {

    /**
     * Replaced as a whole by parseItems with the merged list; a null or empty input leaves the
     * previous list in place.
     */
    public List<WallpaperData> items = new ArrayList<>();

    public boolean loaded;

    /**
     * 解析后与本地已存数据合并并写入数据库
     */
    public final synchronized void parseItems(JSONArray jsonArray) {
        // Returning here skips all database work, so items keeps its previous contents.
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        List<WallpaperData> origin = new ArrayList<>();
        int length = jsonArray.length();
        // The first pass only maps JSON fields onto a new WallpaperData per element; no database
        // access happens in it.
        for (int i = 0; i < length; i++) {
            WallpaperData item = new WallpaperData();
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            item.wallpaperId = jsonObject.optInt("id");
            item.imageUrl = jsonObject.optString("name");
            item.thumbUrl = jsonObject.optString("imageUrl");
            item.name = jsonObject.optString("content");
            item.sortOrder = jsonObject.optInt("praiseNum");
            item.timestamp = jsonObject.optLong("time");
            item.styleType = jsonObject.optInt("model");
            origin.add(item);
        }

        List<WallpaperData> result = new ArrayList<>();
        int size = origin.size();
        for(int i = 0; i < size; i++) {
            WallpaperData item = origin.get(i);
            // The second pass looks up the stored row by id; when several rows come back only the
            // first is used.
            List<WallpaperData> localData = WallpaperDao.queryWallpapersBy("id", String.valueOf(item.wallpaperId));
            if(localData.isEmpty()) {
                result.add(item);
            } else {
                WallpaperData local = localData.get(0);
                // A non-empty local alias overrides the server record and the favorite flag always
                // comes from the local row, so user-side state survives a refresh.
                if(!TextUtils.isEmpty(local.alias)) {
                    item.alias = local.alias;
                }
                item.favorite = local.favorite;
                // sortOrder never decreases: server 5 against stored 8 keeps 8, server 12 against
                // stored 8 takes 12.
                if(item.sortOrder < local.sortOrder) {
                    item.sortOrder = local.sortOrder;
                }
                result.add(item);
            }
        }

        // items is assigned only after the whole merged list has been written to the database.
        WallpaperDao.insertWallpapers(result);
        items = result;
    }
}
