/*
 * Shares the metadata theme app-wide, holding the theme object itself rather than a copy.
 */
package com.appyet.manager;

import com.appyet.metadata.MetadataTheme;

public class ThemeManager {

	public MetadataTheme theme;

	public ThemeManager(MetadataTheme theme) {
		this.theme = theme;
	}
}
