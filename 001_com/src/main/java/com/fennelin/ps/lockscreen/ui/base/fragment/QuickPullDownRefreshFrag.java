/*
 * A paged list screen whose content depends on an integer showType in its arguments. The static
 * open methods build those arguments and start the screen in FragLoaderTitleAct with a title.
 * initViews picks a PullListSource from showType before the base setup runs, and each
 * PullListSource method here forwards to that source. Search-based types also carry a word and a
 * first batch of entities, which are handed to the source.
 */
package com.fennelin.ps.lockscreen.ui.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.SearchEntity;
import com.fennelin.ps.lockscreen.ui.base.act.FragLoaderTitleAct;
import com.fennelin.ps.lockscreen.ui.base.adapter.ListDataAdapter;
import com.fennelin.ps.lockscreen.ui.diy.fragment.works.DIYWorksClickProvider;
import com.fennelin.ps.lockscreen.ui.diy.fragment.works.DIYWorksListProvider;
import com.fennelin.ps.lockscreen.ui.diy.fragment.works.DIYWorksTemplateProvider;
import com.fennelin.ps.lockscreen.ui.search.source.ThemeSearchList;
import com.fennelin.ps.lockscreen.ui.theme.fragment.provider.ThemeListProvider;

import java.util.ArrayList;
import java.util.List;

public class QuickPullDownRefreshFrag extends BasePullDownRefreshFrag {

	public static void openThemeSelector(Context context) {
		launchWithParent(context, "选择模版", null, 3);
	}

	public static void openWorks(Context context, String parentEnName) {
		launchWithParent(context, "作品", parentEnName, 2);
	}
	
	/**
	 * entities must not be null, because addAll is called on it. It is copied into an ArrayList
	 * because Bundle stores parcelable lists only as ArrayList.
	 */
	private static void launchWithEntities(Context context, String title, int showType, String word, List<ThemeEntity> entities) {
      Bundle data = new Bundle();
      data.putString("parentEnName", null);
      data.putString("word", word);
      data.putInt("showType", showType);
      ArrayList<ThemeEntity> list = new ArrayList<ThemeEntity>();
      list.addAll(entities);
      data.putParcelableArrayList("entities", list);
      FragLoaderTitleAct.launch(context, QuickPullDownRefreshFrag.class, data, title);
	}
	
	/**
	 * parentEnName may be null; the template selector and category screens pass null.
	 */
	private static void launchWithParent(Context context, String title, String parentEnName,
			int showType) {
		Bundle data = new Bundle();
		data.putString("parentEnName", parentEnName);
		data.putInt("showType", showType);
		FragLoaderTitleAct.launch(context, QuickPullDownRefreshFrag.class, data,
				title);
	}
	
	public static void openRelatedWorks(Context context, String word, List<ThemeEntity> entities) {
		launchWithEntities(context, "相关作品秀", 5, word, entities);
	}
	public static void openCategories(Context context) {
		launchWithParent(context, "分类", null, 4);
	}
	public static void openFeatured(Context context, String word, List<ThemeEntity> entities) {
		launchWithEntities(context, "精品锁屏", 6, word, entities);
	}
    /**
     * Assigned only in initViews, and every forwarding method below reads it, so they depend on
     * initViews having picked a source first.
     */
    PullListSource dataSource;
    private int showType;
	@Override
	public final ListDataAdapter createAdapter(ListView listView) {
		return dataSource.createAdapter(listView);
	}

	@Override
	public final boolean isSelectable(ListDataAdapter adapter,
			Object dataSource) {
		return this.dataSource.isSelectable(adapter, dataSource);
	}

	@Override
	public final GsonDataRequest createRequest(int pageIndex) {
		return dataSource.createRequest(pageIndex);
	}
	
    @Override
    protected final void initViews() {
    	ArrayList<ThemeEntity> entities = null;
    	String word = null;
    	new ArrayList<ThemeEntity>();
    	int  type ;
    	String parentEnName;
    	// With no arguments, the screen falls back to showType 1 with no parent name, word or
    	// entities.
    	if(getArguments() != null){
      		type = getArguments().getInt("showType", 1);
      		parentEnName = getArguments().getString("parentEnName");
    		word = getArguments().getString("word");
    		entities =  getArguments().getParcelableArrayList("entities");
    	} else {
    		type = 1;
    		parentEnName = null;
    	}
    	// Types 1, 3 and 2 use the click, template and list works providers with parentEnName.
    	// Type 4 uses the theme list.
    	if(type == 1){
	    	dataSource = new DIYWorksClickProvider(getActivity(), parentEnName);
    	} else if (type == 3) {
    		dataSource = new DIYWorksTemplateProvider(getActivity(), parentEnName);
    	} else if (type == 2) {
    		dataSource = new DIYWorksListProvider(getActivity(), parentEnName);
    	} else if (type == 4) {
    	    dataSource = new ThemeListProvider(getActivity());
    	} else if (type == 6 ) {
    		SearchEntity searchEntity = new SearchEntity();
    		searchEntity.type =SearchEntity.TYPE_THEME;
    		searchEntity.num = 15;
    		searchEntity.word = word;
    		dataSource = new ThemeSearchList(getActivity(), 6, searchEntity, entities);
    		pageIndex =2;
    	} else if (type ==5) {
    		SearchEntity searchEntity = new SearchEntity();
    		searchEntity.type = SearchEntity.TYPE_DIY;
    		searchEntity.num = 15;
    		searchEntity.word = word;
    		dataSource = new ThemeSearchList(getActivity(), 5, searchEntity, entities);
    		pageIndex = 2;
    	}
    	showType = type;
      // The base initViews calls createAdapter, getDataList and getTitle, so dataSource has to be
      // assigned before this call.
      super.initViews();
    }

	  @Override
	  public final List<Object> getDataList() {
		  return dataSource.getDataList();
	  }
	  
	  @Override
	  public final boolean isReady() {
		  return dataSource.isReady();
	  }

	  @Override
	  public final String getTitle() {
		  return dataSource.getTitle();
	  }

      @Override
      public void onDestroy() {
        // The base class handles its pending request first, and then the data source runs its own
        // onDestroy.
        super.onDestroy();
        dataSource.onDestroy();
      }
}
