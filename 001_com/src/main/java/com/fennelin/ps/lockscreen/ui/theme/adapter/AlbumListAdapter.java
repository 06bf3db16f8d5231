/*
 * Lists theme albums, one row per album, each row showing up to three theme tiles plus the album
 * title and description. getView inflates a row only when no recycled one is offered, caches its
 * views in an AlbumViewHolder, and then fills each tile through bindAlbumRow from the album's
 * theme list. Each tile carries two tags, its index within the album and the row position. The
 * shared onClick reads both back to find the album and open the theme detail screen at the tapped
 * theme.
 */
package com.fennelin.ps.lockscreen.ui.theme.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeAlbumListResponse;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeDetailWrapper;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeGridItemView;

import java.util.List;

public final class AlbumListAdapter extends ItemListAdapter<ThemeAlbumListResponse.OneAlbum> implements OnClickListener {
	public AlbumListAdapter(Context context, List<ThemeAlbumListResponse.OneAlbum> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder;
		// New rows set this adapter as the click listener of their tiles once here; recycled rows
		// keep those listeners, so rebinding only updates content and tags.
		if (convertView == null) {
			holder = new AlbumViewHolder();
			convertView = this.getInflater().inflate(R.layout.theme_album_layout, null);
			holder.firstGrid = (ThemeGridItemView) convertView.findViewById(R.id.first_theme_view);
			holder.firstGrid.setShowUsedBadge(false);
			holder.firstGrid.setOnClickListener(this);
			holder.secondGrid = (ThemeGridItemView) convertView.findViewById(R.id.second_theme_view);
			holder.secondGrid.setShowUsedBadge(false);
			holder.secondGrid.setOnClickListener(this);
			holder.thirdGrid = (ThemeGridItemView) convertView.findViewById(R.id.third_theme_view);
			holder.thirdGrid.setShowUsedBadge(false);
			holder.thirdGrid.setOnClickListener(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.name_view);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.description_view);
			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}

		// Tile indexes 0 to 2 map to the first three themes of the album, so themes after the
		// third are not shown in the row.
		this.bindAlbumRow(0, holder.firstGrid, position);
		this.bindAlbumRow(1, holder.secondGrid, position);
		this.bindAlbumRow(2, holder.thirdGrid, position);
		ThemeAlbumListResponse.OneAlbum album = getItem(position);
		holder.titleView.setText(album.name);
		//title前面显示相应图标
		int resId = 0;
		// The title icon colour cycles every four rows. For example, row 6 gives 6 % 4 = 2, which
		// selects the green drawable. Position is never negative, so one of the four cases always
		// sets resId.
		switch (position % 4) {
		case 0:
			resId = R.drawable.bkg_theme_albumicon_red;
			break;
		case 1:
		    resId = R.drawable.bkg_theme_albumicon_yellow;
			break;
		case 2:
			resId = R.drawable.bkg_theme_albumicon_green;
			break;
		case 3:
			resId = R.drawable.bkg_theme_albumicon_blue;
			break;
		}
		Drawable drawable= getContext().getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.titleView.setCompoundDrawables(drawable, null, null, null); 
		holder.descriptionView.setText(album.description);
		return convertView;
	}

	private void bindAlbumRow(int index, ThemeGridItemView itemView, int position) {
		List<ThemeEntity> entities = this.getItem(position).themes;
		// A missing theme list, or an album with fewer themes than the index, hides the tile;
		// INVISIBLE rather than GONE keeps the other tiles at their layout positions.
		if (entities == null || index >= entities.size()) {
			itemView.setVisibility(View.INVISIBLE);
			
			return;
		}
		// The plain tag holds the theme index and the tag_old key holds the row position; onClick
		// reads both, so a recycled tile must get both again on every bind.
		itemView.setTag(index);
		itemView.setTag(R.id.tag_old, position); //存入对应的position
		itemView.setVisibility(View.VISIBLE);
		itemView.bind(getItem(position).themes.get(index));

	}

	@Override
	public void onClick(View v) {
			// Finds the album from the row position stored on the tile, then passes the theme
			// index and the album's full theme list to the detail screen.
			ThemeAlbumListResponse.OneAlbum album = getItem((Integer) v.getTag(R.id.tag_old));
			ThemeDetailWrapper.start(getContext(), (Integer) v.getTag(), album.themes);
	}
}
