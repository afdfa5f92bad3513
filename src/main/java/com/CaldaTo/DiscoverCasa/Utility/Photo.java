/*
 * Keeps a chosen photo's file name, device path and reduced bitmap together; the name and the
 * bitmap can be read back, while the path has no getter.
 */
package com.CaldaTo.DiscoverCasa.Utility;

import android.graphics.Bitmap;

/**
 * Une photo choisie pour une recommandation : son nom de fichier (nom envoye au serveur), son
 * chemin sur l'appareil et l'image reduite.
 */
public class Photo {
	private String nomPhoto;
	private String path;
	private Bitmap bmpPhoto;

	public Photo(String nomPhoto, String path, Bitmap bmpPhoto) {
		this.nomPhoto = nomPhoto;
		this.path = path;
		this.bmpPhoto = bmpPhoto;
	}

	public String getNomPhoto() {
		return nomPhoto;
	}

	public Bitmap getBmpPhoto() {
		return bmpPhoto;
	}
}
