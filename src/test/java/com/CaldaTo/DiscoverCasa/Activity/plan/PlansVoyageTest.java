/*
 * Covers trip plans stored in the app's database: listing, creating, validating dates, adding a
 * place from its detail, opening, deleting and editing. Screens are chained by taking the intent
 * each one starts and building the next activity from it, and results are handed back by retour,
 * because Robolectric does not deliver them by itself. The database is seeded and read through the
 * app's own DataBaseQueries (nouveauPlan, plans, elementsDuPlan), so assertions check what is
 * stored and not only what is shown. Lists, details and dialogs load asynchronously, so the
 * helpers wait with waitUntil before acting on them.
 */
package com.CaldaTo.DiscoverCasa.Activity.plan;

import static com.CaldaTo.DiscoverCasa.TestSupport.clickAndGetStarted;
import static com.CaldaTo.DiscoverCasa.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;
import com.CaldaTo.DiscoverCasa.Activity.FicheElement;
import com.CaldaTo.DiscoverCasa.Activity.ListeHebergement;
import com.CaldaTo.DiscoverCasa.Activity.MainActivity;
import com.CaldaTo.DiscoverCasa.Storage.DataBaseQueries;

/** Trip plans, kept in the packaged database: list, create, add a place, open, delete, change. */
@RunWith(RobolectricTestRunner.class)
public class PlansVoyageTest {

	@Test
	public void homePlanButtonListsPlansWithDatesOrTheEmptyState() throws Exception {
		// With no plan stored, the list shows its empty view.
		assertEquals(View.VISIBLE, ouvrirPlans().findViewById(android.R.id.empty).getVisibility());

		// Seeded straight into the database; the rows then appear in the order they were added.
		nouveauPlan("Week-end à Casa", "01/05/2027", "03/05/2027");
		nouveauPlan("Affaires", "10/06/2027", "12/06/2027");
		FichePlanVoyage plans = ouvrirPlans();
		ListView liste = (ListView) plans.findViewById(R.id.list_plan_voyage);
		assertEquals(2, liste.getAdapter().getCount());
		assertEquals(View.GONE, plans.findViewById(android.R.id.empty).getVisibility());
		// A row shows the name, then "Du <start> au <end>".
		assertEquals("Week-end à Casa|Du 01/05/2027 au 03/05/2027", ligne(liste, 0, R.id.titre_plan, R.id.date_plan));
		assertEquals("Affaires|Du 10/06/2027 au 12/06/2027", ligne(liste, 1, R.id.titre_plan, R.id.date_plan));
	}

	@Test
	public void createPlanStoresItAndShowsItOnTheList() throws Exception {
		FichePlanVoyage plans = ouvrirPlans();
		// rightPosition is the "+" button on the plans screen.
		Intent ajout = clickAndGetStarted(plans, R.id.rightPosition);
		FicheAjouterPlanVoyage fiche = Robolectric.buildActivity(FicheAjouterPlanVoyage.class, ajout).setup().get();
		((EditText) fiche.findViewById(R.id.txt_nom_trajet)).setText("Médina et corniche");
		((EditText) fiche.findViewById(R.id.txt_description_trip)).setText("Trois jours en famille");
		// Months count from 0, so 3 is April and the row shows 14/04/2027.
		choisirDate(fiche, R.id.txt_date_debut, 2027, 3, 14);
		choisirDate(fiche, R.id.txt_date_fin, 2027, 3, 16);
		fiche.findViewById(R.id.layout_enregistrer).performClick();
		Dialog d = dialogue();
		assertEquals("Confirmation : Votre plan de voyage a été créé.", texte(d));
		// OK on the confirmation finishes the creation form.
		d.findViewById(R.id.btn_ok).performClick();
		assertTrue(fiche.isFinishing());

		// Hands the form's result to the list, which makes it reload.
		shadowOf(plans).receiveResult(ajout, shadowOf(fiche).getResultCode(), shadowOf(fiche).getResultIntent());
		ListView liste = (ListView) plans.findViewById(R.id.list_plan_voyage);
		// Waits until the reload has drawn exactly one row.
		waitUntil(() -> liste.getAdapter() != null && liste.getChildCount() == 1);
		assertEquals("Médina et corniche|Du 14/04/2027 au 16/04/2027", ligne(liste, 0, R.id.titre_plan, R.id.date_plan));
		// The description is not on the row, so it is checked in the database.
		assertEquals("Trois jours en famille", plans().get(0).get("descriptionPlan"));
	}

