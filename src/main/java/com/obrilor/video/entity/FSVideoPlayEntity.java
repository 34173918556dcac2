package com.obrilor.video.entity;

import java.util.List;

/** Play definitions of a standalone video; selected is the code to play. */
public class FSVideoPlayEntity extends FSBaseEntity {
	private static final long serialVersionUID = 1L;
	private String video;
	private String selected;
	private List<Play> mp4;

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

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
