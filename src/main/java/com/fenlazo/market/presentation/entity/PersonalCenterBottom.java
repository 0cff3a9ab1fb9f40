/*
 * Models the personal center response: a status-and-page parent plus a data block holding an
 * activity section and a list of menu rows. Each level is nested as public fields with no logic.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/*
 个人中心接口数据实体类
 */
public class PersonalCenterBottom extends StatusAndPageEntity {

	public PersonalCenterBottomData data;
	
	
	/*
	 个人中心接口data数据
	 */
	public static class PersonalCenterBottomData {
		public ActivityEntity my_activity;    // 活动
		public List<ModularEntity> modular;   // 个人中心列表
		
		/*
		 个人中心列表实体类
		 */
		public static class ModularEntity {
			public String key;           // 列表id
			public String icon;          // 列表图标
			public String title;         // 列表文字标题
			/**
			 * forever and jiaobiao are strings, so compare them with "0" and "1" as text, not as
			 * numbers.
			 */
			public String forever;       // 用来标识这一行信息是否显示叉，0：显示；1：不显示
			public String jiaobiao;      // 用来标识这一行信息是否显示角标，0：显示；1：不显示
			public int new_type;         // 角标内数字
			public DescriptionEntity description;  // 跳转参数
			
			/*
			 跳转参数实体类
			 */
			public static class DescriptionEntity {
				/**
				 * Here direction_type is a String, while the activity variant below uses an int,
				 * so the two DescriptionEntity classes are not interchangeable.
				 */
				public String direction_type;   // 跳转类型
				public String value;            // 跳转url
			}
			
		}
		
		/**
		 * 活动实体类
		 * 
		 */
		public static class ActivityEntity {
			public String title;         // 活动标题
			public List<ActivityBlockEntity> my_activity_block;   // 活动轮询图
			
			public static class ActivityBlockEntity {
				public String url;              // 活动图地址
				public DescriptionEntity description;   // 活动跳转参数
				
				/*
				 活动跳转参数实体类
				 */
				public static class DescriptionEntity {
					public int direction_type;     // 活动跳转类型：0,历史版本 ；1.内部h5跳转：；2.外部h5跳转；
					public String value;           // 活动跳转url
				}
			}
		}
	}
}
