/*
 * Holds the data of one point to place on the map, built by a caller and read back through its
 * getters. The constructors set every field and there is no setter, so a Marcker never changes
 * after creation. The shorter constructor sets the id to -1.
 */
package com.CaldaTo.DiscoverCasa.Map;

/**
 * Un point a placer sur la carte : position, titre, description, icone ("position" pour une
 * etape d'itineraire, sinon la photo de l'element), type d'element et numero.
 */
public class Marcker {
	/**
	 * Degrees as given by the caller, with no range check.
	 */
	private double latitude;
	private double longitude;
	private String title;
	private String description;
	private String icone;
	private String typeElement;
	private int id;

	public Marcker(double latitude, double longitude, String title,
			String description, String icone, String typeElement, int id) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.title = title;
		this.description = description;
		this.icone = icone;
		this.typeElement = typeElement;
		this.id = id;
	}

	/* Point sans numero (etapes d'itineraire) */
	public Marcker(double latitude, double longitude, String title,
			String description, String icone, String typeElement) {
		this(latitude, longitude, title, description, icone, typeElement, -1);
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getIcone() {
		return icone;
	}

	public String getTypeElement() {
		return typeElement;
	}
}
