package com.obrilor.video.entity;

/** Play definitions of a standalone video. */
public class FSVideoPlayEntity extends FSPlayEntity {
	private static final long serialVersionUID = 1L;
	private String video;

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}
}
