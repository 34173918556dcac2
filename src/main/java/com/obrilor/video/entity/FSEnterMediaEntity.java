package com.obrilor.video.entity;

import java.io.Serializable;

/**
 * The media that MediaPlayActivity opens, passed as an intent extra.
 */
public class FSEnterMediaEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