	@Test
	public void emptyNameAndDatesInTheWrongOrderGetTheCodesMessages() throws Exception {
		FicheAjouterPlanVoyage fiche = Robolectric.buildActivity(FicheAjouterPlanVoyage.class,
				clickAndGetStarted(ouvrirPlans(), R.id.rightPosition)).setup().get();
		// With no name, saving shows a platform alert dialog, not the app's own dialog.
		fiche.findViewById(R.id.layout_enregistrer).performClick();
		assertEquals("Veuillez donner un nom au plan de voyage.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((EditText) fiche.findViewById(R.id.txt_nom_trajet)).setText("À l'envers");
		choisirDate(fiche, R.id.txt_date_debut, 2027, 3, 16);
		choisirDate(fiche, R.id.txt_date_fin, 2027, 3, 14);
		fiche.findViewById(R.id.layout_enregistrer).performClick();
		// Dates in the wrong order give a toast instead of a dialog, and nothing is stored.
		assertEquals("Avertissement : La date de fin doit suivre la date de début.", ShadowToast.getTextOfLatestToast());
		assertTrue(plans().isEmpty());

		// The edit screen checks the same order.
		long id = nouveauPlan("Affaires", "10/06/2027", "12/06/2027");
		FicheModifierPlanVoyage modif = modifier(ouvrirPlan(ouvrirPlans(), 0));
		// Month 5 is June, so the end becomes 01/06/2027, before the start of 10/06/2027.
		choisirDate(modif, R.id.txt_date_fin, 2027, 5, 1);
		modif.findViewById(R.id.layoutbar_enregistrer).performClick();
		// The edit screen's message starts with "Attention", while the creation screen's starts
		// with "Avertissement".
		assertEquals("Attention : La date de fin doit suivre la date de début.", ShadowToast.getTextOfLatestToast());
		// The refused change leaves the stored end date and the plan id untouched.
		assertEquals("12/06/2027", plans().get(0).get("dateFin"));
		assertEquals(id, plans().get(0).get("idPlan"));
	}

	@Test
	public void placeDetailAddsThePlaceToAPlanOnceThenSaysItIsAlreadyThere() throws Exception {
		long id = nouveauPlan("Week-end à Casa", "01/05/2027", "03/05/2027");
		FicheElement hotel = ficheDuPremierHotel();
		// From a place's detail, the plan button opens the plan list in add mode; tapping row 0
		// adds the place to that plan.
		FichePlanVoyage plans = chargerPlans(clickAndGetStarted(hotel, R.id.layoutbar_voyage));
		((ListView) plans.findViewById(R.id.list_plan_voyage)).performItemClick(null, 0, 0);
		Dialog d = dialogue();
		assertEquals("Confirmation : L'élément a été ajouté au plan de voyage.", texte(d));
		// The place is stored before the dialog is dismissed.
		assertEquals("Hôtel Majestic Anfa", elementsDuPlan(id).get(0).get("nomElement"));
		d.findViewById(R.id.btn_ok).performClick();
		// OK on the confirmation then opens that plan.
		assertEquals(FicheElementPlansVoyage.class.getName(), shadowOf(plans).getNextStartedActivity().getComponent().getClassName());

		plans = chargerPlans(clickAndGetStarted(hotel, R.id.layoutbar_voyage));
		((ListView) plans.findViewById(R.id.list_plan_voyage)).performItemClick(null, 0, 0);
		// Adding the same place to the same plan again is refused, and the plan still holds one
		// place.
		assertEquals("Échec : Cet élément est déjà dans ce plan de voyage.", texte(dialogue()));
		assertEquals(1, elementsDuPlan(id).size());
	}

	@Test
	public void newPlanMadeWhileAddingAPlaceHoldsThePlaceAndAfterAlreadyThereIsMadeEmpty() throws Exception {
		FicheElement hotel = ficheDuPremierHotel();
		FichePlanVoyage plans = chargerPlans(clickAndGetStarted(hotel, R.id.layoutbar_voyage));
		// A plan created from the add-mode list receives the pending place.
		Dialog cree = creerPlan(plans, "Affaires");
		assertEquals("Confirmation : Votre plan de voyage a été créé.", texte(cree));
		cree.findViewById(R.id.btn_ok).performClick();
		// It is the only plan, so it is at index 0.
		long id = (Long) plans().get(0).get("idPlan");
		assertEquals("Hôtel Majestic Anfa", elementsDuPlan(id).get(0).get("nomElement"));

		// The tap on a plan uses the place up, even when it is already there.
		plans = chargerPlans(clickAndGetStarted(hotel, R.id.layoutbar_voyage));
		((ListView) plans.findViewById(R.id.list_plan_voyage)).performItemClick(null, 0, 0);
		// Dismisses the "already there" dialog.
		dialogue().findViewById(R.id.btn_ok).performClick();
		// The second new plan stays empty, because the earlier tap used up the pending place.
		assertEquals("Confirmation : Votre plan de voyage a été créé.", texte(creerPlan(plans, "Autre plan")));
		assertEquals("Autre plan", plans().get(1).get("nomPlan"));
		assertTrue(elementsDuPlan((Long) plans().get(1).get("idPlan")).isEmpty());
	}

	@Test
	public void aPlaceMissingFromTheLocalDatabaseIsStoredWithWhatTheDetailCarries() throws Exception {
		long id = nouveauPlan("Week-end à Casa", "01/05/2027", "03/05/2027");
		FicheElement hotel = ficheDuPremierHotel();
		// A place the packaged database lacks (the server's catalogue is newer than the app's).
		SQLiteDatabase base = SQLiteDatabase.openDatabase(hotel.getDatabasePath("discover").getPath(), null, 0);
		// Removes place 1 from every table, so adding it must rely on what the detail screen
		// carries.
		for (String table : new String[] { "elements", "hebergements", "photos" })
			base.delete(table, "CODE_ELEMENT = 1", null);
		base.delete("categorie_element", "CODE_ELE = 1", null);
		base.delete("element_services", "CODE_ELE = 1", null);

		FichePlanVoyage plans = chargerPlans(clickAndGetStarted(hotel, R.id.layoutbar_voyage));
		((ListView) plans.findViewById(R.id.list_plan_voyage)).performItemClick(null, 0, 0);
		assertEquals("Confirmation : L'élément a été ajouté au plan de voyage.", texte(dialogue()));
		HashMap<String, Object> place = elementsDuPlan(id).get(0);
		// Name, type and photo stored with the plan come from the detail screen.
		assertEquals("Hôtel Majestic Anfa|hebergement|hotel_1.jpg",
				place.get("nomElement") + "|" + place.get("typeElement") + "|" + place.get("photo"));
		// After the add, the deleted rows are back; compter reads the first column of the first
		// row, so this query gives the stored class and the three below give row counts.
		assertEquals(5L, compter(base, "SELECT CLASSE_HEBERGEMENT FROM hebergements WHERE CODE_ELEMENT = 1"));
		assertEquals(2L, compter(base, "SELECT count(*) FROM photos WHERE CODE_ELEMENT = 1"));
		assertEquals(1L, compter(base, "SELECT count(*) FROM categorie_element WHERE CODE_ELE = 1"));
		assertEquals(8L, compter(base, "SELECT count(*) FROM element_services WHERE CODE_ELE = 1"));
		base.close();
	}

	@Test
	public void planShowsItsPlacesOpensEachOnesDetailOnlineAndOfflineAndGoesHome() throws Exception {
		long id = nouveauPlan("Week-end à Casa", "01/05/2027", "03/05/2027");
		// Place codes of several kinds; 1 is the lodging whose row is checked below.
		long[] places = { 1, 101, 301, 201, 251 };
		DataBaseQueries db = new DataBaseQueries(RuntimeEnvironment.getApplication());
		for (long place : places)
			db.addElementToTrip(id, place);
		FicheElementPlansVoyage plan = ouvrirPlan(ouvrirPlans(), 0);
		assertEquals("Week-end à Casa|Du 01/05/2027 au 03/05/2027", texte(plan, R.id.titre_plan, R.id.date_plan));
		ListView liste = (ListView) plan.findViewById(R.id.list_element_plan_voyage);
		assertEquals(places.length, liste.getCount());
		// A row shows the type label, then the name.
		assertEquals("Hebergement|Hôtel Majestic Anfa", ligne(liste, 0, R.id.txt_type_element, R.id.txt_nom_element_paln));

		// Every place is opened twice, online and then offline, by switching the "offline"
		// preference the settings screen writes.
		for (boolean horsLigne : new boolean[] { false, true }) {
			RuntimeEnvironment.getApplication().getSharedPreferences("LocalPref", 0).edit().putBoolean("offline", horsLigne)
					.commit();
			for (int i = 0; i < places.length; i++) {
				// Row i opens the detail of the place stored at position i.
				liste.performItemClick(null, i, i);
				FicheElement fiche = Robolectric.buildActivity(FicheElement.class, shadowOf(plan).getNextStartedActivity())
						.setup().get();
				TextView description = (TextView) fiche.findViewById(R.id.description_element);
				// The detail fills its description asynchronously.
				waitUntil(() -> description.getText().length() > 0);
				// The expected text is the stored description at the same position; startsWith
				// allows the shown text to carry more after it.
				String attendu = db.getElementsTrip(id).get(i).get("descriptionElement").toString();
				assertTrue((horsLigne ? "hors ligne : " : "en ligne : ") + attendu,
						description.getText().toString().startsWith(attendu));
			}
		}
		db.close();
		// On the plan screen, rightPosition goes home and finishes the plan screen.
		Intent accueil = clickAndGetStarted(plan, R.id.rightPosition);
		assertEquals(MainActivity.class.getName(), accueil.getComponent().getClassName());
		assertTrue(plan.isFinishing());
	}

	@Test
	public void deletePlanAfterConfirmationLeavesTheEmptyList() throws Exception {
		long id = nouveauPlan("Week-end à Casa", "01/05/2027", "03/05/2027");
		// One place is added so the check below shows that deleting the plan also removes its
		// places.
		new DataBaseQueries(RuntimeEnvironment.getApplication()).addElementToTrip(id, 1);
		FichePlanVoyage plans = ouvrirPlans();
		FicheElementPlansVoyage plan = ouvrirPlan(plans, 0);
		plan.findViewById(R.id.layoutbar_supprimer).performClick();
		Dialog confirmation = dialogue();
		assertEquals("Attention : Voulez-vous vraiment supprimer ce plan de voyage ?", texte(confirmation));
		// Cancel keeps the plan.
		confirmation.findViewById(R.id.btn_annuler).performClick();
		assertEquals(1, plans().size());

		plan.findViewById(R.id.layoutbar_supprimer).performClick();
		// Confirming deletes the plan, and a second dialog reports it.
		dialogue().findViewById(R.id.btn_ok).performClick();
		Dialog fait = dialogue();
		assertEquals("Confirmation : Le plan de voyage a été supprimé.", texte(fait));
		fait.findViewById(R.id.btn_ok).performClick();
		assertTrue(plan.isFinishing());
		assertTrue(plans().isEmpty());
		assertTrue(elementsDuPlan(id).isEmpty());

		retour(plans, plan);
		// The list reloads after the result and shows its empty view.
		waitUntil(() -> plans.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) plans.findViewById(R.id.list_plan_voyage)).getCount());
	}

	@Test
	public void changePlanStoresAndShowsTheNewNameDatesAndPlacesAndCancelKeepsIt() throws Exception {
		long id = nouveauPlan("Week-end à Casa", "01/05/2027", "03/05/2027");
		DataBaseQueries db = new DataBaseQueries(RuntimeEnvironment.getApplication());
		db.addElementToTrip(id, 1);
		db.addElementToTrip(id, 101);
		FichePlanVoyage plans = ouvrirPlans();
		FicheElementPlansVoyage plan = ouvrirPlan(plans, 0);

		FicheModifierPlanVoyage modif = modifier(plan);
		((EditText) modif.findViewById(R.id.txt_nom_trip_modif)).setText("Sans changement");
		modif.findViewById(R.id.layoutbar_annuler).performClick();
		assertTrue(modif.isFinishing());
		// Handing back the cancel result leaves the plan screen open, unlike after a save.
		retour(plan, modif);
		assertFalse(plan.isFinishing());
		assertEquals("Week-end à Casa", plans().get(0).get("nomPlan"));

		modif = modifier(plan);
		// The edit form opens filled with the stored name and start date.
		assertEquals("Week-end à Casa|01/05/2027", texte(modif, R.id.txt_nom_trip_modif, R.id.txt_date_debut));
		((EditText) modif.findViewById(R.id.txt_nom_trip_modif)).setText("Long week-end");
		// Month 4 is May, so the end becomes 05/05/2027.
		choisirDate(modif, R.id.txt_date_fin, 2027, 4, 5);
		ListView lieux = (ListView) modif.findViewById(R.id.list_element_plan_voyage);
		// The place rows are drawn asynchronously; the delete icon can only be tapped once they
		// exist.
		waitUntil(() -> lieux.getChildCount() > 0);
		// Removes the first place (code 1), leaving the place with code 101 as the only one.
		lieux.getChildAt(0).findViewById(R.id.image_supprimer_element_plan).performClick();
		modif.findViewById(R.id.layoutbar_enregistrer).performClick();
		Dialog d = dialogue();
		assertEquals("Confirmation : Le plan de voyage a été modifié.", texte(d));
		d.findViewById(R.id.btn_ok).performClick();
		assertTrue(modif.isFinishing());
		assertEquals("Long week-end|05/05/2027", plans().get(0).get("nomPlan") + "|" + plans().get(0).get("dateFin"));
		assertEquals("Dar Zellige", db.getElementsTrip(id).get(0).get("nomElement"));
		assertEquals(1, db.getElementsTrip(id).size());

		retour(plan, modif);
		// After a save, the result makes the plan screen finish so the list is reopened with the
		// new data.
		assertTrue(plan.isFinishing());
		retour(plans, plan);
		ListView liste = (ListView) plans.findViewById(R.id.list_plan_voyage);
		// ligne returns null while the row is not drawn, which keeps waitUntil waiting.
		waitUntil(() -> "Long week-end|Du 01/05/2027 au 05/05/2027".equals(ligne(liste, 0, R.id.titre_plan, R.id.date_plan)));
		db.close();
	}

	/* *************************** Steps *************************** */

	/** The plans screen as the home "plan" button opens it, once its plans are loaded. */
	private static FichePlanVoyage ouvrirPlans() throws Exception {
		// A fresh home screen on each call.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		return chargerPlans(clickAndGetStarted(home, R.id.plan));
	}

	private static FichePlanVoyage chargerPlans(Intent intent) throws Exception {
		FichePlanVoyage plans = Robolectric.buildActivity(FichePlanVoyage.class, intent).setup().get();
		ListView liste = (ListView) plans.findViewById(R.id.list_plan_voyage);
		// Loading is done once the list has either its empty view or a drawn row.
		waitUntil(() -> liste.getEmptyView() != null || liste.getChildCount() > 0);
		return plans;
	}

	/** A plan as a tap on its row opens it, once its places are loaded. */
	private static FicheElementPlansVoyage ouvrirPlan(FichePlanVoyage plans, int position) throws Exception {
		((ListView) plans.findViewById(R.id.list_plan_voyage)).performItemClick(null, position, position);
		// Built from the intent the tapped row started.
		FicheElementPlansVoyage plan = Robolectric.buildActivity(FicheElementPlansVoyage.class,
				shadowOf(plans).getNextStartedActivity()).setup().get();
		ListView liste = (ListView) plan.findViewById(R.id.list_element_plan_voyage);
		// Done when the adapter is empty or has drawn at least one row.
		waitUntil(() -> liste.getAdapter() != null && (liste.getAdapter().isEmpty() || liste.getChildCount() > 0));
		return plan;
	}

	/** Names a new plan on the screen that "+" opens, saves it and returns the result dialog. */
	private static Dialog creerPlan(FichePlanVoyage plans, String nom) throws Exception {
		FicheAjouterPlanVoyage fiche = Robolectric.buildActivity(FicheAjouterPlanVoyage.class,
				clickAndGetStarted(plans, R.id.rightPosition)).setup().get();
		((EditText) fiche.findViewById(R.id.txt_nom_trajet)).setText(nom);
		fiche.findViewById(R.id.layout_enregistrer).performClick();
		// Returns whichever app dialog the save shows, confirmation or failure.
		return dialogue();
	}

	private static FicheModifierPlanVoyage modifier(FicheElementPlansVoyage plan) {
		// Opens the edit screen through the plan screen's modify button.
		return Robolectric.buildActivity(FicheModifierPlanVoyage.class, clickAndGetStarted(plan, R.id.layoutbar_modifier))
				.setup().get();
	}

	/** The detail of the first lodging, opened from the home tile's list as a user does. */
	private static FicheElement ficheDuPremierHotel() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListeHebergement liste = Robolectric.buildActivity(ListeHebergement.class,
				clickAndGetStarted(home, R.id.icon_image11)).setup().get();
		ListView lignes = (ListView) liste.findViewById(R.id.list_view);
		// Waits for the lodging rows to be drawn before tapping the first.
		waitUntil(() -> lignes.getChildCount() > 0);
		lignes.performItemClick(lignes.getChildAt(0), 0, 0);
		FicheElement fiche = Robolectric.buildActivity(FicheElement.class, shadowOf(liste).getNextStartedActivity())
				.setup().get();
		TextView description = (TextView) fiche.findViewById(R.id.description_element);
		// A filled description means the detail has finished loading.
		waitUntil(() -> description.getText().length() > 0);
		return fiche;
	}

	/** Picks a date (month from 0) in the date picker that a touch on the field opens. */
	private static void choisirDate(Activity ecran, int champ, int annee, int mois, int jour) {
		// The picker opens on a touch, not a click, so only an ACTION_DOWN event is sent.
		long t = SystemClock.uptimeMillis();
		ecran.findViewById(champ).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(annee, mois, jour);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the positive button, so the field shows the date on return.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the finished screen's result back to the screen that started it. */
	private static void retour(Activity appelant, Activity fini) {
		// Robolectric finds the request code by matching this intent with the one started for a
		// result, so a new intent naming the finished screen's class stands for it.
		shadowOf(appelant).receiveResult(new Intent(appelant, fini.getClass()), shadowOf(fini).getResultCode(),
				shadowOf(fini).getResultIntent());
	}

	/** The app's message dialog (alert_dialog) that is showing, once there is one. */
	private static Dialog dialogue() throws Exception {
		// A one-element array lets the lambda keep the dialog it finds.
		final Dialog[] d = new Dialog[1];
		waitUntil(() -> {
			List<Dialog> l = ShadowDialog.getShownDialogs();
			// Searches newest first and skips dialogs that are hidden or lack txt_message_dialog,
			// such as date pickers and platform alerts.
			for (int i = l.size() - 1; i >= 0 && d[0] == null; i--)
				if (l.get(i).isShowing() && l.get(i).findViewById(R.id.txt_message_dialog) != null)
					d[0] = l.get(i);
			return d[0] != null;
		});
		return d[0];
	}

	private static String texte(Dialog d) {
		// Joins title and message as "<title> : <message>", the form the tests compare against.
		return ((TextView) d.findViewById(R.id.txt_titre_dialog)).getText() + " : "
				+ ((TextView) d.findViewById(R.id.txt_message_dialog)).getText();
	}

	private static String texte(Activity ecran, int premier, int second) {
		return ((TextView) ecran.findViewById(premier)).getText() + "|" + ((TextView) ecran.findViewById(second)).getText();
	}

	private static String ligne(ListView liste, int position, int premier, int second) {
		// Only drawn rows are children; a row not yet drawn gives null instead of an exception.
		View v = liste.getChildAt(position);
		return v == null ? null
				: ((TextView) v.findViewById(premier)).getText() + "|" + ((TextView) v.findViewById(second)).getText();
	}

	/* *************************** The database, through the app's own queries *************************** */

	private static long nouveauPlan(String nom, String debut, String fin) {
		HashMap<String, Object> plan = new HashMap<String, Object>();
		plan.put("nomPlan", nom);
		// An empty description; the test plans need no text there.
		plan.put("description", "");
		plan.put("dateDebut", debut);
		plan.put("dateFin", fin);
		DataBaseQueries db = new DataBaseQueries(RuntimeEnvironment.getApplication());
		// addPlanDeVisite returns the new plan's id, which the tests use to read its places.
		long id = db.addPlanDeVisite(plan);
		// Each helper opens and closes its own DataBaseQueries, so none is kept open while the
		// screens run.
		db.close();
		return id;
	}

	private static List<HashMap<String, Object>> plans() {
		DataBaseQueries db = new DataBaseQueries(RuntimeEnvironment.getApplication());
		List<HashMap<String, Object>> plans = db.getPlanDeVisite();
		db.close();
		return plans;
	}

	private static ArrayList<HashMap<String, Object>> elementsDuPlan(long id) {
		DataBaseQueries db = new DataBaseQueries(RuntimeEnvironment.getApplication());
		ArrayList<HashMap<String, Object>> elements = db.getElementsTrip(id);
		db.close();
		return elements;
	}

	private static long compter(SQLiteDatabase base, String requete) {
		Cursor c = base.rawQuery(requete, null);
		// Reads only the first row, which the queries passed here always produce.
		c.moveToFirst();
		long n = c.getLong(0);
		c.close();
		return n;
	}
}
