/*
 * Shape of a search-record response: a StatusEntity plus a DataEntity. The DataEntity holds a
 * default key string and a list of search entries. Each entry has a title, an image URL, a
 * deletion flag and its own list of strings.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 搜索记录
 * 
 */
public class SearchRecordEntity  {
	private DataEntity data;
	private StatusEntity status;

	public DataEntity getData() {
		return data;
	}

	public StatusEntity getStatus() {
		return status;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	public void setStatus(StatusEntity status) {
		this.status = status;
	}

	/**
	 * Nested static classes, so they can be created without an outer SearchRecordEntity instance.
	 */
	public static class DataEntity extends BaseEntity{
		private String default_key;
		private List<SearchDataEntity> searchdata;// 搜索的数据集合

		public String getDefault_key() {
			return default_key;
		}

		public List<SearchDataEntity> getSearchdata() {
			return searchdata;
		}

		public void setDefault_key(String default_key) {
			this.default_key = default_key;
		}

		public void setSearchdata(List<SearchDataEntity> searchdata) {
			this.searchdata = searchdata;
		}

		public static class SearchDataEntity{
			private String img_url;
			/**
			 * Primitive int that reads 0 when never set; the class does not interpret the value.
			 */
			private int is_del;
			private List<String> list;// 集合
			private String title;

			public String getImg_url() {
				return img_url;
			}

			public int getIs_del() {
				return is_del;
			}

			public List<String> getList() {
				return list;
			}

			public String getTitle() {
				return title;
			}

			public void setImg_url(String img_url) {
				this.img_url = img_url;
			}

			public void setIs_del(int is_del) {
				this.is_del = is_del;
			}

			public void setList(List<String> list) {
				this.list = list;
			}

			public void setTitle(String title) {
				this.title = title;
			}

		}

	}
}
