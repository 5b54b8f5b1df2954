/*
 * Carries the seven values shown for one entry in a list of people, each a String: two image
 * references, a name, a like count, length of service, a customer score and a work-experience
 * text. Values come from the seven-argument constructor or the setters and are returned unchanged,
 * with no validation.
 */
package com.ralvelix.koo.bean;

/**
 * 师傅成员类
 * 
 */
public class MasterListBean {

	// 0头像 1爱车图 2姓名 3区域赞的人数 4工作年限 5客户评分 6工作经验

	private String masterHeadImg;
	private String masterCarsImg;
	private String masterName;
	/**
	 * A count kept as text; callers must parse it before comparing or summing.
	 */
	private String masterZans;
	private String masterLengthOfService;
	private String masterCustomerScoring;
	private String masterWorkExperiences;

	public MasterListBean() {
		super();
	}

	/**
	 * Parameters follow the index numbering in the comment above the fields, from masterHeadImg at
	 * 0 to masterWorkExperiences at 6. Since all are Strings, the compiler does not catch a
	 * swapped pair.
	 */
	public MasterListBean(String masterHeadImg, String masterCarsImg,
			String masterName, String masterZans,
			String masterLengthOfService, String masterCustomerScoring,
			String masterWorkExperiences) {
		super();
		this.masterHeadImg = masterHeadImg;
		this.masterCarsImg = masterCarsImg;
		this.masterName = masterName;
		this.masterZans = masterZans;
		this.masterLengthOfService = masterLengthOfService;
		this.masterCustomerScoring = masterCustomerScoring;
		this.masterWorkExperiences = masterWorkExperiences;
	}

	public String getMasterHeadImg() {
		return masterHeadImg;
	}

	public void setMasterHeadImg(String masterHeadImg) {
		this.masterHeadImg = masterHeadImg;
	}

	public String getMasterCarsImg() {
		return masterCarsImg;
	}

	public void setMasterCarsImg(String masterCarsImg) {
		this.masterCarsImg = masterCarsImg;
	}

	public String getMasterName() {
		return masterName;
	}

	public void setMasterName(String masterName) {
		this.masterName = masterName;
	}

	public String getMasterZans() {
		return masterZans;
	}

	public void setMasterZans(String masterZans) {
		this.masterZans = masterZans;
	}

	public String getMasterLengthOfService() {
		return masterLengthOfService;
	}

	public void setMasterLengthOfService(String masterLengthOfService) {
		this.masterLengthOfService = masterLengthOfService;
	}

	public String getMasterCustomerScoring() {
		return masterCustomerScoring;
	}

	public void setMasterCustomerScoring(String masterCustomerScoring) {
		this.masterCustomerScoring = masterCustomerScoring;
	}

	public String getMasterWorkExperiences() {
		return masterWorkExperiences;
	}

	public void setMasterWorkExperiences(String masterWorkExperiences) {
		this.masterWorkExperiences = masterWorkExperiences;
	}

	/**
	 * Prints all seven fields; null values appear as the text null.
	 */
	@Override
	public String toString() {
		return "MasterListBean [masterHeadImg=" + masterHeadImg
				+ ", masterCarsImg=" + masterCarsImg + ", masterName="
				+ masterName + ", masterZans=" + masterZans
				+ ", masterLengthOfService=" + masterLengthOfService
				+ ", masterCustomerScoring=" + masterCustomerScoring
				+ ", masterWorkExperiences=" + masterWorkExperiences + "]";
	}
	
}
