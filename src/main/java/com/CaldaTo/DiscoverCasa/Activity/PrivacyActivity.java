/*
 * Builds a static help and legal screen: an expandable list whose group titles come from string
 * resources and whose child rows are hard-coded string maps, plus a footer with the current year
 * and a custom action bar with home and back buttons. onCreate measures the screen, sets up the
 * list's indicator area, then calls initData, initList_info and initList_more in that order before
 * building the adapter. The two fill methods look up group titles by position in listDataHeader
 * and store rows in listDataChild, and both collections are created by initData. The header list
 * and the title-to-rows map are shared by these methods and handed to the adapter, and onDestroy
 * empties both.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Adapter.ExpandableListAdapter;
import com.CaldaTo.DiscoverCasa.R;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Silences lint's warning about inflating a layout with a null parent, which onCreateOptionsMenu
 * does when it builds the action bar's custom view.
 */
@SuppressLint("InflateParams")
public class PrivacyActivity extends SherlockActivity {

	/**
	 * Filled from the default display in onCreate and read only there, to get the screen width.
	 */
	private DisplayMetrics metrics;

	/**
	 * Screen width in physical pixels, set once in onCreate; the indicator bounds below are
	 * measured back from this right edge.
	 */
	private int width;

	/**
	 * The list this screen shows; its groups and children come from the adapter built in onCreate.
	 */
	private ExpandableListView expndlist_info;
	/**
	 * Built once in onCreate from the header list and child map below; the same collections are
	 * passed in, not rebuilt.
	 */
	private ExpandableListAdapter adapter;
	/**
	 * Group titles in display order. A title's position here is the index the fill methods use to
	 * attach rows, so entries 0 to 7 must keep the order initData adds them in, or rows land under
	 * the wrong title.
	 */
	private List<String> listDataHeader;
	/**
	 * Keyed by the group title string, not by position; each value is the ordered list of that
	 * group's child rows, and each row is a map with "type", "head" and "text" keys. If two title
	 * resources resolved to the same text, the later put would replace the earlier group's rows
	 * and one title would show the other's content.
	 */
	private HashMap<String, List<HashMap<String, String>>> listDataChild;

	/**
	 * Covers setIndicatorBoundsRelative, which exists only from API 18; the SDK check below calls
	 * it only on that level or later.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any findViewById call, since the list and footer views live in this
		// layout; a lookup made before it would return null.
		this.setContentView(R.layout.privacy);

		// Screen metrics
		this.metrics = new DisplayMetrics();
		// Writes the current display size into metrics; only widthPixels is used afterwards.
		this.getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
		this.width = this.metrics.widthPixels;

		// Initial ExpandableListView View
		this.expndlist_info = (ExpandableListView) findViewById(R.id.expendlist_1);
		// Below API 18 absolute left/right pixel bounds are used; from API 18 the start/end form
		// is used, which mirrors in right-to-left layouts. Example: width 1080 px and density 2.0
		// give GetDipsFromPixel(50) = 100 and GetDipsFromPixel(20) = 40, so the indicator spans x
		// = 980 to 1040, between 100 and 40 pixels from the right edge.
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
			expndlist_info.setIndicatorBounds(width - GetDipsFromPixel(50),
					width - GetDipsFromPixel(20));
		else
			expndlist_info.setIndicatorBoundsRelative(width
					- GetDipsFromPixel(50), width - GetDipsFromPixel(20));

		// Passing null removes the built-in group indicator drawable, so no default
		// expand/collapse arrow is drawn in the bounds set above.
		expndlist_info.setGroupIndicator(null);
		// Initial Data and Set adapter to ExpandableList View
		this.initData();
		this.initList_info();
		this.initList_more();
		// Receives the application context rather than the activity, together with the header list
		// and child map just filled; the list shows nothing until setAdapter below.
		adapter = new ExpandableListAdapter(getApplicationContext(),
				listDataHeader, listDataChild);
		this.expndlist_info.setAdapter(adapter);

		// Read once when the screen is created, so the footer shows the year at that moment and
		// does not change while the activity stays open.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// The copyrid view must exist in the privacy layout; if it were missing, footer would be
		// null and setText would throw.
		TextView footer = (TextView) findViewById(R.id.copyrid);
		footer.setText("Copyright " + "\u00a9 " + year
				+ " AcmeApp. All rights reserved");
	}

	/* ACTION BAR METHODES ********************************************************************** */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The bar is configured here, when the options menu is first created, not in onCreate;
		// hiding the title and home icon and enabling the custom view lets the inflated layout
		// fill the bar.
		final ActionBar bar = getSupportActionBar();
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		// Inflated with no parent, the case the class-level lint suppression covers; setCustomView
		// then attaches it to the action bar.
		View v = getLayoutInflater().inflate(R.layout.custom_menu, null);
		bar.setCustomView(v);

