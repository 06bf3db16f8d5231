/*
 * Base adapter that serves one backing list both to Android list views and through the
 * ListDataAdapter calls, leaving row views to subclasses. replaceItems, setItems and addItems
 * change the list in place and notify observers.
 */
package com.fennelin.ps.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.fennelin.ps.lockscreen.ui.base.adapter.ListDataAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<E> extends BaseAdapter implements ListDataAdapter {

	public Context context;

	private List<E> items;
	private LayoutInflater inflater;

	public ItemListAdapter(Context context, List<E> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Only this count tolerates a null list; the other accessors and mutators assume one is
		// set.
		return items != null ? items.size() : 0;
	}

	public final Context getContext() {
		return context;
	}

	@Override
	public E getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public final void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Replaces the reference without notifying observers.
	 */
	public final void swapItems(List<E> items) {
		this.items = items;
	}

	public final List<E> getItems() {
		return items;
	}

	/**
	 * Copies into the current list, so the list given to the constructor is changed, and null
	 * empties it. The adapter's own list must not be passed here, because clear would empty it
	 * before the copy.
	 */
	public final void replaceItems(List<E> newItems) {
		if (newItems == null) {
			newItems = new ArrayList<E>();
		}
		items.clear();
		items.addAll(newItems);
		notifyDataSetChanged();
	}
	
	public final LayoutInflater getInflater() {
		return inflater;
	}

	@Override
	public final void setItems(List newItems) {
		// The adapter's own list handed back in is kept as it is (clearing it first would empty it).
		if (newItems != items) {
			items.clear();
			items.addAll(newItems);
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	@Override
	public final void addItems(List newItems) {
		items.addAll(newItems);
		notifyDataSetChanged();
	}

}
