/*
 * Stores and reads places in a SQLite database opened through SQLiteAssetHelper. Each place is one
 * elements row plus one row in the table for its kind, with link tables for categories, services,
 * photos and trip plans. Read methods join elements with the kind table and turn each cursor row
 * into a HashMap with shared keys such as idElement, vote, latitude, typeElement and autreInfo, so
 * lists of any kind can be shown alike; detail methods add contact fields, services and
 * categories. Write methods take maps with those same keys, and insertNewItemIndataBasa picks the
 * kind table from typeElement. Trip plans live in plan_de_visite, linked to elements through
 * plan_element.
 */
package com.CaldaTo.DiscoverCasa.Storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.location.Location;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SQLiteAssetHelper opens a database packaged in the app's assets under DATABASE_NAME instead of
 * creating tables in code, so every table and column named in these queries has to exist in that
 * packaged file.
 */
public class DataBaseQueries extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "discover";
    private static final int DATABASE_VERSION = 1;

    /**
     * Handle opened once in the constructor; many methods read and write through it, while others
     * fetch a handle with getReadableDatabase. close() closes this one.
     */
    private SQLiteDatabase db;

    public DataBaseQueries(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening here means the database is opened, and copied out of the assets if needed, as
        // soon as the object is built and before any query method runs.
        db = getReadableDatabase();
    }

    /**
     * Returns every services row with CODE_SERVICE and LIBELLE_SERVICE; the cursor is left open
     * and the caller must close it.
     */
    public Cursor getServices() {
        SQLiteDatabase db = getReadableDatabase();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String[] sqlSelect = { "CODE_SERVICE", "LIBELLE_SERVICE" };
        String sqlTables = "services";

        qb.setTables(sqlTables);
        Cursor c = qb.query(db, sqlSelect, null, null, null, null, null);

        // Moves to the first row so a caller can read it at once; the boolean result is ignored,
        // so on an empty table the caller has to check getCount before reading.
        c.moveToFirst();

        return c;
    }

    /**
     * Lists every lodging with its category. The inner join on categorie_element and categories
     * emits one row per category link, so a lodging with two categories appears twice and one with
     * none is left out. Each map carries idElement, nomElement, a shortened descriptionElement,
     * vote, nombreVote, latitude, longitude, typeElement and autreInfo.
     */
    public List<HashMap<String, Object>> getHebergements() {

        // Uses the db field opened in the constructor rather than a fresh handle; the column order
        // of this SELECT fixes the cursor indexes read below, where 5 is LONGITUDE and 6 is
        // LATITUDE.
        Cursor c = db
                .rawQuery(
                        "SELECT a.CODE_ELEMENT,a.NOM_ELEMENT,a.DESCRIPTION_ELEMENT,a.VOTE,a.NB_VOTE,"
                                + "a.LONGITUDE,a.LATITUDE,b.CLASSE_HEBERGEMENT,c.DESIGNATION_CATEGORIE "
                                + "FROM elements a ,hebergements b,categorie_element ce,categories c where "
                                + "a.CODE_ELEMENT=b.CODE_ELEMENT and a.CODE_ELEMENT=ce.CODE_ELE and "
                                + "ce.CODE_CAT=c.ID_CATEGORIE", null);

        List<HashMap<String, Object>> hebergements = new ArrayList<HashMap<String, Object>>();
        String classe;
        while (c.moveToNext()) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("idElement", c.getLong(0));
            data.put("nomElement", c.getString(1));
            // Descriptions longer than 110 characters are cut to their first 110, so a
            // 150-character text keeps characters 0 to 109 with nothing appended; a null
            // DESCRIPTION_ELEMENT throws here, so the column must be filled.
            if (c.getString(2).length() > 110)

                data.put("descriptionElement", c.getString(2).substring(0, 110));
            else
                data.put("descriptionElement", c.getString(2));

            // VOTE is read as text and parsed, so it must hold a numeric string such as "3.5"; a
            // null value throws.
            data.put("vote", Double.valueOf(c.getString(3)));
            data.put("nombreVote", c.getLong(4));
            // Latitude comes from index 6 and longitude from index 5, the reverse of the key
            // order, because the SELECT lists LONGITUDE before LATITUDE.
            data.put("latitude", Double.valueOf(c.getString(6).toString()));
            data.put("longitude", Double.valueOf(c.getString(5).toString()));
            // typeElement is this row's category designation, not a fixed kind name, so lodging
            // maps carry values taken from the categories table.
            data.put("typeElement", c.getString(8));

            classe = c.getString(7);
            // A null class or a class of 0 means the lodging has no class and gives an empty
            // autreInfo. Any other value gives "classe : " plus the value, so 4 gives "classe : 4".
            // A non-null value must parse as an integer.
            if(classe==null || Integer.valueOf(classe)==0)
                data.put("autreInfo", "");
            else  data.put("autreInfo","classe : "+c.getString(7));
            hebergements.add(data);
        }

        c.close();
        return hebergements;
    }

    /**
     * Builds the detail map of one element by id: contact fields from elements, then a "services"
     * list of maps with idService and Libelle. No hebergements row is required, so any element id
     * works; for an unknown id only the empty services list is present.
     */
    public HashMap<String, Object> getHebergement(long idElement) {
        SQLiteDatabase db = getReadableDatabase();
        String req = "SELECT a.SITEWEB_ELEMENT,a.EMAIL_ELEMENT,a.FAX_ELEMENT,a.TELEPHONE_ELEMENT,"
                + "DESCRIPTION_ELEMENT,ADRESSE_ELEMENT "
                + "FROM elements a where a.CODE_ELEMENT=?";
        Cursor c = db.rawQuery(req, new String[] { String.valueOf(idElement) });
        HashMap<String, Object> data = new HashMap<String, Object>();

        // Each row is copied over the same keys, so with one row per CODE_ELEMENT the map holds
        // that row, and with none the contact keys are absent.
        while (c.moveToNext()) {

            data.put("siteweb", c.getString(0));
            data.put("Email", c.getString(1));
            data.put("fax", c.getString(2));
            data.put("adresse", c.getString(5));
            data.put("description", c.getString(4));
            data.put("telephone", c.getString(3));
        }
        // Services come from the element_services link table, joined to services on ID_SERVICE,
        // for the same id bound as text.
        req = "SELECT s.CODE_SERVICE,s.LIBELLE_SERVICE from services s,element_services es "
                + "where s.CODE_SERVICE=es.ID_SERVICE and es.CODE_ELE=? ";
        c = db.rawQuery(req, new String[] { String.valueOf(idElement) });
        List<HashMap<String, Object>> services = new ArrayList<HashMap<String, Object>>();
        while (c.moveToNext()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("idService", c.getLong(0));
            map.put("Libelle", c.getString(1));

            services.add(map);
        }
        data.put("services", services);
        c.close();
        return data;
    }

    /**
     * Same mapping as getHebergements, limited to lodgings whose name contains mc. The pattern is
     * "%" + mc + "%", so "sa" matches any name with "sa" anywhere; SQLite's LIKE ignores ASCII
     * case by default, and % or _ inside mc act as wildcards. A null mc becomes the text "null".
     */
    public List<HashMap<String, Object>> searchHebergements(String mc) {
        SQLiteDatabase db = getReadableDatabase();


        String req = "SELECT a.CODE_ELEMENT,a.NOM_ELEMENT,a.DESCRIPTION_ELEMENT,a.VOTE,a.NB_VOTE,"
                + "a.LONGITUDE,a.LATITUDE,b.CLASSE_HEBERGEMENT,c.DESIGNATION_CATEGORIE "
                + "FROM elements a ,hebergements b,categorie_element ce,categories c where "
                + "a.CODE_ELEMENT=b.CODE_ELEMENT and a.CODE_ELEMENT=ce.CODE_ELE and "
                + "ce.CODE_CAT=c.ID_CATEGORIE and a.NOM_ELEMENT like ? ";
        // mc is bound as an argument, so a quote inside it is matched as an ordinary character.
        Cursor c = db.rawQuery(req, new String[] { "%" + mc + "%" });
        String classe;
        List<HashMap<String, Object>> hebergements = new ArrayList<HashMap<String, Object>>();
        while (c.moveToNext()) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("idElement", c.getLong(0));
            data.put("nomElement", c.getString(1));
            if (c.getString(2).length() > 110)

                data.put("descriptionElement", c.getString(2).substring(0, 110));
            else
                data.put("descriptionElement", c.getString(2));
            data.put("vote", Double.valueOf(c.getString(3).toString()));
            data.put("nombreVote", c.getLong(4));
            data.put("latitude", Double.valueOf(c.getString(6).toString()));
            data.put("longitude", Double.valueOf(c.getString(5).toString()));
            data.put("typeElement", c.getString(8));
            classe = c.getString(7);
            if (classe == null || Integer.valueOf(classe) == 0)
                data.put("autreInfo", "");
            else
                data.put("autreInfo", "classe : " + c.getString(7));
            System.out.println(Double.valueOf(c.getString(3).toString()));

            hebergements.add(data);
        }

        c.close();
        return hebergements;
    }

    /**
     * Returns lodgings within 5 km of the given point, mapped as in getHebergements. The SQL first
     * removes rows whose latitude equals the given latitude or whose longitude equals the given
     * longitude; the distance test then runs in Java on every remaining row.
     */
    public List<HashMap<String, Object>> getNearbyHebergements(double latitude, double longitude)
    {

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT a.CODE_ELEMENT,a.NOM_ELEMENT,a.DESCRIPTION_ELEMENT,a.VOTE,a.NB_VOTE,"
                + "a.LONGITUDE,a.LATITUDE,b.CLASSE_HEBERGEMENT,c.DESIGNATION_CATEGORIE "
                + "FROM elements a ,hebergements b,categorie_element ce,categories c where "
                        + "a.CODE_ELEMENT=b.CODE_ELEMENT and a.CODE_ELEMENT=ce.CODE_ELE and "
                + "ce.CODE_CAT=c.ID_CATEGORIE and "
                +  " a.LATITUDE!=? and a.LONGITUDE!=? ", new String[]{String.valueOf(latitude),String.valueOf(longitude)});
        String classe;
        List<HashMap<String, Object>> hebergements = new ArrayList<HashMap<String, Object>>();
        while (c.moveToNext()) {
            Location given=new Location("element");
            Location  elementLocation= new Location("elements");
            given.setLatitude(latitude);
            given.setLongitude(longitude);
            // The provider strings given to Location are only labels; distanceTo uses just the
            // coordinates set here.
            elementLocation.setLatitude(Double.valueOf(c.getString(6).toString()));
            elementLocation.setLongitude(Double.valueOf(c.getString(5).toString()));

            // keep only elements closer than 5 km
            if((given.distanceTo(elementLocation)/1000)<5)
            {
                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("idElement", c.getLong(0));
                data.put("nomElement", c.getString(1));
            if (c.getString(2).length() > 110)

                data.put("descriptionElement", c.getString(2).substring(0, 110));
            else
                data.put("descriptionElement", c.getString(2));
                data.put("vote", Double.valueOf(c.getString(3).toString()));
                data.put("nombreVote", c.getLong(4));
                data.put("latitude", Double.valueOf(c.getString(6).toString()));
                data.put("longitude", Double.valueOf(c.getString(5).toString()));
                data.put("typeElement", c.getString(8));

                classe=c.getString(7);
                if(classe==null || Integer.valueOf(classe)==0)
                    data.put("autreInfo","");
                else
                    data.put("autreInfo","classe : "+c.getString(7));

                hebergements.add(data);
            }

        }

        c.close();
        return hebergements;
    }
    /**
     * Lists restaurants, filtered by category designation when designation is non-null, or all of
     * them when it is null. Each map uses the shared keys with typeElement fixed to "Restaurant"
     * and autreInfo holding prix. With a designation a restaurant appears once per matching
     * category link; without one no category join is made, so restaurants lacking categories are
     * included too.
     */
    public List<HashMap<String, Object>> getRestaurantsByCuisine(String designation) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor c;
        if(designation!=null)
        {
            String req = "SELECT a.CODE_ELEMENT,a.NOM_ELEMENT,a.DESCRIPTION_ELEMENT,a.VOTE,a.NB_VOTE,"
                    + "a.LONGITUDE,a.LATITUDE,b.prix "
                    + "FROM elements a ,restaurants b,categorie_element ce,categories c where "
                    + "a.CODE_ELEMENT=b.CODE_ELEMENT and a.CODE_ELEMENT=ce.CODE_ELE and "
                    + "ce.CODE_CAT=c.ID_CATEGORIE and c.DESIGNATION_CATEGORIE=?";
            c = db.rawQuery(req, new String[]{designation});
        }

        else {
            String req = "SELECT a.CODE_ELEMENT,a.NOM_ELEMENT,a.DESCRIPTION_ELEMENT,a.VOTE,a.NB_VOTE,"
                    + "a.LONGITUDE,a.LATITUDE,b.prix "
                    + "FROM elements a ,restaurants b where "
                    + "a.CODE_ELEMENT=b.CODE_ELEMENT ";

            // An empty argument array, because this query has no placeholders.
            c = db.rawQuery(req, new String[]{});
        }

        HashMap<String, Object> data;
        List<HashMap<String, Object>> restaurants = new ArrayList<HashMap<String, Object>>();
        while (c.moveToNext()) {
            data = new HashMap<String, Object>();
            data.put("idElement", c.getLong(0));
            data.put("nomElement", c.getString(1));

            if (c.getString(2).length() > 110)

                data.put("descriptionElement", c.getString(2).substring(0, 110));
            else
                data.put("descriptionElement", c.getString(2));
            data.put("vote", Double.valueOf(c.getString(3).toString()));
            data.put("nombreVote", c.getLong(4));
            data.put("latitude", Double.valueOf(c.getString(6).toString()));
            data.put("longitude", Double.valueOf(c.getString(5).toString()));
            // prix is read with getLong, so autreInfo here is a Long while lodging maps hold a
            // String; code reading autreInfo must allow both types.
            data.put("autreInfo", c.getLong(7));
            data.put("typeElement", "Restaurant");

            System.out.println("*******************");
            System.out.println(c.getLong(0));
            System.out.println(Double.valueOf(c.getString(3).toString()));
            System.out.println(c.getString(1));
            System.out.println(c.getLong(7));
            System.out.println(c.getLong(2));
            restaurants.add(data);
        }

        c.close();
        return restaurants;
    }
    /**
     * Detail map for a restaurant id: contact fields plus horaire, a services list and a
     * "categories" list of maps holding designation. The first query joins restaurants, so for an
     * id without a restaurants row only services and categories are filled.
     */
    public HashMap<String, Object> getRestaurant(long idElement)
    {
        SQLiteDatabase db = getReadableDatabase();
        String req = "SELECT a.SITEWEB_ELEMENT,a.EMAIL_ELEMENT,a.FAX_ELEMENT,a.TELEPHONE_ELEMENT,"
                + "DESCRIPTION_ELEMENT,ADRESSE_ELEMENT,b.horaire "
                + "FROM elements a ,restaurants b where a.CODE_ELEMENT=b.CODE_ELEMENT and a.CODE_ELEMENT=?";
        Cursor c = db.rawQuery(req, new String[] { String.valueOf(idElement) });
        HashMap<String, Object> data = new HashMap<String, Object>();

        while (c.moveToNext()) {

            data.put("siteweb", c.getString(0));
            data.put("Email", c.getString(1));
            data.put("fax", c.getString(2));
            data.put("adresse", c.getString(5));
            data.put("description", c.getString(4));
            data.put("telephone", c.getString(3));
            data.put("horaire", c.getString(6));
        }
        req = "SELECT s.CODE_SERVICE,s.LIBELLE_SERVICE from services s,element_services es "
                + "where s.CODE_SERVICE=es.ID_SERVICE and es.CODE_ELE=? ";
        c = db.rawQuery(req, new String[] { String.valueOf(idElement) });
        List<HashMap<String, Object>> services = new ArrayList<HashMap<String, Object>>();
        while (c.moveToNext()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("idService", c.getLong(0));
            map.put("Libelle", c.getString(1));

            services.add(map);
        }
        data.put("services", services);

        // Categories are looked up through categorie_element for the same id; each designation
        // becomes its own map so the list has the shape used by the other methods.
        req = "SELECT c.DESIGNATION_CATEGORIE from categories c,categorie_element ce "
                + "where c.ID_CATEGORIE=ce.CODE_CAT and ce.CODE_ELE=? ";
        c = db.rawQuery(req, new String[] { String.valueOf(idElement) });
        List<HashMap<String, Object>> cats = new ArrayList<HashMap<String, Object>>();
        while (c.moveToNext()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("designation", c.getString(0));
            cats.add(map);
        }
        data.put("categories", cats);

        c.close();
        return data;
    }

    /**
     * Restaurants whose name contains mc, using the same "%mc%" LIKE pattern as searchHebergements
     * and the same map keys as getRestaurantsByCuisine, without a categories list.
     */
    public List<HashMap<String, Object>> searchRestaurants(String mc) {
        SQLiteDatabase db = getReadableDatabase();


        String req = "SELECT a.CODE_ELEMENT,a.NOM_ELEMENT,a.DESCRIPTION_ELEMENT,a.VOTE,a.NB_VOTE,"
                + "a.LONGITUDE,a.LATITUDE,b.prix "
                + "FROM elements a ,restaurants b where "
                + "a.CODE_ELEMENT=b.CODE_ELEMENT and a.NOM_ELEMENT like ?";
        Cursor c = db.rawQuery(req, new String[]{ "%" + mc + "%" });

        List<HashMap<String, Object>> restaurants = new ArrayList<HashMap<String, Object>>();
        while (c.moveToNext()) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("idElement", c.getLong(0));
            data.put("nomElement", c.getString(1));
            if (c.getString(2).length() > 110)

                data.put("descriptionElement", c.getString(2).substring(0, 110));
            else
                data.put("descriptionElement", c.getString(2));
            data.put("vote", Double.valueOf(c.getString(3).toString()));
            data.put("nombreVote", c.getLong(4));
            data.put("latitude", Double.valueOf(c.getString(6).toString()));
            data.put("longitude", Double.valueOf(c.getString(5).toString()));
            data.put("autreInfo", c.getLong(7));
            data.put("typeElement", "Restaurant");



            restaurants.add(data);
        }

        c.close();
        return restaurants;
    }

    /**
     * Restaurants within 5 km of the point, with the same coordinate-equality exclusion and strict
     * 5 km test as getNearbyHebergements. Each kept restaurant also gets a "categories" list read
     * by a second query per row, so the number of queries grows with the number of nearby
     * restaurants.
     */
    public List<HashMap<String, Object>> getNearbyRestaurants(double latitude, double longitude)
    {

        SQLiteDatabase db = getReadableDatabase();
        String req = "SELECT a.CODE_ELEMENT,a.NOM_ELEMENT,a.DESCRIPTION_ELEMENT,a.VOTE,a.NB_VOTE,"
                + "a.LONGITUDE,a.LATITUDE,b.prix "
                + "FROM elements a ,restaurants b where "
                + "a.CODE_ELEMENT=b.CODE_ELEMENT and "
                + " a.LATITUDE!=? and a.LONGITUDE!=?";
        Cursor c = db.rawQuery(req, new String[]{String.valueOf(latitude),String.valueOf(longitude)});

        List<HashMap<String, Object>> restaurants = new ArrayList<HashMap<String, Object>>();
        while (c.moveToNext()) {
            Location given=new Location("element");
            Location  elementLocation= new Location("elements");
            given.setLatitude(latitude);
            given.setLongitude(longitude);
            elementLocation.setLatitude(Double.valueOf(c.getString(6).toString()));
            elementLocation.setLongitude(Double.valueOf(c.getString(5).toString()));

            // keep only elements closer than 5 km
            if((given.distanceTo(elementLocation)/1000)<5)
            {
                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("idElement", c.getLong(0));

                data.put("nomElement", c.getString(1));

                if (c.getString(2).length() > 110)

                    data.put("descriptionElement", c.getString(2).substring(0, 110));
                else
                    data.put("descriptionElement", c.getString(2));
                data.put("vote", Double.valueOf(c.getString(3).toString()));
                data.put("nombreVote", c.getLong(4));
                data.put("latitude", Double.valueOf(c.getString(6).toString()));
                data.put("longitude", Double.valueOf(c.getString(5).toString()));
                data.put("autreInfo", c.getLong(7));
                data.put("typeElement", "Restaurant");
                System.out.println(Double.valueOf(c.getString(3).toString()));
                System.out.println(c.getString(1));
                req = "SELECT c.DESIGNATION_CATEGORIE from categories c,categorie_element ce "
                        + "where c.ID_CATEGORIE=ce.CODE_CAT and ce.CODE_ELE=? ";
                // The second cursor c2 is opened while c is still iterating and closed right after
                // its rows are copied, so at most one extra cursor is open at a time.
                Cursor c2 = db.rawQuery(req, new String[] { String.valueOf(c.getLong(0)) });
                List<HashMap<String, Object>> cats = new ArrayList<HashMap<String, Object>>();
                while (c2.moveToNext()) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("designation", c2.getString(0));
                    cats.add(map);
                }
                c2.close();
                data.put("categories", cats);

                restaurants.add(data);
            }

        }

        c.close();
        return restaurants;
    }




    /**
     * Lists other places whose autres.type_endroit equals type, with contact fields, horaire, a
     * services list and, when any exist, a categories list. autreInfo starts as horaire, or ""
     * when horaire is empty, and is then replaced by the first category designation if the element
     * has categories.
     */
    public List<HashMap<String, Object>> getAutres2(String type) {

        System.out.println(type);
        String req = "SELECT a.CODE_ELEMENT,a.NOM_ELEMENT,a.DESCRIPTION_ELEMENT,a.VOTE,a.NB_VOTE,"
                + "a.LONGITUDE,a.LATITUDE,b.type_endroit,b.horaire,a.ADRESSE_ELEMENT,a.TELEPHONE_ELEMENT,a.FAX_ELEMENT "
                + "FROM elements a ,autres b where "
                + "a.CODE_ELEMENT=b.CODE_ELEMENT and b.type_endroit=? ";
        // Uses the db field rather than a fresh handle; type is bound, so it is compared as text
        // with type_endroit.
        Cursor c = db.rawQuery(req, new String[] {type});

        List<HashMap<String, Object>> autres = new ArrayList<HashMap<String, Object>>();
        System.out.println(c.getCount());
        while (c.moveToNext()) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("idElement", c.getLong(0));
            data.put("nomElement", c.getString(1));
            if (c.getString(2).length() > 111)

                data.put("descriptionElement", c.getString(2).substring(0, 110));
            else
                data.put("descriptionElement", c.getString(2));

            data.put("vote", Double.valueOf(c.getString(3)));
            data.put("nombreVote", c.getLong(4));
            data.put("latitude", Double.valueOf(c.getString(6).toString()));
            data.put("longitude", Double.valueOf(c.getString(5).toString()));
            data.put("typeElement", c.getString(7));
            data.put("horaire", c.getString(8));
            data.put("adresse", c.getString(9));
            data.put("telephone", c.getString(10));
            data.put("fax", c.getString(11));
            // Overwrites the typeElement read from type_endroit with the argument; the WHERE
            // clause makes both equal, so the stored string is the same.
            data.put("typeElement", type);

            System.out.println("autre ..."+c.getString(7));

            // horaire must be non-null here, since equals is called on it.
            if(! c.getString(8).equals(""))
                data.put("autreInfo", c.getString(8));
            else
                data.put("autreInfo", "");
            req = "SELECT c.DESIGNATION_CATEGORIE from categories c,categorie_element ce "
                    + "where c.ID_CATEGORIE=ce.CODE_CAT and ce.CODE_ELE=? ";
            Cursor c2 = db.rawQuery(req, new String[] { String.valueOf(c.getLong(0)) });
            // The "categories" key is set only when the element has at least one category link, so
            // readers of these maps must allow it to be missing; with links to X and then Y,
            // autreInfo becomes X.
            if(c2.getCount()>0){
                List<HashMap<String, Object>> cats = new ArrayList<HashMap<String, Object>>();
                while (c2.moveToNext()) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("designation", c2.getString(0));
                    cats.add(map);
                }
                // cats is non-empty here because getCount was positive, so get(0) cannot fail.
                data.put("autreInfo",cats.get(0).get("designation").toString());
                data.put("categories", cats);
            }
            c2.close();

            req = "SELECT s.CODE_SERVICE,s.LIBELLE_SERVICE from services s,element_services es "
                    + "where s.CODE_SERVICE=es.ID_SERVICE and es.CODE_ELE=? ";
            c2 = db.rawQuery(req, new String[] { String.valueOf(c.getLong(0)) });
            List<HashMap<String, Object>> services = new ArrayList<HashMap<String, Object>>();
            while (c2.moveToNext()) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("idService", c2.getLong(0));
                map.put("Libelle", c2.getString(1));

                services.add(map);
            }
            c2.close();
            data.put("services", services);
            autres.add(data);
        }
        System.out.println("leavingggg");
        c.close();
        return autres;
    }

    /**
     * Lists other places linked to a category whose type_categorie and DESIGNATION_CATEGORIE match
     * the arguments; the filter is on categories, not on autres.type_endroit. typeElement comes
     * from type_endroit, autreInfo is always "", and each map gets the element's full categories
     * list. A place linked to the matching category more than once appears once per link.
     */
    public List<HashMap<String, Object>> getAutres(String type,String designation) {

        System.out.println(type);
        System.out.println(designation);
        String req = "SELECT a.CODE_ELEMENT,a.NOM_ELEMENT,a.DESCRIPTION_ELEMENT,a.VOTE,a.NB_VOTE,"
                + "a.LONGITUDE,a.LATITUDE,b.type_endroit,a.ADRESSE_ELEMENT,a.TELEPHONE_ELEMENT,a.FAX_ELEMENT "
                + "FROM elements a ,autres b,categorie_element ce,categories c where "
                + "a.CODE_ELEMENT=b.CODE_ELEMENT and a.CODE_ELEMENT=ce.CODE_ELE and "
                + "ce.CODE_CAT=c.ID_CATEGORIE and c.type_categorie=? and c.DESIGNATION_CATEGORIE=?";
        Cursor c = db.rawQuery(req, new String[] {type,designation});

        List<HashMap<String, Object>> autres = new ArrayList<HashMap<String, Object>>();
        System.out.println("size : "+c.getCount());
        while (c.moveToNext()) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("idElement", c.getLong(0));
            data.put("nomElement", c.getString(1));
            if (c.getString(2).length() > 110)

                data.put("descriptionElement", c.getString(2).substring(0, 110));
            else
                data.put("descriptionElement", c.getString(2));

            data.put("vote", Double.valueOf(c.getString(3)));
            data.put("nombreVote", c.getLong(4));
            data.put("latitude", Double.valueOf(c.getString(6).toString()));
            data.put("longitude", Double.valueOf(c.getString(5).toString()));
            data.put("typeElement", c.getString(7));
            System.out.println("autre ..."+c.getString(7));
            data.put("autreInfo", "");
            data.put("adresse", c.getString(8));
            data.put("telephone", c.getString(9));
            data.put("fax", c.getString(10));

            req = "SELECT c.DESIGNATION_CATEGORIE from categories c,categorie_element ce "
                    + "where c.ID_CATEGORIE=ce.CODE_CAT and ce.CODE_ELE=? ";
            // Reads all of the element's categories, not only the matching one, so the list can
            // hold designations of other types as well.
            Cursor d = db.rawQuery(req, new String[] { String.valueOf(c.getLong(0)) });
            System.out.println("size 2 "+d.getCount());
            List<HashMap<String, Object>> cats = new ArrayList<HashMap<String, Object>>();
            while (d.moveToNext()) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("designation", d.getString(0));
                cats.add(map);
            }
            data.put("categories", cats);
            d.close();

            autres.add(data);
        }
        System.out.println("leaving");
        c.close();
        return autres;
    }
    /**
     * Detail map for an element in autres: contact fields, horaire, services and categories, built
     * the same way as getRestaurant.
     */
    public HashMap<String, Object> getAutre(long idElement)
    {
        SQLiteDatabase db = getReadableDatabase();
        String req = "SELECT a.SITEWEB_ELEMENT,a.EMAIL_ELEMENT,a.FAX_ELEMENT,a.TELEPHONE_ELEMENT,"
                + "DESCRIPTION_ELEMENT,ADRESSE_ELEMENT,b.horaire "
                + "FROM elements a ,autres b where a.CODE_ELEMENT=b.CODE_ELEMENT and a.CODE_ELEMENT=?";
        Cursor c = db.rawQuery(req, new String[] { String.valueOf(idElement) });
        HashMap<String, Object> data = new HashMap<String, Object>();

        while (c.moveToNext()) {

            data.put("siteweb", c.getString(0));
            data.put("Email", c.getString(1));
            data.put("fax", c.getString(2));
            data.put("adresse", c.getString(5));
            data.put("description", c.getString(4));
            data.put("telephone", c.getString(3));
            data.put("horaire", c.getString(6));
        }
        req = "SELECT s.CODE_SERVICE,s.LIBELLE_SERVICE from services s,element_services es "
                + "where s.CODE_SERVICE=es.ID_SERVICE and es.CODE_ELE=? ";
        c = db.rawQuery(req, new String[] { String.valueOf(idElement) });
        List<HashMap<String, Object>> services = new ArrayList<HashMap<String, Object>>();
        while (c.moveToNext()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("idService", c.getLong(0));
            map.put("Libelle", c.getString(1));

            services.add(map);
        }
        data.put("services", services);

        req = "SELECT c.DESIGNATION_CATEGORIE from categories c,categorie_element ce "
                + "where c.ID_CATEGORIE=ce.CODE_CAT and ce.CODE_ELE=? ";
        c = db.rawQuery(req, new String[] { String.valueOf(idElement) });
        List<HashMap<String, Object>> cats = new ArrayList<HashMap<String, Object>>();
        while (c.moveToNext()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("designation", c.getString(0));
            cats.add(map);
        }
        data.put("categories", cats);


        c.close();
        return data;
    }
    /**
     * Other places of one type_endroit whose name contains mc. Unlike getAutres2, autreInfo here
     * is horaire itself and there are no services or categories lists; typeElement is the
     * argument.
     */
    public List<HashMap<String, Object>> searchAutres(String type,String mc) {
        SQLiteDatabase db = getReadableDatabase();


        String req = "SELECT a.CODE_ELEMENT,a.NOM_ELEMENT,a.DESCRIPTION_ELEMENT,a.VOTE,a.NB_VOTE,"
                + "a.LONGITUDE,a.LATITUDE,b.horaire "
                + "FROM elements a ,autres b where "
                + "a.CODE_ELEMENT=b.CODE_ELEMENT and b.type_endroit=? and a.NOM_ELEMENT like ?";
        Cursor c = db.rawQuery(req, new String[]{type, "%" + mc + "%"});

        List<HashMap<String, Object>> autres = new ArrayList<HashMap<String, Object>>();
        while (c.moveToNext()) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("idElement", c.getLong(0));
            data.put("nomElement", c.getString(1));

            if (c.getString(2).length() > 110)

                data.put("descriptionElement", c.getString(2).substring(0, 110));
            else
                data.put("descriptionElement", c.getString(2));
            data.put("vote", Double.valueOf(c.getString(3).toString()));
            data.put("nombreVote", c.getLong(4));
            data.put("latitude", Double.valueOf(c.getString(6).toString()));
            data.put("longitude", Double.valueOf(c.getString(5).toString()));
            data.put("autreInfo", c.getString(7));
            data.put("typeElement", type);



            autres.add(data);
        }

        c.close();
        return autres;
    }
    /**
     * Detail map for a recommendation: contact fields and horaire only, with no services or
     * categories; the map is empty when the id has no recommandations row.
     */
    public HashMap<String, Object> getRecommandation(long idElement)
    {
        SQLiteDatabase db = getReadableDatabase();
        String req = "SELECT a.SITEWEB_ELEMENT,a.EMAIL_ELEMENT,a.FAX_ELEMENT,a.TELEPHONE_ELEMENT,"
                + "DESCRIPTION_ELEMENT,ADRESSE_ELEMENT,r.horaire "
                + "FROM elements a ,recommandations r where a.CODE_ELEMENT=r.CODE_ELEMENT and a.CODE_ELEMENT=?";
        Cursor c = db.rawQuery(req, new String[] { String.valueOf(idElement) });
        HashMap<String, Object> data = new HashMap<String, Object>();

        while (c.moveToNext()) {

            data.put("siteweb", c.getString(0));
            data.put("Email", c.getString(1));
            data.put("fax", c.getString(2));
            data.put("adresse", c.getString(5));
            data.put("description", c.getString(4));
            data.put("telephone", c.getString(3));
            data.put("horaire", c.getString(6));

        }

        c.close();
        return data;
    }
    /**
     * Filters lodgings by a comma-separated list of quoted category names and a minimum vote, and
     * by class for hotels. categories and classes come in SQL-literal form such as
     * "'Hotel','Riad'" and "'3','4'"; addInArguments turns them into bound arguments.
     */
    public List<HashMap<String, Object>> filtrerHebergements(String categories,String classes
            , double vote, double rayon) {
        System.out.println(categories);
        System.out.println(classes);
        boolean noClasses=true;
        // The split result is used only to detect the single-category case below.
        String[] categorie=categories.split(",");
        System.out.println(vote);
        System.out.println(rayon);
        // The SQL class filter is added only when the whole list is exactly "'Hotel'": that string
        // splits to one item and sets noClasses to false, while "'Hotel','Riad'" gives two items
        // and leaves noClasses true.
        if(categorie.length==1 && categorie[0].equals("'Hotel'"))
        {
            noClasses=false;
        }
        System.out.println(noClasses);

        List<String> args = new ArrayList<String>();
        StringBuilder categoryPlaceholders = new StringBuilder();
        // Category arguments go into args first and class arguments after, matching the order of
        // their placeholders in the SQL, where the category IN list precedes the class IN list;
        // calling these in the other order would bind values to the wrong list.
        addInArguments(categories, categoryPlaceholders, args);
        String req = "SELECT a.CODE_ELEMENT,a.NOM_ELEMENT,a.DESCRIPTION_ELEMENT,a.VOTE,a.NB_VOTE,"
                + "a.LONGITUDE,a.LATITUDE,b.CLASSE_HEBERGEMENT,c.DESIGNATION_CATEGORIE "
                + "FROM elements a ,hebergements b,categorie_element ce,categories c where "
                + "a.CODE_ELEMENT=b.CODE_ELEMENT and a.CODE_ELEMENT=ce.CODE_ELE and "
                + "ce.CODE_CAT=c.ID_CATEGORIE and c.DESIGNATION_CATEGORIE IN ("+categoryPlaceholders
                +")"+" and a.vote>="+vote;
        if(!noClasses) {
            StringBuilder classPlaceholders = new StringBuilder();
            addInArguments(classes, classPlaceholders, args);
            req+=" and b.CLASSE_HEBERGEMENT in ("+classPlaceholders+")";
        }

        Cursor c = db.rawQuery(req, args.toArray(new String[args.size()]));
        List<HashMap<String, Object>> hebergements = new ArrayList<HashMap<String, Object>>();
        System.out.println("cpunt "+c.getCount());
        while (c.moveToNext()){

            Location  elementLocation= new Location("elements");
            elementLocation.setLatitude(Double.valueOf(c.getString(6).toString()));
            elementLocation.setLongitude(Double.valueOf(c.getString(5).toString()));
            System.out.println(c.getString(1));
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("idElement", c.getLong(0));
            data.put("nomElement", c.getString(1));

            if (c.getString(2).length() > 110)

                data.put("descriptionElement", c.getString(2).substring(0, 110));
            else
                data.put("descriptionElement", c.getString(2));


            data.put("vote", Double.valueOf(c.getString(3)));
            data.put("nombreVote", c.getLong(4));
            data.put("latitude", Double.valueOf(c.getString(6).toString()));
            data.put("longitude", Double.valueOf(c.getString(5).toString()));
            data.put("typeElement", c.getString(8));
            String classe=c.getString(7);

            if(classe==null || Integer.valueOf(classe)==0)
                data.put("autreInfo","");
            else
                data.put("autreInfo","classe : "+c.getString(7));
            // Hotel rows are kept only when their class text occurs in classes; contains tests
            // substrings of the whole string, so class 4 against "'4','5'" is kept. This runs
            // whether or not the SQL class filter was added, so a mixed list such as
            // "'Hotel','Riad'" still filters hotels by class while keeping every Riad row.
            if(c.getString(8).equals("Hotel"))
            {
                if(classes.contains(c.getString(7))) {

                     hebergements.add(data);
                }
            }
            else

            hebergements.add(data);
        }
        c.close();
        return hebergements;
    }

    /**
     * Turns a comma-separated list of SQL-style literals into "?" placeholders and bound values.
     * Each item is trimmed; if it is wrapped in single quotes they are removed and doubled quotes
     * become one, so "'Hotel', 'L''Oasis'" gives placeholders "?,?" and args Hotel and L'Oasis. A
     * comma inside a quoted name splits it, and an empty list yields one placeholder bound to "".
     */
    private static void addInArguments(String list, StringBuilder placeholders, List<String> args)
    {
        for (String item : list.split(",")) {
            String value = item.trim();
            // The length check stops a lone "'" from counting as both opening and closing quote,
            // which would make substring(1, 0) throw.
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'"))
                value = value.substring(1, value.length() - 1).replace("''", "'");
            // Commas go only between placeholders, so n items give n question marks and n-1
            // commas.
            if (placeholders.length() > 0)
                placeholders.append(",");
            placeholders.append("?");
            // args belongs to the caller and is only appended to, so several calls build one
            // argument list in call order.
            args.add(value);
        }
    }

    /**
     * Lodgings flagged top=1, mapped exactly as in getHebergements, one map per category link.
     */
    public List<HashMap<String, Object>> getTopHebergements()
    {
        Cursor c = db
                .rawQuery(
                        "SELECT a.CODE_ELEMENT,a.NOM_ELEMENT,a.DESCRIPTION_ELEMENT,a.VOTE,a.NB_VOTE,"
                                + "a.LONGITUDE,a.LATITUDE,b.CLASSE_HEBERGEMENT,c.DESIGNATION_CATEGORIE "
                                + "FROM elements a ,hebergements b,categorie_element ce,categories c where "
                                + "a.CODE_ELEMENT=b.CODE_ELEMENT and a.CODE_ELEMENT=ce.CODE_ELE and "
                                + "ce.CODE_CAT=c.ID_CATEGORIE and b.top=1", null);


        List<HashMap<String, Object>> hebergements = new ArrayList<HashMap<String, Object>>();
        String classe;
        while (c.moveToNext()) {

            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("idElement", c.getLong(0));
            data.put("nomElement", c.getString(1));
            if (c.getString(2).length() > 110)

                data.put("descriptionElement", c.getString(2).substring(0, 110));
            else
                data.put("descriptionElement", c.getString(2));
            data.put("vote", Double.valueOf(c.getString(3)));
            data.put("nombreVote", c.getLong(4));
            data.put("latitude", Double.valueOf(c.getString(6).toString()));
            data.put("longitude", Double.valueOf(c.getString(5).toString()));
            data.put("typeElement", c.getString(8));

            classe=c.getString(7);
            if(classe==null||Integer.valueOf(classe)==0)
                data.put("autreInfo","");
            else
                data.put("autreInfo","classe : "+c.getString(7));
            hebergements.add(data);
        }

        c.close();
        return hebergements;
    }

    /**
     * Restaurants flagged top=1, mapped as in getNearbyRestaurants with a categories list per
     * restaurant but no distance filter.
     */
    public List<HashMap<String, Object>> getTopRestaurants() {
        SQLiteDatabase db = getReadableDatabase();

        String req = "SELECT a.CODE_ELEMENT,a.NOM_ELEMENT,a.DESCRIPTION_ELEMENT,a.VOTE,a.NB_VOTE,"
                    + "a.LONGITUDE,a.LATITUDE,b.prix "
                    + "FROM elements a ,restaurants b where "
                    + "a.CODE_ELEMENT=b.CODE_ELEMENT  and b.top=1";

        Cursor c = db.rawQuery(req, new String[]{});

        List<HashMap<String, Object>> restaurants = new ArrayList<HashMap<String, Object>>();
        while (c.moveToNext()) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("idElement", c.getLong(0));
            data.put("nomElement", c.getString(1));

            if (c.getString(2).length() > 110)

                data.put("descriptionElement", c.getString(2).substring(0, 110));
            else
                data.put("descriptionElement", c.getString(2));
            data.put("vote", Double.valueOf(c.getString(3).toString()));
            data.put("nombreVote", c.getLong(4));
            data.put("latitude", Double.valueOf(c.getString(6).toString()));
            data.put("longitude", Double.valueOf(c.getString(5).toString()));
            data.put("autreInfo", c.getLong(7));
            data.put("typeElement", "Restaurant");
            System.out.println(Double.valueOf(c.getString(3).toString()));
            System.out.println(c.getString(1));
            req = "SELECT c.DESIGNATION_CATEGORIE from categories c,categorie_element ce "
                    + "where c.ID_CATEGORIE=ce.CODE_CAT and ce.CODE_ELE=? ";
            Cursor c2 = db.rawQuery(req, new String[] { String.valueOf(c.getLong(0)) });
            List<HashMap<String, Object>> cats = new ArrayList<HashMap<String, Object>>();
            while (c2.moveToNext()) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("designation", c2.getString(0));
                cats.add(map);
            }
            c2.close();
            data.put("categories", cats);
            restaurants.add(data);
        }

        c.close();
        return restaurants;

    }
    /**
     * Other places of one type flagged top=1, built like getAutres2 except that autreInfo starts
     * as "" instead of horaire before the first category designation replaces it.
     */
    public List<HashMap<String, Object>> getTopAutres(String type) {

        System.out.println(type);
        String req = "SELECT a.CODE_ELEMENT,a.NOM_ELEMENT,a.DESCRIPTION_ELEMENT,a.VOTE,a.NB_VOTE,"
                + "a.LONGITUDE,a.LATITUDE,b.type_endroit,b.horaire,a.ADRESSE_ELEMENT,a.TELEPHONE_ELEMENT,a.FAX_ELEMENT "
                + "FROM elements a ,autres b where "
                + "a.CODE_ELEMENT=b.CODE_ELEMENT and b.type_endroit=? and b.top="+"1";
        Cursor c = db.rawQuery(req, new String[] {type});

        List<HashMap<String, Object>> autres = new ArrayList<HashMap<String, Object>>();
        System.out.println(c.getCount());
        while (c.moveToNext()) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("idElement", c.getLong(0));
            data.put("nomElement", c.getString(1));
            if (c.getString(2).length() > 111)

                data.put("descriptionElement", c.getString(2).substring(0, 110));
            else
                data.put("descriptionElement", c.getString(2));

            data.put("vote", Double.valueOf(c.getString(3)));
            data.put("nombreVote", c.getLong(4));
            data.put("latitude", Double.valueOf(c.getString(6).toString()));
            data.put("longitude", Double.valueOf(c.getString(5).toString()));
            data.put("typeElement", c.getString(7));
            data.put("horaire", c.getString(8));
            data.put("adresse", c.getString(9));
            data.put("telephone", c.getString(10));
            data.put("fax", c.getString(11));
            data.put("typeElement", type);

            System.out.println("autre ..."+c.getString(7));

            data.put("autreInfo","");
            req = "SELECT c.DESIGNATION_CATEGORIE from categories c,categorie_element ce "
                    + "where c.ID_CATEGORIE=ce.CODE_CAT and ce.CODE_ELE=? ";
            Cursor c2 = db.rawQuery(req, new String[] { String.valueOf(c.getLong(0)) });
            if(c2.getCount()>0){
                List<HashMap<String, Object>> cats = new ArrayList<HashMap<String, Object>>();
                while (c2.moveToNext()) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("designation", c2.getString(0));
                    cats.add(map);
                }
                data.put("autreInfo",cats.get(0).get("designation").toString());
                data.put("categories", cats);
            }
            c2.close();

            req = "SELECT s.CODE_SERVICE,s.LIBELLE_SERVICE from services s,element_services es "
                    + "where s.CODE_SERVICE=es.ID_SERVICE and es.CODE_ELE=? ";
            c2 = db.rawQuery(req, new String[] { String.valueOf(c.getLong(0)) });
            List<HashMap<String, Object>> services = new ArrayList<HashMap<String, Object>>();
            while (c2.moveToNext()) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("idService", c2.getLong(0));
                map.put("Libelle", c2.getString(1));

                services.add(map);
            }
            c2.close();
            data.put("services", services);
            autres.add(data);
        }
        System.out.println("leavingggg");
        c.close();
        return autres;
    }
    /**
     * All other places flagged top=1, of any type; typeElement keeps each row's type_endroit
     * because no argument overrides it.
     */
    public List<HashMap<String, Object>> getTopAutre() {

        String req = "SELECT a.CODE_ELEMENT,a.NOM_ELEMENT,a.DESCRIPTION_ELEMENT,a.VOTE,a.NB_VOTE,"
                + "a.LONGITUDE,a.LATITUDE,b.type_endroit,b.horaire,a.ADRESSE_ELEMENT,a.TELEPHONE_ELEMENT,a.FAX_ELEMENT "
                + "FROM elements a ,autres b where "
                + "a.CODE_ELEMENT=b.CODE_ELEMENT and b.top="+"1";
        Cursor c = db.rawQuery(req, new String[] {});

        List<HashMap<String, Object>> autres = new ArrayList<HashMap<String, Object>>();
        System.out.println(c.getCount());
        while (c.moveToNext()) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("idElement", c.getLong(0));
            data.put("nomElement", c.getString(1));
            if (c.getString(2).length() > 111)

                data.put("descriptionElement", c.getString(2).substring(0, 110));
            else
                data.put("descriptionElement", c.getString(2));

            data.put("vote", Double.valueOf(c.getString(3)));
            data.put("nombreVote", c.getLong(4));
            data.put("latitude", Double.valueOf(c.getString(6).toString()));
            data.put("longitude", Double.valueOf(c.getString(5).toString()));
            data.put("typeElement", c.getString(7));
            data.put("horaire", c.getString(8));
            data.put("adresse", c.getString(9));
            data.put("telephone", c.getString(10));
            data.put("fax", c.getString(11));

            System.out.println("autre ..."+c.getString(7));

            data.put("autreInfo","");
            req = "SELECT c.DESIGNATION_CATEGORIE from categories c,categorie_element ce "
                    + "where c.ID_CATEGORIE=ce.CODE_CAT and ce.CODE_ELE=? ";
            Cursor c2 = db.rawQuery(req, new String[] { String.valueOf(c.getLong(0)) });
            if(c2.getCount()>0){
                List<HashMap<String, Object>> cats = new ArrayList<HashMap<String, Object>>();
                while (c2.moveToNext()) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("designation", c2.getString(0));
                    cats.add(map);
                }
                data.put("autreInfo",cats.get(0).get("designation").toString());
                data.put("categories", cats);
            }
            c2.close();

            req = "SELECT s.CODE_SERVICE,s.LIBELLE_SERVICE from services s,element_services es "
                    + "where s.CODE_SERVICE=es.ID_SERVICE and es.CODE_ELE=? ";
            c2 = db.rawQuery(req, new String[] { String.valueOf(c.getLong(0)) });
            List<HashMap<String, Object>> services = new ArrayList<HashMap<String, Object>>();
            while (c2.moveToNext()) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("idService", c2.getLong(0));
                map.put("Libelle", c2.getString(1));

                services.add(map);
            }
            c2.close();
            data.put("services", services);
            autres.add(data);
        }
        System.out.println("leavingggg");
        c.close();
        return autres;
    }
    /**
     * Joins the three top lists in a fixed order: lodgings, then restaurants, then other places;
     * events and recommendations are not included. The maps differ by kind, since autreInfo is a
     * Long for restaurants and a String for the others.
     */
    public List<HashMap<String, Object>> getTops()
    {
        List<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();
        for (HashMap<String, Object> m : getTopHebergements())
            lists.add(m);
        for (HashMap<String, Object> m : getTopRestaurants())
            lists.add(m);
        for (HashMap<String, Object> m : getTopAutre())
            lists.add(m);
        return lists;
    }

    /**
     * Returns id and designation of every category whose type_categorie equals type; the lowercase
     * column names work because SQLite matches identifiers without regard to case.
     */
    public List<HashMap<String, Object>> getCategories(String type) {

        String req = "SELECT c.id_categorie,c.designation_categorie from categories c "
                + "where c.type_categorie=?";
        Cursor c = db.rawQuery(req, new String[] {type});

        List<HashMap<String, Object>> categories = new ArrayList<HashMap<String, Object>>();
        System.out.println("size : "+c.getCount());
        while (c.moveToNext()) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("idCategorie",c.getLong(0));
            data.put("designationCategorie",c.getString(1));
            categories.add(data);
        }
        System.out.println("leaving");
        c.close();
        return categories;
    }

    /**
     * Detail map for an event: contact fields, horaire and a services list, without categories;
     * the contact keys are absent when the id has no evenements row.
     */
    public HashMap<String, Object> getEvenement(long idElement)
    {
        SQLiteDatabase db = getReadableDatabase();
        String req = "SELECT a.SITEWEB_ELEMENT,a.EMAIL_ELEMENT,a.FAX_ELEMENT,a.TELEPHONE_ELEMENT,"
                + "a.DESCRIPTION_ELEMENT,a.ADRESSE_ELEMENT,e.horaire "
                + "FROM elements a,evenements e where a.CODE_ELEMENT=e.CODE_ELEMENT and a.CODE_ELEMENT=?";
        Cursor c = db.rawQuery(req, new String[] { String.valueOf(idElement) });
        HashMap<String, Object> data = new HashMap<String, Object>();

        while (c.moveToNext()) {

            data.put("siteweb", c.getString(0));
            data.put("Email", c.getString(1));
            data.put("fax", c.getString(2));
            data.put("adresse", c.getString(5));
            data.put("description", c.getString(4));
            data.put("telephone", c.getString(3));
            data.put("horaire", c.getString(6));
        }
        req = "SELECT s.CODE_SERVICE,s.LIBELLE_SERVICE from services s,element_services es "
                + "where s.CODE_SERVICE=es.ID_SERVICE and es.CODE_ELE=? ";
        c = db.rawQuery(req, new String[] { String.valueOf(idElement) });
        List<HashMap<String, Object>> services = new ArrayList<HashMap<String, Object>>();
        while (c.moveToNext()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("idService", c.getLong(0));
            map.put("Libelle", c.getString(1));

            services.add(map);
        }
        data.put("services", services);

        c.close();
        return data;
    }

    /**
     * Lists every stored trip plan with idPlan, nomPlan, descriptionPlan and its start and end
     * dates.
     */
    public List<HashMap<String, Object>> getPlanDeVisite() {
        System.out.println("getting plan de visite");
        String req = "SELECT p.ID_PLAN_DE_VISITE,p.DATE_DEBUT_PLAN_VISITE,p.DATE_FIN_PLAN_VISITE,p.DESCRIPTION_PLAN_VISITE,p.NOM_PLAN_VISITE from plan_de_visite p";


        Cursor c = db.rawQuery(req, new String[] {});

        List<HashMap<String, Object>> plans = new ArrayList<HashMap<String, Object>>();
        System.out.println("size : "+c.getCount());
        while (c.moveToNext()) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("idPlan",c.getLong(0));
            data.put("descriptionPlan",c.getString(3));
            data.put("nomPlan",c.getString(4));
            System.out.println("***"+c.getString(1));
            SimpleDateFormat sdfServer = new SimpleDateFormat("dd/MM/yyyy");
            // Dates are passed on as the stored text, with no parsing or reformatting.
            data.put("dateDebut",  c.getString(1));
            data.put("dateFin",c.getString(2));

            plans.add(data);
        }
        System.out.println("leaving");
        c.close();
        return plans;

    }
    /**
     * Inserts a trip plan from the map keys nomPlan, dateDebut, dateFin and description, each of
     * which must be non-null, and returns the highest ID_PLAN_DE_VISITE found afterwards, or 0 if
     * the table is empty.
     */
    public long addPlanDeVisite(HashMap<String, Object> plan)
    {
        System.out.println("adding plans de visite");
        ContentValues content = new ContentValues();
        content.put("NOM_PLAN_VISITE",plan.get("nomPlan").toString());
        content.put("DATE_DEBUT_PLAN_VISITE",plan.get("dateDebut").toString());
        content.put("DATE_FIN_PLAN_VISITE",plan.get("dateFin").toString());
        content.put("DESCRIPTION_PLAN_VISITE",plan.get("description").toString());
        db.insert("plan_de_visite", null, content);

        // The id is read back by ordering on ID_PLAN_DE_VISITE descending and taking one row.
        String req = "SELECT p.ID_PLAN_DE_VISITE from plan_de_visite p order by p.ID_PLAN_DE_VISITE DESC limit 1";
        long lastId=0;
        Cursor c = db.rawQuery(req, null);
        if (c != null && c.moveToFirst()) {
            lastId = c.getLong(0);
        }
        return lastId;
    }
    /**
     * Deletes a trip plan and its element links, returning false only if either delete throws. A
     * delete that matches no rows returns 0 without throwing, so an unknown idPlan still gives
     * true.
     */
    public boolean deletePlanDeVisite(int idPlan)
    {
        boolean b=true;
        try {
            System.out.println("deleting");
            // plan_element rows are removed first so that no link row is left pointing at a plan
            // that no longer exists.
            db.delete("plan_element",
                    new String("id_plan_de_visite=?"),
                    new String[] { String.valueOf(idPlan) });
            db.delete("plan_de_visite",
                    new String("id_plan_de_visite=?"),
                    new String[] { String.valueOf(idPlan) });

        }
        catch (Exception e){
            b=false;
        }


        return b;
    }
    /**
     * True when at least one elements row has CODE_ELEMENT equal to id; the long is written into
     * the SQL as its decimal text.
     */
    public boolean isElementInDataBase(long id)
    {

        String req = "SELECT * FROM elements a where a.CODE_ELEMENT="+id;
        Cursor c = db.rawQuery(req, new String[]{});
        return c.getCount()>0;
    }
    /**
     * Links an element to a trip plan. insertOrThrow raises an exception instead of returning -1,
     * so a normal return means the row was written and the method never returns false.
     */
    public boolean addElementToTrip(long idTrip,long idElement) throws SQLiteException{
        System.out.println("adding élement to plans de visite");
        ContentValues content = new ContentValues();
        content.put("ID_PLAN_DE_VISITE",idTrip);
        content.put("CODE_ELEMENT",idElement);
        db.insertOrThrow("plan_element", null, content);
        return true;
    }
    /**
     * Writes one element from a map using the keys produced by the detail and list methods. Every
     * scalar key read below must be non-null, since toString is called on each before any row is
     * written. Optional lists "services", "categories" and "photos" add rows to element_services,
     * categorie_element and photos, and the elements row itself is inserted last.
     */
    public void insertIntoElement(HashMap<String, Object> element)
    {
        System.out.println("start fetching elements");
        ContentValues content = new ContentValues();

        // CODE_ELEMENT is taken from the map rather than generated, and the link rows below reuse
        // the same value.
        content.put("CODE_ELEMENT",element.get("idElement").toString());

        content.put("NOM_ELEMENT",element.get("nomElement").toString());
        content.put("ADRESSE_ELEMENT",element.get("adresse").toString());
        content.put("DESCRIPTION_ELEMENT",element.get("description").toString());
        content.put("EMAIL_ELEMENT",element.get("Email").toString());
        content.put("FAX_ELEMENT",element.get("fax").toString());
        content.put("LATITUDE",element.get("latitude").toString());
        content.put("LONGITUDE",element.get("longitude").toString());
        content.put("SITEWEB_ELEMENT",element.get("siteweb").toString());
        content.put("TELEPHONE_ELEMENT",element.get("telephone").toString());
        // PRIORITE is always written as 0.
        content.put("PRIORITE",0);
        content.put("NB_VOTE",element.get("nombreVote").toString());
        content.put("VOTE",element.get("vote").toString());
        try {
            // A missing "services" list makes size() throw NullPointerException, which is caught
            // and only logged; a missing idService inside an entry is caught the same way and
            // stops the loop, leaving earlier link rows in place.
            List<HashMap<String, Object>> services = (List<HashMap<String, Object>>)
                    element.get("services");
            for(int j=0;j<services.size();j++)
            {
                ContentValues joint = new ContentValues();
                joint.put("ID_SERVICE",services.get(j).get("idService").toString());
                joint.put("CODE_ELE",element.get("idElement").toString());
                db.insertOrThrow("element_services", null, joint);
            }
        }catch (NullPointerException e){
            System.out.println("no services !!!");
        }
        try {
            List<HashMap<String, Object>> categories = (List<HashMap<String, Object>>)
                    element.get("categories");
            for(int j=0;j<categories.size();j++)
            {
                ContentValues joint = new ContentValues();
                // Category entries must carry idCategorie, not only designation, because the link
                // stores the category id.
                joint.put("CODE_CAT",categories.get(j).get("idCategorie").toString());
                joint.put("CODE_ELE",element.get("idElement").toString());
                System.out.println("fff"+categories.get(j).get("idCategorie").toString()+  element.get("idElement").toString());
                db.insertOrThrow("categorie_element", null, joint);
            }
        }catch (NullPointerException e)
        {
            System.out.println("no categories !!");
            e.printStackTrace();
        }
        try {
            // Photo entries need idPhoto and url; getPhoto later reads the stored URL back.
            List<HashMap<String, Object>> photos = (List<HashMap<String, Object>>)
                    element.get("photos");
            for(int j=0;j<photos.size();j++)
            {
                ContentValues joint = new ContentValues();
                joint.put("ID_PHOTO",photos.get(j).get("idPhoto").toString());
                joint.put("URL",photos.get(j).get("url").toString());
                joint.put("CODE_ELEMENT",element.get("idElement").toString());
                db.insertOrThrow("photos", null, joint);
            }
        }
        catch (NullPointerException e)
        {
            System.out.println("no photos !");
        }
        // No transaction wraps these inserts, so link rows written above remain if this insert
        // throws.
        long count = db.insertOrThrow("elements", null, content);


        System.out.println("ligne ajouté a "+count);
        System.out.println("***elément inséré****");
    }
    /**
     * Writes the autres row; idElement, top, typeElement and horaire must be non-null, and
     * typeElement becomes TYPE_ENDROIT, the column getAutres2 and searchAutres filter on.
     */
    public void insertIntoAutre(HashMap<String, Object> autre)
    {
        System.out.println("start fetching autres");
        ContentValues content = new ContentValues();
        content.put("CODE_ELEMENT",autre.get("idElement").toString());
        content.put("top",autre.get("top").toString());
        content.put("TYPE_ENDROIT",autre.get("typeElement").toString());
        content.put("horaire",autre.get("horaire").toString());
        db.insertOrThrow("autres", null, content);

    }
    /**
     * Writes the hebergements row; the keys capacite, autreInfo, tarif, top and idElement must be
     * non-null.
     */
    public void insertIntoHebergement(HashMap<String, Object> hebergement)
    {
        System.out.println("start fetching hebergements");
        ContentValues content = new ContentValues();
        // For autreInfo "classe : 4", the form the read methods produce, the last character gives
        // class "4"; "" gives "0", which the read methods show as no class. Only one character is
        // kept.
        content.put("CAPACITE_HEBERGEMENT",hebergement.get("capacite").toString());
        // the class is the last character of "autreInfo", "0" when empty
        content.put("CLASSE_HEBERGEMENT",hebergement.get("autreInfo").toString().length()==0
                ?String.valueOf("0"):String.valueOf
                (hebergement.get("autreInfo").toString().charAt(hebergement.get("autreInfo").toString().length()-1)));
        content.put("TARIF_HEBERGEMENT",hebergement.get("tarif").toString());
        content.put("top",hebergement.get("top").toString());
        content.put("CODE_ELEMENT",hebergement.get("idElement").toString());
        // Uses insert, which returns -1 on failure instead of throwing like the other insertInto
        // methods.
        db.insert("hebergements", null, content);

    }
    /**
     * Writes the restaurants row; autreInfo becomes prix, the column the restaurant list methods
     * read back with getLong into autreInfo.
     */
    public void insertIntoRestaurant(HashMap<String, Object> restaurant) throws Exception {
        System.out.println("start fetching restaurants");
        ContentValues content = new ContentValues();
        content.put("prix",restaurant.get("autreInfo").toString());
        content.put("horaire",restaurant.get("horaire").toString());
        content.put("CODE_ELEMENT",restaurant.get("idElement").toString());
        content.put("top",restaurant.get("top").toString());
      long e=  db.insertOrThrow("restaurants", null, content);
        System.out.println("#### "+e);


    }
    public void insertIntoEvenement(HashMap<String, Object> evenement)
    {
        System.out.println("start fetching evenements");

        // autreInfo holds "start;end;" or "start;", the forms getElementsTrip produces. split
        // drops trailing empty strings, so "d1;d2;" gives [d1, d2] and "d1;" gives [d1], in which
        // case the end date is set to the start; an empty autreInfo gives [""] and both dates
        // become "".
        String[] date=evenement.get("autreInfo").toString().split(";");

        ContentValues content = new ContentValues();
        content.put("DATE_DEBUT_EVENEMENT",date[0]);
        if(date.length>1)
            content.put("DATE_FIN_EVENEMENT",date[1]);
        else
            content.put("DATE_FIN_EVENEMENT",date[0]);

        content.put("horaire",evenement.get("horaire").toString());
        content.put("CODE_ELEMENT",evenement.get("idElement").toString());
        db.insertOrThrow("evenements", null, content);
        System.out.println("****événement ajouté ****");
    }
    /**
     * Writes the recommandations row from dateRecommandation, top and idElement, all of which must
     * be non-null.
     */
    public void insertIntoRecommandation(HashMap<String, Object> recommandation)
    {
        System.out.println("start fetching recommandation");
        ContentValues content = new ContentValues();
        content.put("DATE_RECOMMANDATION",recommandation.get("dateRecommandation").toString());
        content.put("TOP",recommandation.get("top").toString());
        content.put("CODE_ELEMENT",recommandation.get("idElement").toString());
       long count= db.insertOrThrow("recommandations", null, content);
        System.out.println("ligne ajouté a "+count);
    }

    /**
     * Stores a new element with its kind row, matching typeElement without regard to case: hotel,
     * riad, camping and auberge go to hebergements, evenement to evenements, restaurant to
     * restaurants, recommandation to recommandations, and any other value to autres with that
     * value as TYPE_ENDROIT. The elements row is written before the kind row, so an exception in
     * the kind insert leaves it in place. A null typeElement throws before anything is written.
     */
    public void insertNewItemIndataBasa(HashMap<String, Object> intentData) throws Exception {

        String type=intentData.get("typeElement").toString();
        System.out.println(intentData.get("typeElement"));
        if(type.equalsIgnoreCase("hotel")
                || type.equalsIgnoreCase("riad")||type.equalsIgnoreCase("camping")
                ||type.equalsIgnoreCase("auberge"))
        {
            insertIntoElement(intentData);
            insertIntoHebergement(intentData);
            System.out.println("effectuée*******************");

        }
        else if(type.equalsIgnoreCase("evenement"))
        {
            insertIntoElement(intentData);
            insertIntoEvenement(intentData);
            System.out.println("effectuée*******************");
        }
        else if(type.equalsIgnoreCase("Restaurant"))
        {
            insertIntoElement(intentData);
            insertIntoRestaurant(intentData);
        }
        else if(type.equalsIgnoreCase("recommandation"))
        {
            insertIntoElement(intentData);
            insertIntoRecommandation(intentData);
        }
        else
        {
            insertIntoElement(intentData);
            insertIntoAutre(intentData);
        }

    }




    /**
     * Lists the elements linked to a trip plan. Each map has the shared keys plus photo, and
     * typeElement and autreInfo depend on which kind table holds the element, as found by
     * getTypeOfElement. Every linked element must belong to one of those five tables, since a null
     * type makes equalsIgnoreCase throw.
     */
    public ArrayList<HashMap<String, Object>> getElementsTrip(long idTrip)
    {
        String req = "SELECT a.CODE_ELEMENT,a.NOM_ELEMENT,a.DESCRIPTION_ELEMENT,a.VOTE,a.NB_VOTE,"
                + "a.LONGITUDE,a.LATITUDE "
                + "FROM elements a ,plan_element pe where "
                + "a.CODE_ELEMENT=pe.CODE_ELEMENT and pe.ID_PLAN_DE_VISITE=" +idTrip ;

        Cursor c = db
                .rawQuery(req, null);


        ArrayList<HashMap<String, Object>> elements = new ArrayList<HashMap<String, Object>>();
        System.out.println("count ###### "+c.getCount());
        while (c.moveToNext()) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("idElement", c.getLong(0));
            data.put("nomElement", c.getString(1));
            if (c.getString(2).length() > 110)

                data.put("descriptionElement", c.getString(2).substring(0, 110));
            else
                data.put("descriptionElement", c.getString(2));
            data.put("vote", Double.valueOf(c.getString(3)));
            data.put("nombreVote", c.getLong(4));
            data.put("latitude", Double.valueOf(c.getString(6).toString()));
            data.put("longitude", Double.valueOf(c.getString(5).toString()));
            // getPhoto runs twice, once for the test and once for the value; the key holds a photo
            // URL of the element, or "" when it has none.
            data.put("photo",getPhoto(c.getLong(0))!=null? getPhoto(c.getLong(0)) :"");
            String type=getTypeOfElement(c.getLong(0));
            System.out.println("***"+type);
            // Lodgings get typeElement "hebergement" and "classe : N" as autreInfo, unlike
            // getHebergements, which uses the category designation as the type.
            if(type.equalsIgnoreCase("hebergement"))
            {
                data.put("typeElement", type);
                long classe=getClasseHebergement(c.getLong(0));
                if(classe==0)
                    data.put("autreInfo","");
                else
                    data.put("autreInfo","classe : "+classe);

            }

            else if(type.equalsIgnoreCase("restaurant"))
            {
                // Restaurants get no autreInfo key in this method.
                data.put("typeElement", type);
            }
            else if(type.equalsIgnoreCase("autre"))
            {
                // Other places use their TYPE_ENDROIT as typeElement, matching what getAutres2 and
                // searchAutres return.
                data.put("typeElement",getTypeEndroit(c.getLong(0)));
            }
            else if(type.equalsIgnoreCase("evenement"))
            {
                data.put("typeElement", "evenement");
                // A non-null array is expected because getTypeOfElement has just found an
                // evenements row for this id.
                String[] date= getEvenementDate(c.getLong(0));
                System.out.println(date[0]);
                // Equal dates give "d;" and different ones "d1;d2;", the two forms
                // insertIntoEvenement splits back into start and end dates.
                if(date[0].equals(date[1]))
                  data.put("autreInfo", date[0]+";");
                else
                    data.put("autreInfo", date[0] +";"+date[1]+";");
            }
            else {
                // Recommendations reach this branch and keep typeElement "recommandation" with no
                // autreInfo.
                data.put("typeElement", type);}
            elements.add(data);
        }

        c.close();
        return elements;
    }

    /**
     * Finds which kind table holds the element by querying hebergements, autres, restaurants,
     * evenements and recommandations in that order and stopping at the first hit; returns null
     * when none holds the id. An element present in two tables gets the earlier one.
     */
    public String getTypeOfElement(long id)
    {
        String s = null;
        System.out.println("getting élement type of id : "+id);
        String[] tables = {"hebergements","autres",
                "restaurants","evenements","recommandations"};
        for (int i = 0; i < tables.length; i++)
        {
            System.out.println("recherche sur "+tables[i]);
            String req = "SELECT CODE_ELEMENT from "+tables[i]+" where CODE_ELEMENT="+id;
            Cursor c = db.rawQuery(req, null);
            System.out.println("number of rows "+c.getCount());
            if (c.getCount() > 0)
            {
                // the type is the table name without its trailing "s"
                System.out.println("voila le type "+tables[i].substring(0, tables[i].length() - 1));
                s = tables[i].substring(0, tables[i].length() - 1);
                break;
            }
            else
            {
                System.out.println("not fount in "+tables[i]);
            }
        }
        return s;
    }


    /**
     * Returns the lodging's CLASSE_HEBERGEMENT as a number, or 0 when no hebergements row exists,
     * which getElementsTrip shows as no class.
     */
    private long getClasseHebergement(long idElement)
    {
        String req = "SELECT h.CLASSE_HEBERGEMENT FROM hebergements h where h.CODE_ELEMENT="+idElement;
        Cursor c = db
                .rawQuery(req ,null);
        return c.moveToNext() ? c.getInt(0) : 0;
    }
    /**
     * Returns {start, end} from the event's first evenements row, or null when the id has none.
     */
    public String[] getEvenementDate(long idElement)
    {String[] tab=new String[2];
        String req = "SELECT e.DATE_DEBUT_EVENEMENT,e.DATE_FIN_EVENEMENT FROM evenements e where e.CODE_ELEMENT="+idElement;
        Cursor c = db
                .rawQuery(req ,null);
        System.out.println("count evenement"+c.getCount());
        if(c.moveToNext()) {
            tab[0] = c.getString(0);
            tab[1] = c.getString(1);

        }
        else tab=null;
        return tab;
    }

    private String getTypeOfHebergement(long idHebergement)
    {
        String req = "SELECT c.DESIGNATION_CATEGORIE FROM categories c, categorie_element ce where ce.CODE_ELE="
                +idHebergement+" and ce.CODE_CAT=c.ID_CATEGORIE";
        Cursor c = db
                .rawQuery(req ,null);
        return c.moveToNext() ? c.getString(0) : null;

    }

    /**
     * Returns the url of one photos row for the element, or null when it has none; no ORDER BY is
     * given, so with several photos SQLite decides which one comes first.
     */
    private String getPhoto(long idElement)
    {
        String req = "SELECT url FROM photos where CODE_ELEMENT="+idElement;
        Cursor c = db
                .rawQuery(req ,null);
        return c.moveToNext() ? c.getString(0) : null;
    }
    /**
     * Returns the element's TYPE_ENDROIT, or null when it has no autres row.
     */
    private String getTypeEndroit(long idElement)
    {
        String req = "SELECT TYPE_ENDROIT FROM autres where CODE_ELEMENT="+idElement;
        Cursor c = db
                .rawQuery(req ,null);
        return c.moveToNext() ? c.getString(0) : null;
    }

    /**
     * Adds the photos listed under the element's "photos" key. A missing list or key ends the loop
     * through the caught NullPointerException, and a failed insert ends it through the caught
     * SQLiteException; either way photos inserted earlier stay and nothing is thrown to the
     * caller.
     */
    public void addPhotoForElement(HashMap<String, Object> element)
    {
        try {
            System.out.println("adding photos");
            List<HashMap<String, Object>> photos = (List<HashMap<String, Object>>)
                    element.get("photos");
            for(int j=0;j<photos.size();j++)
            {
                ContentValues joint = new ContentValues();
                System.out.println("url :"+photos.get(j).get("url").toString());
                joint.put("ID_PHOTO",photos.get(j).get("idPhoto").toString());
                joint.put("URL",photos.get(j).get("url").toString());
                joint.put("CODE_ELEMENT",element.get("idElement").toString());
                db.insertOrThrow("photos", null, joint);
            }
        }
        catch(NullPointerException e)
        {
            System.out.println("no photos !");
        }
        catch (SQLiteException e)
        {
            System.out.println("sqliteException");
            e.printStackTrace();
        }

    }

    /**
     * Updates a trip plan's name, dates and description by idTrip, then deletes the plan_element
     * links for each id in idElements. Returns true when every statement ran and false on
     * SQLiteException, in which case the update may already be applied. Missing keys raise
     * NullPointerException, which is not caught here.
     */
    public boolean updateTripPlan(HashMap<String, Object> map)
    {
        try {
        ContentValues data = new ContentValues();
        data.put("NOM_PLAN_VISITE",map.get("nomPlan").toString());
        data.put("DATE_DEBUT_PLAN_VISITE",map.get("dateDebut").toString());
        data.put("DATE_FIN_PLAN_VISITE",map.get("dateFin").toString());
        data.put("DESCRIPTION_PLAN_VISITE",map.get("description").toString());

            // update returns the number of rows changed; an unknown idTrip gives 0 and the method
            // still goes on to return true.
            int row=db.update("plan_de_visite",data,"ID_PLAN_DE_VISITE=?" ,
                    new String[]{map.get("idTrip").toString()});

            System.out.println("row affected : "+row);
            // "idElements" holds the elements to remove from the trip
            for (Long i : (List<Long>)map.get("idElements") ){
                System.out.println("deleting "+ i);
                // Each delete matches plan and element together, so links from the same element to
                // other plans stay.
                db.delete("plan_element", new String("id_plan_de_visite=? and CODE_ELEMENT=?"),
                        new String[]{map.get("idTrip").toString(), String.valueOf(i)});
            }

        return true;
    } catch (SQLiteException e) {
        e.printStackTrace();
    }
    return false;
    }

    /**
     * Closes the handle held in db, the one opened in the constructor.
     */
    @Override
    public void close()
    {
        db.close();
    }
}
