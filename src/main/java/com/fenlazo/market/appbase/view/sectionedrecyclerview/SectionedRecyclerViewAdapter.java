package com.fenlazo.market.appbase.view.sectionedrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 分组的RecyclerView适配器:每组 = 组头 + 若干条目 + (可选)组尾
 *
 * @param <H>  组头ViewHolder
 * @param <VH> 条目ViewHolder
 * @param <F>  组尾ViewHolder
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
		extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	protected static final int TYPE_SECTION_HEADER = -1;
	protected static final int TYPE_SECTION_FOOTER = -2;
	protected static final int TYPE_ITEM = -3;

	/** 每个位置所在的组 */
	private int[] sectionForPosition = null;
	/** 每个位置在组内的序号 */
	private int[] positionWithinSection = null;
	private boolean[] isHeader = null;
	private boolean[] isFooter = null;
	private int count = 0;

	public SectionedRecyclerViewAdapter() {
		registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				setupIndices();
			}
		});
	}

	private void setupIndices() {
		count = countItems();
		sectionForPosition = new int[count];
		positionWithinSection = new int[count];
		isHeader = new boolean[count];
		isFooter = new boolean[count];
		int index = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			setPrecomputedItem(index++, true, false, s, 0);
			for (int i = 0; i < getItemCountForSection(s); i++) {
				setPrecomputedItem(index++, false, false, s, i);
			}
			if (hasFooterInSection(s)) {
				setPrecomputedItem(index++, false, true, s, 0);
			}
		}
	}

	private int countItems() {
		int total = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			total += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
		}
		return total;
	}

	private void setPrecomputedItem(int index, boolean header, boolean footer, int section, int position) {
		isHeader[index] = header;
		isFooter[index] = footer;
		sectionForPosition[index] = section;
		positionWithinSection[index] = position;
	}

	@Override
	public int getItemCount() {
		if (sectionForPosition == null) {
			setupIndices();
		}
		return count;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_SECTION_HEADER) {
			return onCreateSectionHeaderViewHolder(parent, viewType);
		} else if (viewType == TYPE_SECTION_FOOTER) {
			return onCreateSectionFooterViewHolder(parent, viewType);
		}
		return onCreateItemViewHolder(parent, viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int section = sectionForPosition[position];
		int index = positionWithinSection[position];
		if (isSectionHeaderPosition(position)) {
			onBindSectionHeaderViewHolder((H) holder, section);
		} else if (isSectionFooterPosition(position)) {
			onBindSectionFooterViewHolder((F) holder, section);
		} else {
			onBindItemViewHolder((VH) holder, section, index);
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (sectionForPosition == null) {
			setupIndices();
		}
		if (isSectionHeaderPosition(position)) {
			return TYPE_SECTION_HEADER;
		} else if (isSectionFooterPosition(position)) {
			return TYPE_SECTION_FOOTER;
		}
		return TYPE_ITEM;
	}

	/**
	 * 该位置是否是组头
	 */
	public boolean isSectionHeaderPosition(int position) {
		if (isHeader == null) {
			setupIndices();
		}
		return isHeader[position];
	}

	/**
	 * 该位置是否是组尾
	 */
	public boolean isSectionFooterPosition(int position) {
		if (isFooter == null) {
			setupIndices();
		}
		return isFooter[position];
	}

	protected abstract int getSectionCount();

	protected abstract int getItemCountForSection(int section);

	protected abstract boolean hasFooterInSection(int section);

	protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

	protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

	protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

	protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

	protected abstract void onBindSectionFooterViewHolder(F holder, int section);

	protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
