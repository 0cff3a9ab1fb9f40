/*
 * Holds a two-level list, where each top entry has an id, a name and its own list of child
 * entries. Each child adds a parent_id. Accessors only store and return references, with no
 * lookups or validation.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class ProvinceAndCityEntity{

	private List<DataEntity> data;
	private StatusEntity status;


	public void setData(List<DataEntity> data){
		this.data = data;
	}
	public List<DataEntity> getData(){
		return this.data;
	}
	public void setStatus(StatusEntity status){
		this.status = status;
	}
	public StatusEntity getStatus(){
		return this.status;
	}

	public static class DataEntity {
		private String area_id;
		private String area_name;
		/**
		 * Child entries are reached only through this list. It is null until setCitys is called,
		 * so a caller iterating it must check for null first.
		 */
		private List<CitysEntity> citys;

		public void setArea_id(String area_id){
			this.area_id = area_id;
		}
		public String getArea_id(){
			return this.area_id;
		}
		public void setArea_name(String area_name){
			this.area_name = area_name;
		}
		public String getArea_name(){
			return this.area_name;
		}
		public void setCitys(List<CitysEntity> citys){
			this.citys = citys;
		}
		public List<CitysEntity> getCitys(){
			return this.citys;
		}

		public static class CitysEntity {
			private String area_id;
			private String area_name;
			/**
			 * Nothing here checks that parent_id equals the area_id of the entry whose citys list
			 * holds this child. The nesting, not this field, decides where a child appears.
			 */
			private String parent_id;

			public void setArea_id(String area_id){
				this.area_id = area_id;
			}
			public String getArea_id(){
				return this.area_id;
			}
			public void setArea_name(String area_name){
				this.area_name = area_name;
			}
			public String getArea_name(){
				return this.area_name;
			}
			public void setParent_id(String parent_id){
				this.parent_id = parent_id;
			}
			public String getParent_id(){
				return this.parent_id;
			}

		}

	}

}
