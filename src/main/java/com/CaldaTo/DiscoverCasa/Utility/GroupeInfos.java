/*
 * Groups ElementInfos entries under a group name and an icon resource id.
 */
package com.CaldaTo.DiscoverCasa.Utility;

import java.util.ArrayList;

public class GroupeInfos {
	
	 private String nomGroupe;
	 private int iconGroupe;
	 private ArrayList<ElementInfos> elemlentInfos;
	 
	/**
	 * Leaves elemlentInfos null; only the two-argument constructor creates an empty list, so
	 * callers of getElemlentInfos must check for null.
	 */
	public GroupeInfos()
	{
		
	}
	public GroupeInfos(String nomGroupe, int iconGroupe) {
		super();
		this.nomGroupe = nomGroupe;
		this.iconGroupe = iconGroupe;
		elemlentInfos = new ArrayList<ElementInfos>();
	}
	public String getNomGroupe() {
		return nomGroupe;
	}
	public void setNomGroupe(String nomGroupe) {
		this.nomGroupe = nomGroupe;
	}
	public int getIconGroupe() {
		return iconGroupe;
	}
	public void setIconGroupe(int iconGroupe) {
		this.iconGroupe = iconGroupe;
	}
	public ArrayList<ElementInfos> getElemlentInfos() {
		return elemlentInfos;
	}
	public void setElemlentInfos(ArrayList<ElementInfos> elemlentInfos) {
		this.elemlentInfos = elemlentInfos;
	}
	
	
	
}