		// Title Setting
		TextView title = (TextView) this.findViewById(R.id.middlePosition);
		// Centre slot of the custom bar shows the localized screen title from resources.
		title.setText(this.getResources().getString(R.string.privacy));

		// Get the right button Reference
		ImageButton home = (ImageButton) this.findViewById(R.id.rightPosition);
		// The right-hand slot of the custom bar is reused as a home button by giving it the home
		// drawable.
		home.setBackgroundResource(R.drawable.ic_home_button);

		// HOME BUTTON ACTIVATION
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With FLAG_ACTIVITY_CLEAR_TOP, if a MainActivity instance already exists in this
				// task, every activity above it, this one included, is removed and that instance
				// comes to the front; if none exists, a new one is started.
				Intent intent = new Intent(PrivacyActivity.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// Ends this screen in both cases, including when no earlier MainActivity was found
				// and CLEAR_TOP removed nothing.
				finish();
			}
		});

		// Get the left button Reference
		final ImageButton back = (ImageButton) this
				.findViewById(R.id.leftPosition);

		// BACK BUTTON ACTIVATION
		back.setBackgroundResource(R.drawable.ic_back_button);
		// Back only finishes this activity, returning to whatever screen started it; the task
		// below is left as it is.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Returning true lets the menu be shown; no menu items are added, so the bar's content is
		// only the custom view.
		return true;
	}

	// Preparing the list data
	public void initData() {
		// Fresh collections on every call, so calling initData again discards any groups and rows
		// built earlier.
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<HashMap<String, String>>>();
		
		// Adding header data
		listDataHeader.add(getResources().getString(R.string.pr_info));
		listDataHeader.add(getResources().getString(R.string.pr_info_about));
		listDataHeader.add(getResources().getString(R.string.pr_info_contact));
		listDataHeader.add(getResources().getString(R.string.pr_info_follow));
		listDataHeader.add(getResources().getString(R.string.pr_more));
		listDataHeader.add(getResources().getString(R.string.pr_more_faq));
		listDataHeader.add(getResources().getString(R.string.pr_more_term));
		listDataHeader.add(getResources().getString(R.string.pr_more_privacy));
	}

	// Initial List informations
	public void initList_info() {

		// Group 0 gets one row of type "vide" with empty head and text, so the group still has one
		// child entry while holding no content; group 4 is set up the same way.
		List<HashMap<String, String>> values = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> obj = new HashMap<String, String>();
		obj.put("type", "vide");
		obj.put("head", "");
		obj.put("text", "");
		values.add(obj);
		// Stored under the title text at position 0, not under the number 0.
		listDataChild.put(listDataHeader.get(0), values);

		// A fresh list and map are made for each group; reusing the previous ones would make two
		// groups share and grow the same row list.
		values = new ArrayList<HashMap<String, String>>();
		obj = new HashMap<String, String>();
		// Group 1 holds one "simple" row: a short heading in head and a long static paragraph in
		// text.
		obj.put("type", "simple");
		obj.put("head", "AcmeAppli");
		obj.put(
				"text",
				"Nous avons réalisés plus de 40 applications réunies dans une seule plateforme mobile. C’est une combinaison des informations sur les points d’intérêt des villes : Hôtel avec réservation instantanée et direct en ligne, Restaurants : Evénements autour de la position des utilisateurs, promotions et coupons de réduction sur les pages des professionnels. Réservation direct des vols aériens et location de voiture. Plus des information de géolocalisation avec des fonctionnalités click to call et click to map, push notification sur le shopping ,sport et loisir ;centre de bien être, centrescommerciaux ;club de nuit ,pharmacie ,galerie d’art, clinique et hôpitaux avis et recommandation etc…");
		values.add(obj);
		listDataChild.put(listDataHeader.get(1), values);
				
		// Group 2 holds four "simple" rows, each with a label in head and its value in text; the
		// order they are added is the order they are listed.
		values = new ArrayList<HashMap<String, String>>();
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "Email :");
		obj.put("text", "info@acmeapp.example");
		values.add(obj);
		// A new map for each row is needed because values keeps a reference to each map; writing
		// into the previous one would overwrite a row already added.
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "Telephone :");
		obj.put("text", "+000 (0) 000 000 000");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "Adresse :");
		obj.put("text","1 Rue Exemple, Immeuble Exemple, Maroc");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "Siteweb :");
		obj.put("text", "http://www.acmeapp.example");
		values.add(obj);
		listDataChild.put(listDataHeader.get(2), values);
				
		// Group 3 holds one row typed "social" with a heading and empty text; the adapter gets the
		// type string with the row and can choose how to render it.
		values = new ArrayList<HashMap<String, String>>();
		obj = new HashMap<String, String>();
		obj.put("type", "social");
		obj.put("head", "Suivez-nous sur : ");
		obj.put("text", "");
		values.add(obj);
		listDataChild.put(listDataHeader.get(3), values);
	}

	/**
	 * Fills groups 4 to 7 the same way initList_info fills 0 to 3; it needs only initData to have
	 * run, since it reads positions 4 to 7 and never touches groups 0 to 3.
	 */
	public void initList_more() {

		List<HashMap<String, String>> values = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> obj = new HashMap<String, String>();
		obj.put("type", "vide");
		obj.put("head", "");
		obj.put("text", "");
		values.add(obj);
		listDataChild.put(listDataHeader.get(4), values);

		// Group 5 mixes "simple" rows that hold numbered section headings with empty text and
		// "simple2" rows that hold a question in head and its answer in text. They are added in
		// the order I, I.1, I.2, II, II.1, III, III.1, III.2, III.3, which is the order shown.
		values = new ArrayList<HashMap<String, String>>();
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "I. Besoin d'aide et de conseils ?");
		obj.put("text", "");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple2");
		obj.put("head", "I.1 Comment contacter le Service Client ?");
		// A "\n" inside text marks a line break within one row's body; several later rows use the
		// same form.
		obj.put("text", "Vous pouvez contacter nos conseillers : \nPar courrier électronique : Email :info@acmeapp.example.");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple2");
		obj.put("head", "I.2 J'ai besoin d'un conseil pour choisir un produit");
		obj.put("text", "N'hésitez plus, notre équipe de spécialistes répond à toutes vos questions.");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "II. Tout savoir sur mon compte clients");
		obj.put("text", "");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple2");
		obj.put("head", "II.1 A quoi sert mon compte client ?");
		obj.put("text", "Votre compte client est la clé essentielle qui vous relie à Acmeapp. Les informations de votre compte sont précieusement sécurisées, vous seul pouvez les modifier. \nTous nos contacts et échanges se feront sur la base de ces informations. \nC'est pourquoi il est essentiel de veiller à bien le mettre à jour !");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "III. D'autres questions ?");
		obj.put("text", "");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple2");
		obj.put("head", "III.1 Vous avez constaté un fonctionnement anormal ?");
		obj.put("text", "Malgré tout le soin apporté à la conception de l'application et parce qu'il évolue en permanence, des petits bugs ou dysfonctionnements peuvent intervenir. \nN'hésitez donc pas à nous signaler tout fonctionnement anormal, et en nous apportant le plus de détails possibles sur le problème rencontré.");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple2");
		obj.put("head", "III.2 Vous avez une suggestion à nous faire ?");
		obj.put("text", "Nous sommes donc toujours à l'écoute de vos bonnes idées, suggestions d'améliorations et demandes de fonctionnalités! \nMerci de nous faire part de toutes vos bonnes idées !");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple2");
		obj.put("head", "III.3 Vous souhaitez nous rejoindre ?");
		obj.put("text", "Nous sommes une entreprise avec de fortes ambitions, et la vitesse de notre développement peut nous amener à avoir des besoins pointus en termes de recrutement. \nNous vous invitons à postuler chez nous pour des postes de conseiller en communication, développeur Java et chef de projet et partenaire pour lancer la plateforme dans votre ville.");
		values.add(obj);
		listDataChild.put(listDataHeader.get(5), values);

		// Group 6 starts with one row that has a heading, followed by rows with an empty head,
		// each carrying one numbered article of text in the order they are added.
		values = new ArrayList<HashMap<String, String>>();
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "DiscoverCasa Termes et Conditions");
		obj.put("text", "Acmeapp Sarl est une société basée à Casablanca au Maroc  exploite le site web www.acmeapp.example  et les applications mobiles dont la domination est Discover et fournit des services offerts par le Site web et les applications mobiles .");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "");
		obj.put("text", "Ces conditions régissent votre accès aux sites web et applications mobiles de la société Acmeapp en accédant ou en utilisant les Services des applications mobiles et des sites web, vous acceptez d'être lié par le présent accord. Cet accord de l'utilisateur et tous les termes et conditions, sont ci-après désignés «Accord». Les termes et conditions de l'accord sont un contrat entre vous et Acmeapp qui peuvent être mises à jour par nous de temps en temps sans vous en aviser. Vous pouvez consulter la dernière version des CGU à tout moment sur: www.acmeapp.example/terms-of-services Le terme «Utilisateur» désigne un visiteur ou d'un membre si vous êtes un «membre» ce qui signifie que vous avez procedé à une inscription dans l’application mobile ou site web.Vous êtes autorisé à utiliser les services que si vous vous engagez à respecter toutes les règles et  termes de cet Accord regie par la derniere version en cours des sites Web et des applications mobiles. ");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "");
		obj.put("text", "1-Admissibilité. L'utilisation des Services de Acmeapp et l'inscription en tant que Membre des Services de Acmeapp  (< Adhésion >) seront considérées comme nulles et non avenues si elles sont réalisées en violation des présentes. En utilisant les Services Acmeapp, vous déclarez et garantissez que : (a) toute information fournie lors de votre inscription est véridique et correcte ; (b) vous maintiendrez l'exactitude de telles informations ; (c) vous etes âgé d'au moins 14 ans ; et (d) votre utilisation des Services Acmeapp n'enfreint aucune loi ou reglement en vigueur. Votre profil peut etre supprimé et votre Adhésion interrompue sans notification de notre part s'il nous parait que vous etes âgé de moins de 14 ans.");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "");
		obj.put("text", "2-Durée. Les présentes Conditions d'Utilisation, et toute modification publiée de celles-ci, resteront en vigueur aussi longtemps que vous utilisez les Services Acmeapp  ou que vous serez Membre. Vous pouvez mettre un terme à votre Adhésion a tout moment, pour n'importe quelle raison, en suivant les instructions figurant à la page de Configuration du Compte du Membre. Acmeapp peut faire cesser votre Adhésion a tout moment, pour quelque raison que ce soit, avec ou sans notification ou explication préalable, et sans responsabilité. En cas de résiliation de l'Adhésion, les présentes Conditionsd'Utilisation demeureront en vigueur.");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "");
		obj.put("text", "3-Contenu et propriété intellectuelle :Toutes les marques,logo, photographies, textes, commentaires, illustrations, images animées ou non, séquences vidéo, sons, ainsi que toutes les applications informatiques qui pourraient être utilisées pour faire fonctionner l’Application et plus généralement tous les éléments reproduits ou utilisés sur le site sont protégés par les lois en vigueur au titre de la propriété intellectuelle. Ils sont la propriété pleine et entièrede la société Acmeapp  ou de ses partenaires. Toute reproduction, représentation, utilisation ou adaptation, sous quelque forme que ce soit, de tout ou partie de ces éléments,sans l’accord préalable et écrit de la société Acmeapp  , sont strictement interdites. Le fait pour la société Acmeapp  de ne pas engager de procédure dès la prise de connaissance de ces utilisations non autorisées ne vaut pas acceptation desdites utilisations et renonciation aux poursuites. D’autre part, l’Utilisateur reconnaît que l’ensemble des services proposés sur l’Application mobile (interface utilisateur, applications, logiciels, contenus, scripts) sont composés d’informations et d’éléments protégés au titre de la propriété intellectuelle et appartiennent à la société Acmeapp et/ou à ses partenaires et sont protégés par la loi au titre de la propriété intellectuelle et notamment au titre du droit d’auteur.  Vous ne pouvez déchiffrer , vendre, redistribuer ou sous-licencier l'application. Vous ne pouvez copier, décompiler, ou tenter de dériver le code source, modifier ou créer des œuvres dérivées de l'Application des idées ou des algorithmes de tout ou partie des Services,Tous les droits d’utilisation accordés par la société Acmeapp à l’Utilisateur sur l’Application sont réservés à un usage strictement personnel dans le cadre et pour la durée d’utilisation des services proposés par l’Application. Toute autre utilisation par l’Utilisateur est formellement interdite sauf autorisation préalable de la société Acmeapp  En utilisant l’Application, l’Utilisateur reconnaît qu’il accorde à de la société Acmeapp  une licence d’utilisation des droits de propriété intellectuelle concernant les contenus fournis par  l’Utilisateur dans le but de diffuser ces contenus sur l’Application. Cette licence d’utilisation comporte notamment le droit pour  la société Acmeapp  de reproduire, représenter, traduire, copier, adapter pour la réalisation des services les contenus que l’Utilisateur souhaite diffuser sur l’Application (images, vidéos, photographies, contenus écrits…) sur tous supports de communication nécessaires pour le fonctionnement des services. En outre l’Utilisateur garantit à l’Editeur qu’il lui accorde le droit de modifier lesdits contenus pour les rendre compatibles avec les formats de supports en question ou pour respecter la charte graphique de l’Application mobile. Cette licence d’utilisation est accordée par l’Utilisateur à la société Acmeapp  pour toute la durée d’utilisation de l’Application. D’autre part, l’Utilisateur accepte et s’engage à ne pas copier, reproduire ou utiliser les contenus diffusés par les autres Utilisateurs de l’Application.");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "");
		obj.put("text", "4-Dépôt de contenu  Pour utiliser le service de dépôt,stockage et diffusion de contenu, l’Utilisateur doit respecter un ensemble d’obligations, à savoir : créer un compte personnel les personnes physiques ou en contactant la société Acmeapp pour les personnes morales ; avoir un comportement respectueux, loyal vis à vis des autres utilisateurs ;  utiliser les services proposés sur l’Application conformément aux présentes conditions générales d’utilisation, à la loi et les règlements en vigueur ;  accepter que la société Acmeapp puisse supprimer, modifier tout contenu ou profil qui violerait les présentes CGU, la loi ou les règlements en vigueur ;  ne pas nuire à la société Acmeapp ou a ces partenairs ou autres Utilisateurs de l’Application mobile. Le contenu diffusé par un Utilisateur sur l’Application mobile doit être décent, légal,ne pas  présenter un caractère injurieux, haineux, raciste, pornographique… ;diffuser du contenu qui se rapporte à sa propre personne ou, obtenir l’accord du tiers concerné si le contenu se rapporte à un tiers ; utiliser un langage correct : ne pas diffuser de contenu qui violerait le droit des tiers ou du contenu à caractère diffamatoire, obscène, offensant, violent, incitant à la haine et la violence, politique raciste ou xénophobe, et d’une manière générale tout contenu qui serait en violation avec la loi, les règlements en vigueur et les présentes conditions générales d’utilisation. ne pas importer de contenu de sites web ou application tiers qui violerait les présentes conditions générales d’utilisation, la loi ou les règlements en vigueur. La responsabilité de l’Editeur ne peut être engagée du fait des contenus importés des sites web ou applications tierces ; – ne pas proposer des liens vers des sites illégaux ou concurrents ; – ne pas diffuser du contenu qui aurait pour conséquence de désorganiser les services proposés par l’Application mobile ou d’empêcher l’utilisation normale de l’Application mobile.  la société Acmeapp ne peut être tenu responsable des dommages résultant du non-respect par l’utilisateur des règles précitées. L’Utilisateur reconnaît et accepte que la société Acmeapp puisse supprimer tout contenu ou tout profil d’un Utilisateur qui ne respecterait pas les présentes conditions générales d’utilisation ou les lois et règlements en vigueur.");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "");
		obj.put("text", "Article 8 – Gestion du site  Pour offrir aux Utilisateurs des services et une Application performante, l’Utilisateur reconnaît et accepte que la société Acmeapp   puisse à tout moment suspendre, interrompre ou limiter l’accès à tout ou partie de l’Application, réserver l’accès à l’Application, ou à certaines de ses parties, à une catégorie déterminée d’Utilisateurs ; supprimer toute information pouvant en perturber le fonctionnement ou entrant en contravention avec les lois nationales ou internationales, ou avec les règles de la Nétiquette ; suspendre l’Application afin de procéder à des mises à jour. L’Utilisateur accepte qu’il ne pourra pas engager la responsabilité de la société Acmeapp   en cas de dysfonctionnement, d’une impossibilité d’accès, ou de mauvaises conditions d’utilisation de l’Application dont l’origine serait un équipement non adapté, ou des perturbations dont le fournisseur d’accès de l’Utilisateur serait à l’origine, ou encore à l’encombrement du réseau Internet, et/ou pour toute autre raison extérieure à la société Acmeapp   et qui ne peuvent pas lui être imputées. L’Utilisateur reconnaît que la responsabilité de  la société Acmeapp   ne peut pas être engagée en raison d’actes de piratage et ne pourra être poursuivi pour quelques dommages ou pertes occasionnés (informations d’un Utilisateur perdues ou autre). La responsabilité de la société Acmeapp   ne saurait être engagée en cas de dommages indirects subis et notamment des pertes de données (y compris les copies) ou d’enregistrements que l’Utilisateur aurait pu effectuer. Les Utilisateurs sont invités à contrôler et à veiller à la présence éventuelle de virus qui serait dans contenu qu’ils diffusent ou reçoivent. A ce titre, l’Utilisateur s’engage à ne pas dégrader le fonctionnement de l’Application par l’implantation de virus, de robot ou tout autre élément pouvant perturber le fonction de l’Application. La responsabilité de la société Acmeapp   ne pourra pas être engagée en vertu des dommages que la présence de programmes ou autre éléments malveillants (virus, vers, etc…) seraient susceptibles d’occasionner. L’utilisateur est également seul responsable de l’utilisation de son compte personnel sur l’Application ainsi que de son mot de passe. L’Utilisateur s’engage à ne pas diffuser son mot de passe à un tiers. Tout  Utilisateur est responsable de l’utilisation, de la conservation et de la non-divulgation de son identifiant et de son mot de passe. la société Acmeapp ne pourra être tenu responsable en cas d’utilisation frauduleuse du compte personnel d’un Utilisateur. Si le propriétaire d’un compte personnel constate une utilisation frauduleuse de son compte personnel, il s’engage à en informer immédiatement l’Editeur à l’adresse électronique suivante info@acmeapp.example, il s’engage également à avertir la société Acmeapp par email en cas de perte de son mot de passe.");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "");
		obj.put("text", "12-Utilisation professionnelle des services  L’utilisation du service proposé par l’Application est réservée à un usage strictement personnel et ne pourra en aucun cas être utilisé dans le cadre d’actions commerciales, sauf accord express de la société Acmeapp. Les professionnels qui souhaitent créer un compte premium doivent nous contacter.La société Acmeapp se réserve le droit d’intenter toutes actions en justice à la suite de toute utilisation illégale et/ou non autorisée du service de l’Application.  la société Acmeapp met tous les moyens en œuvre pour veiller au respect des règles énoncées mais ne peut pas garantir qu’une violation desdites règles puisse avoir lieu. Par conséquent, tout Utilisateur qui serait témoin d’un agissement contraire aux règles énoncées dans les présentes CGU, s’engage à en informer la société Acmeapp. Toutefois, la société Acmeapp n’est pas responsable du contenu publié sur l’Application par les Utilisateurs, il n’a également aucune obligation de supprimer un contenu qui aurait été dénoncé dès lors que ce contenu ne paraît pas illicite.");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "");
		obj.put("text", "Article 13 – Responsabilités  La responsabilité de la société Acmeapp ne peut être engagée en cas de défaillance, panne, difficulté ou interruption de fonctionnement, empêchant l’accès à l’Application ou à une de ses fonctionnalités. Le matériel de connexion à l’Application que l’Utilisateur utilise est sous son entière responsabilité. Il doit prendre toutes les mesures appropriées pour protéger son matériel et ses propres données notamment d’attaques virales par Internet. L’Utilisateur est par ailleurs le seul responsable des sites et données qu’il consulte.  La société Acmeapp ne pourra être tenu responsable en cas de poursuites judiciaires à l’encontre de l’Utilisateur : du fait de l’usage de l’Application ou de tout service accessible via Internet ;  du fait du non-respect par l’Utilisateur des présentes conditions générales.  la société Acmeapp n’est pas responsable des dommages causés à l’Utilisateur, à des tiers et/ou à son équipement du fait de sa connexion ou de son utilisation de l’Application et il renonce à toute action contre lui de ce fait. Si la société Acmeapp venait à faire l’objet d’une procédure amiable ou judiciaire à raison de l’utilisation de l’Application par un Utilisateur, il pourra se retourner contre lui pour obtenir indemnisation de tous les préjudices, sommes, condamnations et frais qui pourraient découler de cette procédure.");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "");
		obj.put("text", "Article 14 – Limitation de responsabilité  L’Editeur met tout en œuvre pour que les informations communiquées sur l’Application et leur mise à jour soient correctes. Cependant ces informations sont fournies par les Utilisateurs sans que l’Editeur ne puisse accorder aucune garantie de quelque manière explicite ou implicite. L’Editeur ne se porte pas garant et dénie toute responsabilité quant à l’utilisation ou aux conséquences de l’utilisation du contenu ou de tout autre élément de l’Application. La responsabilité de l’Editeur ne pourra être recherchée au titre de l’information et des services proposés sur l’Application, et l’utilisateur accepte que l’utilisation de ces informations et services s’effectue sous sa seule et entière responsabilité, contrôle et direction. L’éditeur n’a en aucun cas le devoir ni l’obligeance de mettre à jour quelque information contenue dans l’Application. L’Application peut contenir des inexactitudes techniques ou des erreurs typographiques. L’éditeur ne pourra en aucun cas être tenu responsable pour quelconque dommage résultant de l’utilisation de, ou de l’incompétence à utiliser l’Application.");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "");
		obj.put("text", "Article 15- Liens hypertextes  La mise en place par l’Utilisateur de tous liens hypertextes vers tout ou partie de l’Application est strictement interdite, sauf autorisation préalable et écrite de l’Editeur, sollicitée par courriel à l’adresse suivante : contact@partner.example. L’Editeur est libre de refuser cette autorisation sans avoir à justifier de quelque manière que ce soit sa décision. Dans le cas où l’Editeur accorderait son autorisation, celle-ci n’est dans tous les cas que temporaire et pourra être retirée à tout moment, sans obligation de justification à la charge de l’Editeur. Dans tous les cas, tout lien devra être retiré sur simple demande de l’Editeur. Toute information accessible via un lien vers d’autres sites n’est pas sous le contrôle de l’Editeur qui décline toute responsabilité quant à leur contenu.");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "");
		obj.put("text", "Article 16 – la société Acmeapp peut collecter automatiquement des informations standards. Toutes les informations collectées indirectement ne seront utilisées que pour suivre le volume, le type et la configuration du trafic utilisant l’Application, pour en développer la conception et l’agencement et à d’autres fins administratives et de planification et plus généralement pour améliorer le service que nous vous offrons.");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "");
		obj.put("text", "Article 17 – Loi applicable  Les présentes conditions d’utilisation du site sont régies par la loi marocaine  et soumises à la compétence des tribunaux au Maroc pour les Utilisateurs professionnels et de la compétence des tribunaux de leur choix pour les Utilisateurs particuliers sous réserve d’une attribution de compétence spécifique découlant d’un texte de loi ou réglementaire particulier.");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "");
		obj.put("text", "Article 18 – Contactez-nous   Pour toute question, information concernant le site ou l’application mobile, vous pouvez laisser un message à l’adresse suivante : info@acmeapp.example");
		values.add(obj);
		// All fourteen rows built above go under the title at position 6.
		listDataChild.put(listDataHeader.get(6), values);

		// Group 7 holds three "simple" rows: the first has no heading and the other two each have
		// a heading and a body that may contain "\n" line breaks.
		values = new ArrayList<HashMap<String, String>>();
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "");
		obj.put("text", "Les commentaires sont ouverts à tous les inscrits sur l'application. Les commentaires postés sur l'application font l’objet d’une modération a priori (avant publication) par l’équipe éditoriale. \nLes messages ne seront pas retouchés, ils seront publiés dans leur intégralité ou supprimés s’ils sont jugés non conformes à la charte.\nLes commentaires sont un espace d'expression des avis des internautes, merci de respecter l'avis de chacun. Nous encourageons les internautes à rester courtois afin que le débat se déroule dans les meilleures conditions. ");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "Quelques règles de convivialité");
		obj.put("text", "Nous vous recommandons de:\n- ne pas divulger votre véritable identité ou vos coordonnées (mail, numéro de téléphone, adresse), \n- ne pas rédiger vos messages entièrement en langage « SMS »,\n- ne pas écrire vos messages en lettres majuscules, sur Internet cela équivaut à crier, et ils pourraient être perçus comme des propos agressifs par les autres internautes");
		values.add(obj);
		obj = new HashMap<String, String>();
		obj.put("type", "simple");
		obj.put("head", "Délai de publication");
		obj.put("text", "La modération sur le site s’effectue 7 jours sur 7 de 7h à 23h.\nCompte tenu du système de modération a priori, le délai de publication des commentaires peut varier de quelques minutes à plusieurs heures. \nLes commentaires postés la nuit (entre 23h et 7h), n'apparaîtront que le lendemain matin.");
		values.add(obj);
		// Last group; after this call each of the eight titles has a row list, and none is empty.
		listDataChild.put(listDataHeader.get(7), values);
	}

	/**
	 * Empties the shared collections before the framework teardown.
	 */
	@Override
	protected void onDestroy() {
		// The isEmpty checks only skip clear when a collection is already empty; clearing also
		// empties the data the adapter was given, since the same references were passed to it.
		if (!listDataChild.isEmpty()) listDataChild.clear();
		if (!listDataHeader.isEmpty()) listDataHeader.clear();
		
		// super.onDestroy must still be called, after the collections are cleared.
		super.onDestroy();
	}

	/**
	 * Multiplies the input by the display density and adds 0.5 before the int cast, which rounds
	 * half up for non-negative input, so it turns a density-independent amount into device pixels.
	 * Example: density 1.5 gives 50 * 1.5 + 0.5 = 75.5, cast to 75; and 20 * 1.5 + 0.5 = 30.5,
	 * cast to 30.
	 */
	public int GetDipsFromPixel(float pixels) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (pixels * scale + 0.5f);
	}

}
