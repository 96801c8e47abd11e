package com.jalnetro.efs.facade;

/**
 * An enumerated type used to indicate which platform the code is running on.
 */
public enum DevicePlatform
{
	/**
	 * Indicate that the code is running on a phone.
	 */
		EFSPhone,
	/**
	 * Indicate that the code is running on a tablet.
	 */
		EFSTablet
}
