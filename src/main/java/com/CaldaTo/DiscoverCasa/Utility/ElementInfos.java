/*
 * Describes one entry of an information group: an icon resource id, a name and a number kept as
 * text, plus a link back to its GroupeInfos.
 */
package com.CaldaTo.DiscoverCasa.Utility;

public class ElementInfos {
	
	private int iconElement;
	private String nomElement;
	private String numElement;
	private GroupeInfos groupeElement;
	
	public ElementInfos()
	{
		
	}
	/**
	 * Does not set groupeElement; the link to the owning group has to be made separately with
	 * setGroupeElement.
	 */
	public ElementInfos(int iconElement, String nomElement, String numElement) {
		super();
		this.iconElement = iconElement;
		this.nomElement = nomElement;
		this.numElement = numElement;
	}
	public String getNomElement() {
		return nomElement;
	}
	public void setNomElement(String nomElement) {
		this.nomElement = nomElement;
	}
	public int getIconElement() {
		return iconElement;
	}
	public void setIconElement(int iconElement) {
		this.iconElement = iconElement;
	}
	public String getNumElement() {
		return numElement;
	}
	public void setNumElement(String numElement) {
		this.numElement = numElement;
	}
	public GroupeInfos getGroupeElement() {
		return groupeElement;
	}
	public void setGroupeElement(GroupeInfos groupeElement) {
		this.groupeElement = groupeElement;
	}
	
	
	
	

}
