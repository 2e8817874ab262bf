/*
 * Wraps an Android Resources object in a single public mutable field.
 */
package app.fetch.jobs;

import android.content.res.Resources;

public class ResourceHolder {
	public Resources resources;
	public ResourceHolder(Resources r){
		this.resources = r;
	}
}
