/*
 * Gson-mapped theme; the tests set PrimaryBgColor to DARK to get dark cells.
 */
package com.appyet.metadata;

public class MetadataTheme {
	public String PrimaryBgColor;
}
