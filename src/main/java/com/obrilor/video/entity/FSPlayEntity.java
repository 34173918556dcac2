package com.obrilor.video.entity;

import java.util.List;

/** Play definitions of an item; selected is the code to play. */
public class FSPlayEntity extends FSBaseEntity {
	private static final long serialVersionUID = 1L;
	private String selected;
	private List<Play> mp4;

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public List<Play> getMp4() {
		return mp4;
	}

	public void setMp4(List<Play> mp4) {
		this.mp4 = mp4;
	}
}
