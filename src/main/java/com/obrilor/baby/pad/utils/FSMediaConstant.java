/*
 * Holds one shared string key, "enterEntity".
 */
package com.obrilor.baby.pad.utils;

public class FSMediaConstant {

	public static final String ENTERENTITY = "enterEntity";

}
