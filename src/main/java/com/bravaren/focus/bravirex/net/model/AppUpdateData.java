package com.bravaren.focus.bravirex.net.model;

import b.d.c.b0.b_2;

@SuppressWarnings("unused")
public class AppUpdateData {

	@b_2("InstallLink")
	public String installLink;

	@b_2("InstallLinkTitle")
	public String installLinkTitle;

	@b_2("Message")
	public String message;

	@b_2("StopWorking")
	public Boolean stopWorking;

	@b_2("Title")
	public String title;

	@b_2("UpdatePage")
	public String updatePage;

	@b_2("UpdatePageTitle")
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
	 * Only an explicit true enables it; null and false do not. getStopWorking returns the raw,
	 * possibly null, value.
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
