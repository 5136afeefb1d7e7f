/*
 * Read-only record of one event: every field has a getter and there are no setters. Times,
 * deadline and creation stamp are kept as unparsed strings.
 */
package com.alrorio.tutorg.entity;

/**
 * 活动（content 为以分号分隔的图片地址，attr 1 已上架、2 已下架）
 */
public class HuodEntity {
	private int id;
	/**
	 * event_type is a plain int whose codes this class does not interpret.
	 */
	private int event_type;
	private String title;
	private String event_time;
	private String place;
	private String speaker;
	private int quota;
	/**
	 * Cost is a double, so amounts are subject to binary floating-point rounding.
	 */
	private double cost;
	private String tel;
	private String deadline;
	private String summary;
	private String thumb;
	private String content;
	private int attr;
	private String created_at;

	public int getId() {
		return id;
	}

	public int getEvent_type() {
		return event_type;
	}

	public String getTitle() {
		return title;
	}

	public String getEvent_time() {
		return event_time;
	}

	public String getPlace() {
		return place;
	}

	public String getSpeaker() {
		return speaker;
	}

	public int getQuota() {
		return quota;
	}

	public double getCost() {
		return cost;
	}

	public String getTel() {
		return tel;
	}

	public String getDeadline() {
		return deadline;
	}

	public String getSummary() {
		return summary;
	}

	public String getThumb() {
		return thumb;
	}

	public String getContent() {
		return content;
	}

	public int getAttr() {
		return attr;
	}

	public String getCreated_at() {
		return created_at;
	}
}
