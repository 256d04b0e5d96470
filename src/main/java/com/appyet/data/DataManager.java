/*
 * Looks up modules by id in the metadata that the application context loaded.
 */
package com.appyet.data;

import com.appyet.context.ApplicationContext;
import com.appyet.metadata.MetadataModule;

public class DataManager {

	public ApplicationContext appContext;

	public DataManager(ApplicationContext appContext) {
		this.appContext = appContext;
	}

	/**
	 * A linear scan returns a new wrapper for the first match; an unknown id gives null.
	 */
	public Module getModule(long id) {
		for (MetadataModule candidate : appContext.metadata.MetadataModules) {
			if (candidate.Id == id) {
				return new Module(candidate);
			}
		}
		return null;
	}
}
