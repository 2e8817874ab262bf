/*
 * Holds text modules keyed by name, bound to the modules JSON key. getOrCreateModule creates the
 * map on first use and adds a module named after its key, so repeated calls return the same
 * object.
 */
package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class AnnouncementTextModules {

	@SerializedName("modules")
	public Map<String, AnnouncementTextModule> modules = null;

	public AnnouncementTextModule getModule(String moduleName) {
		// Yields null when no map is loaded or the name is absent.
		return modules != null && modules.containsKey(moduleName) ? modules.get(moduleName) : null;
	}

	public Map<String, AnnouncementTextModule> getModules() {
		return modules;
	}

	public AnnouncementTextModule getOrCreateModule(String moduleName) {

		if (modules == null) {
			modules = new HashMap<String, AnnouncementTextModule>();
		}

		if (modules.containsKey(moduleName)) {
			return modules.get(moduleName);
		}

		AnnouncementTextModule module = new AnnouncementTextModule();
		module.setName(moduleName);
		modules.put(moduleName, module);

		return module;
	}

	public void setModules(Map<String, AnnouncementTextModule> modules) {
		this.modules = modules;
	}
}
