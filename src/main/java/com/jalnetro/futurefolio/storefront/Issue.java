/*
 * Holds one issue entry read from the storefront XML; StorefrontConfigHandler fills it, and the
 * adapter and navigator read its id, title, description and number.
 */
package com.jalnetro.futurefolio.storefront;

public class Issue {
	private String id = "";
	private String title = "";
	private String description = "";
	private String heroImageSrc = "";
	private String displayDate;
	/**
	 * Set from an XML attribute, so it becomes null when the attribute is absent; the adapter
	 * checks for that case.
	 */
	private String number = "";
	
	public String getId() { return this.id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return this.title; }
	public void setTitle(String title) { this.title = title; }
	public String getDescription() { return this.description; }
	public void setDescription(String description) { this.description = description; }
	public void setHeroImageSrc(String src) { this.heroImageSrc = src; }
	public void setDisplayDate(String displayDate) { this.displayDate = displayDate; }
	public String getNumber() { return number; }
	public void setNumber(String number) { this.number = number; }

}
