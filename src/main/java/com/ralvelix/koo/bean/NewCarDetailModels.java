/*
 * Holds seven String values for one entry, set through the seven-argument constructor or the
 * setters and returned unchanged with no checks. NewCarModels keeps these entries in its list and
 * reads chekuan_name from them for each item position after the first.
 */
package com.ralvelix.koo.bean;

	public class NewCarDetailModels {
		/**
		 * Spelled with a capital I, so its accessors are getPinpai_Id and setPinpai_Id; code that
		 * maps by property name must use that exact casing.
		 */
		private String pinpai_Id; // 品牌ID
		private String pinpai_name; // 品牌名字
		private String shouzimu; // 首字母
		private String small_img_path; // 图片路径

		private String chekuan_id; // 车款ID
		private String chekuan_name; // 车型名字

		private String cargroup_name; // 车型集团名字

		public NewCarDetailModels() {
			super();
		}

		/**
		 * All seven parameters are Strings in field declaration order, so a swapped pair compiles
		 * and lands in the wrong field.
		 */
		public NewCarDetailModels(String pinpai_Id, String pinpai_name,
				String shouzimu, String small_img_path, String chekuan_id,
				String chekuan_name, String cargroup_name) {
			super();
			this.pinpai_Id = pinpai_Id;
			this.pinpai_name = pinpai_name;
			this.shouzimu = shouzimu;
			this.small_img_path = small_img_path;
			this.chekuan_id = chekuan_id;
			this.chekuan_name = chekuan_name;
			this.cargroup_name = cargroup_name;
		}

		public String getPinpai_Id() {
			return pinpai_Id;
		}

		public void setPinpai_Id(String pinpai_Id) {
			this.pinpai_Id = pinpai_Id;
		}

		public String getPinpai_name() {
			return pinpai_name;
		}

		public void setPinpai_name(String pinpai_name) {
			this.pinpai_name = pinpai_name;
		}

		public String getShouzimu() {
			return shouzimu;
		}

		public void setShouzimu(String shouzimu) {
			this.shouzimu = shouzimu;
		}

		public String getSmall_img_path() {
			return small_img_path;
		}

		public void setSmall_img_path(String small_img_path) {
			this.small_img_path = small_img_path;
		}

		public String getChekuan_id() {
			return chekuan_id;
		}

		public void setChekuan_id(String chekuan_id) {
			this.chekuan_id = chekuan_id;
		}

		public String getChekuan_name() {
			return chekuan_name;
		}

		public void setChekuan_name(String chekuan_name) {
			this.chekuan_name = chekuan_name;
		}

		public String getCargroup_name() {
			return cargroup_name;
		}

		public void setCargroup_name(String cargroup_name) {
			this.cargroup_name = cargroup_name;
		}

		/**
		 * Prints every field; null values appear as the text null.
		 */
		@Override
		public String toString() {
			return "NewCarDetailModels [pinpai_Id=" + pinpai_Id
					+ ", pinpai_name=" + pinpai_name + ", shouzimu=" + shouzimu
					+ ", small_img_path=" + small_img_path + ", chekuan_id="
					+ chekuan_id + ", chekuan_name=" + chekuan_name
					+ ", cargroup_name=" + cargroup_name + "]";
		}

	}
