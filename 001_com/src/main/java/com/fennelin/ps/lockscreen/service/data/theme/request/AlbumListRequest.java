/*
 * Downloads the album list and prunes any album that is null, has fewer than minThemesPerAlbum
 * themes, or contains a null theme. It writes the pruned response to a file under the app's files
 * directory and syncs the distinct themes into the database. getCachedAlbums later reads that
 * file, applies the same size rule, and swaps each cached theme for its database row by enName.
 * postProcess sends every parsed reply through filterAlbums, whose exceptions are only logged.
 */
package com.fennelin.ps.lockscreen.service.data.theme.request;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeAlbumListResponse;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeDao;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeQuality;
import com.fennelin.ps.lockscreen.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 获取 主题专辑列表  **/
public final class AlbumListRequest extends GsonDataRequest
{
    public AlbumListRequest()
    {
        super(ThemeAlbumListResponse.class);
    }

    /**
     * Used by both filtering and cache reading; an album of 2 themes is dropped, while one of 3 is
     * kept.
     */
    private static int minThemesPerAlbum = 3;

    /**
     * 过滤并缓存服务器返回的专辑列表。
     */
    private static ThemeAlbumListResponse filterAlbums(ThemeAlbumListResponse response)
    {
        try
        {
            if (response != null && response.isOk())
            {
                if (response.results != null && !response.results.isEmpty())
                {
                    List<ThemeEntity> themes = new ArrayList<ThemeEntity>();
                    Set<String> enNames = new HashSet<String>();
                    // The explicit iterator lets albums be removed from response.results while
                    // walking it, and that same pruned list is what gets written to the cache
                    // file.
                    for (Iterator<ThemeAlbumListResponse.OneAlbum> itr = response.results.iterator();
                            itr.hasNext(); )
                    {
                        ThemeAlbumListResponse.OneAlbum holder = itr.next();
                        if (holder == null)
                        {
                            itr.remove();
                            continue;
                        }
                        List<ThemeEntity> list = holder.themes;
                        if (list == null || list.size() < minThemesPerAlbum)
                        {
                            itr.remove();
                            continue;
                        }
                        //检测每个专辑下的主题
                        for (ThemeEntity theme : list)
                        {
                            // A null theme removes the whole album, but themes of that album seen
                            // before it are already in themes and are still synced.
                            if (theme == null)
                            {
                                itr.remove();
                                break;
                            }
                            // enNames dedupes across albums, so a theme listed in two albums is
                            // synced once, as its first occurrence.
                            if (!enNames.contains(theme.enName))
                            {
                                themes.add(theme);
                                enNames.add(theme.enName);
                            }
                        }
                    }

                    // The filtered response is cached before the database sync, so a failed sync
                    // still leaves a file for getCachedAlbums.
                    FileUtils.writeObject(getCacheFilePath(),response);
                    // Skipped when every album was pruned or had only repeated themes, though the
                    // file write above has already happened.
                    if (!themes.isEmpty())
                    {
                        //更新专辑的主题列表到数据库中
                        ThemeDao.syncThemes(themes, ThemeQuality.FINE, 0, false);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Failures in writing or syncing are only logged, and the caller still gets the
            // response as pruned so far.
            e.printStackTrace();
        }
        return response;
    }



    /**
     * Returns an empty list when the file is missing, holds another type, or reading throws. It
     * returns null when the stored response has a null results list. Albums are pruned and themes
     * replaced in the list read from the file.
     */
    public static List<ThemeAlbumListResponse.OneAlbum> getCachedAlbums()
    {
        List<ThemeAlbumListResponse.OneAlbum> list = new ArrayList<ThemeAlbumListResponse.OneAlbum>();
        try
        {
            Object temp = FileUtils.readObjectFile(getCacheFilePath());
            if (temp!=null&&temp instanceof ThemeAlbumListResponse)
            {
                ThemeAlbumListResponse stored = (ThemeAlbumListResponse)temp;
                list = stored.results;
            }
            if(list != null && !list.isEmpty()) {
                  // Current database themes keyed by enName, used to replace the entities stored
                  // in the file.
                  Map<String, ThemeEntity> themebyen = ThemeDao.getThemesByEnName();

              // After each remove, i-- makes the album that shifted into slot i get checked. For
              // example, removing the album at index 2 of 5 re-checks index 2.
              for (int i = 0;i <list.size();i++) {
                  ThemeAlbumListResponse.OneAlbum album = list.get(i);
                  List<ThemeEntity> themes = album.themes;
                  if(themes == null || themes.size() < minThemesPerAlbum) {
                	  list.remove(i);
                	  i--;
                  } else {
                	  for(int j = 0;j < themes.size();j++) {
                		  ThemeEntity theme = themes.get(j);
                		  ThemeEntity theme2 = themebyen.get(theme.enName);
                		  // Themes missing from the database keep the entity read from the file.
                		  if(theme2 != null) {
                			  themes.set(j, theme2);
                		  }

                	  }
                  }
              }
            }
        }
        catch (Exception e)
        {
            // Any failure, including a null theme in the cached data, discards partial results and
            // yields an empty list.
            list = new ArrayList<ThemeAlbumListResponse.OneAlbum>();
            e.printStackTrace();
        }
        return list;
    }

    private static String getCacheFilePath()
    {
        // The path is filesDir/obj/ThemeAlbumListResponse, shared by the write in filterAlbums and
        // the read in getCachedAlbums.
        return AppContext.getContext().getFilesDir() + File.separator + "obj" + File.separator + "ThemeAlbumListResponse";
    }

    @Override
    protected final Object postProcess(Object obj)
    {
        return filterAlbums((ThemeAlbumListResponse)obj);
    }

    @Override
    protected final String getUrl()
    {
        return "http://api.server.example:8080/themes/albumClassList.do" + getQueryString();
    }
}
