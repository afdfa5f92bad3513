/*
 * Holds a menu category name together with the list of ElementMenu items that belong to it.
 */
package com.CaldaTo.DiscoverCasa.Utility;

import java.util.ArrayList;
import java.util.List;

public class CategorieMenu {

	private String nomCategorie;
	private List<ElementMenu> elemlentMenu;

	/**
	 * Leaves elemlentMenu null; only the named constructor starts it as an empty list.
	 */
	public CategorieMenu() {
		super();
	}

	public CategorieMenu(String nomCategorie) {
		super();
		this.nomCategorie = nomCategorie;
		elemlentMenu = new ArrayList<ElementMenu>();
	}

	public String getNomCategorie() {
		return nomCategorie;
	}

	public void setNomCategorie(String nomCategorie) {
		this.nomCategorie = nomCategorie;
	}

	public List<ElementMenu> getElemlentMenu() {
		return elemlentMenu;
	}

	public void setElemlentMenu(List<ElementMenu> elemlentMenu) {
		this.elemlentMenu = elemlentMenu;
	}

}
