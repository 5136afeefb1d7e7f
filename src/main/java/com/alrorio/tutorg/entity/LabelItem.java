/*
 * Id and text for one menu row; showMenu puts the id on the row view and reports it back on tap.
 */
package com.alrorio.tutorg.entity;

/**
 * 选项菜单的一项
 */
public class LabelItem {
	private int id;
	private String label;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
