/*
 * Carries an app update notice read through Gson from capitalised JSON keys. It holds a title and
 * message, an install link and an update page each with its own title, and a flag telling the app
 * to stop working.
 */
package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class AppUpdateData {

	@SerializedName("InstallLink")
	public String installLink;

	@SerializedName("InstallLinkTitle")
	public String installLinkTitle;

	@SerializedName("Message")
	public String message;

	/**
	 * A Boolean with no initial value, so it stays null unless set. isStopWorkingEnabled reduces
	 * it to a plain boolean.
	 */
	@SerializedName("StopWorking")
	public Boolean stopWorking;

	@SerializedName("Title")
	public String title;

	@SerializedName("UpdatePage")
	public String updatePage;

	@SerializedName("UpdatePageTitle")
	public String updatePageTitle;

	public String getInstallLink() {
		return installLink;
	}

	public String getInstallLinkTitle() {
		return installLinkTitle;
	}

	public String getMessage() {
		return message;
	}

	public Boolean getStopWorking() {
		return stopWorking;
	}

	public String getTitle() {
		return title;
	}

	public String getUpdatePage() {
		return updatePage;
	}

	public String getUpdatePageTitle() {
		return updatePageTitle;
	}

	/**
	 * Only an explicit true enables it; null and false both give false.
	 */
	public boolean isStopWorkingEnabled() {
		return Boolean.TRUE.equals(stopWorking);
	}

	public void setInstallLink(String installLink) {
		this.installLink = installLink;
	}

	public void setInstallLinkTitle(String installLinkTitle) {
		this.installLinkTitle = installLinkTitle;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStopWorking(Boolean stopWorking) {
		this.stopWorking = stopWorking;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpdatePage(String updatePage) {
		this.updatePage = updatePage;
	}

	public void setUpdatePageTitle(String updatePageTitle) {
		this.updatePageTitle = updatePageTitle;
	}
}
