/*
 * Describes one menu item with a name and a price, and optionally links it to the CategorieMenu it
 * belongs to.
 */
package com.CaldaTo.DiscoverCasa.Utility;

public class ElementMenu {

	private String nomElement;
	private double prixElement;
	private CategorieMenu groupeMenu;
	
	public ElementMenu()
	{
		
	}

	/**
	 * Leaves groupeMenu null until setGroupeMenu is called.
	 */
	public ElementMenu(String nomElement, double prixElement) {
		super();
		this.nomElement = nomElement;
		this.prixElement = prixElement;
	}

	public String getNomElement() {
		return nomElement;
	}

	public void setNomElement(String nomElement) {
		this.nomElement = nomElement;
	}

	public double getPrixElement() {
		return prixElement;
	}

	public void setPrixElement(double prixElement) {
		this.prixElement = prixElement;
	}

	public CategorieMenu getGroupeMenu() {
		return groupeMenu;
	}

	public void setGroupeMenu(CategorieMenu groupeMenu) {
		this.groupeMenu = groupeMenu;
	}
	
}
