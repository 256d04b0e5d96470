/*
 * Loads the bundled metadata.json asset with Gson into the application context's metadata field as
 * part of construction. A failure is logged rather than thrown, and if it happens before parsing
 * completes, the field keeps its previous value.
 */
package app.media.helper;

import com.appyet.context.ApplicationContext;
import com.appyet.metadata.Metadata;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;

import app.media.util.ErrorLogger;

public class MetadataStore {

	public ApplicationContext appContext;

	public MetadataStore(ApplicationContext appContext) {
		this.appContext = appContext;
		try {
			Reader reader = new InputStreamReader(appContext.getAssets().open("metadata.json"), "UTF-8");
			appContext.metadata = new Gson().fromJson(reader, Metadata.class);
			reader.close();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
}
