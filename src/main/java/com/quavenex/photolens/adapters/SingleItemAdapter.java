package com.quavenex.photolens.adapters;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

public abstract class SingleItemAdapter<T> extends RecyclerView.Adapter{

	private T item;
	private StateSaver stateSaver;
	/**
	 * enabled is set only by the constructor.
	 */
	private boolean enabled;

	/**
	 * @param enabled
	 *            true if this node is enabled by default, false if disabled
	 */
	public SingleItemAdapter(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Replaces the single item and rebinds every view; returns this for chaining.
	 */
	public SingleItemAdapter<T> setItem(T item) {
		this.item = item;
		notifyDataSetChanged();
		return this;
	}

	/**
	 * Requires setStateSaver first; otherwise getStateSaver returns null and this call throws.
	 */
	public void saveState(Bundle outState) {
		getStateSaver().saveState(outState);
	}

	/**
	 * Set the {@link StateSaver} for this node
	 *
	 * @param stateSaver
	 *            the StateSaver which handles any state save/restore for this
	 *            node
	 */

	public void setStateSaver(StateSaver stateSaver) {
		this.stateSaver = stateSaver;
	}

	/**
	 * @return the data (if any) bound to this node
	 */
	public T getItem() {
		return item;
	}

	/**
	 * @return true if the data bound to this node is valid, false otherwise
	 */
	public abstract boolean isValid();

	public StateSaver getStateSaver() {
		return stateSaver;
	}

	/**
	 * @return true if this node is enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}
}
