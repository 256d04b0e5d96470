/*
 * Gson target for the bundled metadata file: the theme, the modules and their media entries.
 */
package com.appyet.metadata;

import java.util.List;

public class Metadata {
	public MetadataTheme MetadataTheme;
	public List<MetadataModule> MetadataModules;
	public List<MetadataModuleMedia> MetadataModuleMedias;
}
