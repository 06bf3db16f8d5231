/*
 * Maps each gender constant to a fixed int code from 0 to 2.
 */
package com.fennelin.ps.user.type;

/**
 * 性别, stored and sent as its int value
 */
public enum GenderType {
	Unkoown(0), Male(1), Female(2);

	public final int value;

	GenderType(int value) {
		this.value = value;
	}
}
