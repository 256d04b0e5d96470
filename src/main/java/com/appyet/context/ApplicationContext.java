/*
 * Builds the app-wide shared objects once at process start; activities and fragments reach them by
 * casting the application context. Fresco is set up first, then metadata is loaded, then the
 * objects that read it are built.
 */
package com.appyet.context;

import android.app.Application;

import com.appyet.data.DataManager;
import com.appyet.manager.Analytics;
import com.appyet.manager.ModuleManager;
import com.appyet.manager.ThemeManager;
import com.appyet.metadata.Metadata;
import com.facebook.drawee.backends.pipeline.Fresco;

import app.media.helper.ImageUrlBuilder;
import app.media.helper.MetadataStore;

public class ApplicationContext extends Application {

	public Metadata metadata;
	public MetadataStore metadataStore;
	public DataManager dataManager;
	public ModuleManager moduleManager;
	public ThemeManager themeManager;
	public Analytics analytics;
	public ListState listState;
	public ImageUrlBuilder imageUrlBuilder;
	public boolean isActive;

	@Override
	public void onCreate() {
		super.onCreate();
		// Fresco must be initialized before any drawee view is inflated.
		Fresco.initialize(this);

		// The metadata store fills metadata, which the managers below read.
		this.metadataStore = new MetadataStore(this);
		this.dataManager = new DataManager(this);
		this.moduleManager = new ModuleManager();
		this.themeManager = new ThemeManager(this.metadata.MetadataTheme);
		this.analytics = new Analytics();
		this.listState = new ListState();
		this.imageUrlBuilder = new ImageUrlBuilder(this);
	}
}
