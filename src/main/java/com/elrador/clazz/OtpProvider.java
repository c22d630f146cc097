/*
 * Holds three int constants: DEFAULT_INTERVAL of 60 * 5 = 300, PIN_LENGTH 6 and
 * REFLECTIVE_PIN_LENGTH 9.
 */
package com.elrador.clazz;

public class OtpProvider {

	public static final int DEFAULT_INTERVAL = 60 * 5;
	public static final int PIN_LENGTH = 6;
	public static final int REFLECTIVE_PIN_LENGTH = 9;
}
