package com.bangcle.andJni;

/**
 * Stand-in for the packer's entry into its native library, which is not at hand. It runs no
 * hidden method body and decodes nothing: object calls answer null and boolean calls false, so
 * the callers go on with their own code.
 */
public class JniLib1603089280 {

	public static Object cL(Object[] args) {
		return null;
	}

	public static boolean cZ(Object[] args) {
		return false;
	}
}
