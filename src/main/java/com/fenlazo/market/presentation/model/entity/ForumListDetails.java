package com.fenlazo.market.presentation.model.entity;

import com.fenlazo.market.presentation.entity.ForumListDetailsEntity;

/**
 * 帖子详情及回复(旧版页面用的名字,字段同 ForumListDetailsEntity)
 */
public class ForumListDetails extends ForumListDetailsEntity {
}
