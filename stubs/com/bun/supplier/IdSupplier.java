package com.bun.supplier;

/**
 * Stand-in for the MSA device-id SDK's id holder.
 */
public interface IdSupplier {

	/**
	 * Only getOAID here; the real IdSupplier also has VAID, AAID and support getters.
	 */
	String getOAID();
}
