/*
 * Holds the module currently shown; MainActivity sets it on first creation.
 */
package com.appyet.manager;

import com.appyet.data.Module;

public class ModuleManager {
	public Module currentModule;
}
