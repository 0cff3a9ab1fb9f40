package com.fenlazo.market.listener;

import com.fenlazo.market.presentation.entity.ConfigEntity;
import com.fenlazo.market.presentation.holder.SectionItem;

/**
 * 货架栏目的选择
 */
public interface SectionSelectListener {

    void onSectionSelected(ConfigEntity.DataEntity.SectionInfoEntity section, SectionItem item, int position);
}
