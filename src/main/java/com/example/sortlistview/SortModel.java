package com.example.sortlistview;

/**
 * 城市列表的一行: the city with its parent id and the letter it is sorted under.
 */
public class SortModel {
	private String cityid;
	private String cityname;
	private String pid;
	private String sortLetters;

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
