package com.obrilor.video.fudid;

public enum FSAppType {
	/** the children's pad client; it is a pad app, so it goes by the pad's name */
	CPAD("apad"),
	APHONE("aphone"),
	APAD("apad"),
	KUAIKAN("kuaikan");

	private final String name;

	FSAppType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
