/*
 * Gson-mapped settings for exit collections: an enabled flag, a spacing between sessions and a
 * list of ExitCollection entries, each read and written through plain accessors.
 */
package com.gi.playinglibrary.core.data;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ConfigCollectionExit {

	/**
	 * These are boxed types, so they stay null when their keys are missing from the JSON; callers
	 * must check for null before unboxing.
	 */
	@Expose
	private Boolean enabled;
	@Expose
	private Integer spaceBetweenSessions;
	@Expose
	private List<ExitCollection> exitCollection;

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Integer getSpaceBetweenSessions() {
		return spaceBetweenSessions;
	}

	public void setSpaceBetweenSessions(Integer spaceBetweenSessions) {
		this.spaceBetweenSessions = spaceBetweenSessions;
	}

	public List<ExitCollection> getExitCollection() {
		return exitCollection;
	}

	public void setExitCollection(List<ExitCollection> exitCollection) {
		this.exitCollection = exitCollection;
	}
}
