/*
 * Holds the signed-in user's profile in one process-wide instance that getInstance creates lazily.
 * Setters fill it, toNull clears it, and getTwitterPicture derives a profile-image URL for Twitter
 * accounts.
 */
package com.CaldaTo.DiscoverCasa.Authentification;

public class MyUser {
	private String nom;
	private String typecompte;
	private String mail;
	private String id;
	private String picture;
	
	private MyUser(){}
	
	private static MyUser user;
	
	public static MyUser getInstance(){
		if (user==null){
			user=new MyUser();
		}
		return user;
	}

	
	
	public String getTwitterPicture(){
		
		// Builds a profile-image URL from id only for "Twitter" accounts; after toNull the type is
		// "", so it returns null.
		return typecompte.equals("Twitter") ? "http://api.twitter.com/1/users/profile_image?size=bigger&user_id="+id : null;
	}
	


	@Override
	public String toString() {
		return "User [nom=" + nom + ",typecompte=" + typecompte
				+ ", mail=" + mail + ", id=" + id
				+ ", picture=" + picture + "]";
	}
	
	public void toNull(){
		
		id =null;
		typecompte = "";
		nom = null;
		picture = null;
		mail = null;
	}
	
	
	public  String getPicture() {
		return picture;
	}

	public  void setPicture(String picture) {
		this.picture = picture;
	}

	public  String getId() {
		return id;
	}
	public  void setId(String id) {
		this.id = id;
	}

	public  String getTypecompte() {
		return typecompte;
	}
	public  void setTypecompte(String typecompte) {
		this.typecompte = typecompte;
	}
	public  String getNom() {
		return nom;
	}
	public  void setNom(String nom) {
		this.nom = nom;
	}

	public  String getMail() {
		return mail;
	}
	public  void setMail(String mail) {
		this.mail = mail;
	}
}
