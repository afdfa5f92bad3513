-- The packaged database "discover" (assets/databases/discover, opened by Storage/DataBaseQueries
-- through SQLiteAssetHelper) and the catalogue of the stub backend (stubs/server): the schema of
-- every table and column DataBaseQueries uses, and a small seed of Casablanca places for every
-- type the app lists. plan_de_visite and plan_element ship empty (the trips are the user's).
-- Coordinates are decimal degrees; event and recommendation dates are yyyy-MM-dd; a lodging class
-- is one digit, 0 meaning "no class"; text columns hold '' rather than NULL.

CREATE TABLE elements (
	CODE_ELEMENT INTEGER PRIMARY KEY,
	NOM_ELEMENT TEXT NOT NULL,
	DESCRIPTION_ELEMENT TEXT NOT NULL DEFAULT '',
	VOTE REAL NOT NULL DEFAULT 0,
	NB_VOTE INTEGER NOT NULL DEFAULT 0,
	LONGITUDE REAL NOT NULL,
	LATITUDE REAL NOT NULL,
	SITEWEB_ELEMENT TEXT NOT NULL DEFAULT '',
	EMAIL_ELEMENT TEXT NOT NULL DEFAULT '',
	FAX_ELEMENT TEXT NOT NULL DEFAULT '',
	TELEPHONE_ELEMENT TEXT NOT NULL DEFAULT '',
	ADRESSE_ELEMENT TEXT NOT NULL DEFAULT '',
	PRIORITE INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE hebergements (
	CODE_ELEMENT INTEGER PRIMARY KEY,
	CLASSE_HEBERGEMENT INTEGER NOT NULL DEFAULT 0,
	CAPACITE_HEBERGEMENT TEXT NOT NULL DEFAULT '',
	TARIF_HEBERGEMENT TEXT NOT NULL DEFAULT '',
	top INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE restaurants (
	CODE_ELEMENT INTEGER PRIMARY KEY,
	prix INTEGER NOT NULL DEFAULT 0,
	horaire TEXT NOT NULL DEFAULT '',
	top INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE autres (
	CODE_ELEMENT INTEGER PRIMARY KEY,
	TYPE_ENDROIT TEXT NOT NULL,
	horaire TEXT NOT NULL DEFAULT '',
	top INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE evenements (
	CODE_ELEMENT INTEGER PRIMARY KEY,
	DATE_DEBUT_EVENEMENT TEXT NOT NULL,
	DATE_FIN_EVENEMENT TEXT NOT NULL,
	horaire TEXT NOT NULL DEFAULT ''
);
CREATE TABLE recommandations (
	CODE_ELEMENT INTEGER PRIMARY KEY,
	DATE_RECOMMANDATION TEXT NOT NULL,
	TOP INTEGER NOT NULL DEFAULT 0,
	horaire TEXT NOT NULL DEFAULT ''
);
CREATE TABLE categories (
	ID_CATEGORIE INTEGER PRIMARY KEY,
	DESIGNATION_CATEGORIE TEXT NOT NULL,
	type_categorie TEXT NOT NULL
);
CREATE TABLE categorie_element (
	CODE_ELE INTEGER NOT NULL,
	CODE_CAT INTEGER NOT NULL,
	PRIMARY KEY (CODE_ELE, CODE_CAT)
);
CREATE TABLE services (
	CODE_SERVICE INTEGER PRIMARY KEY,
	LIBELLE_SERVICE TEXT NOT NULL
);
CREATE TABLE element_services (
	ID_SERVICE INTEGER NOT NULL,
	CODE_ELE INTEGER NOT NULL,
	PRIMARY KEY (ID_SERVICE, CODE_ELE)
);
CREATE TABLE photos (
	ID_PHOTO INTEGER PRIMARY KEY,
	URL TEXT NOT NULL,
	CODE_ELEMENT INTEGER NOT NULL
);
CREATE TABLE plan_de_visite (
	ID_PLAN_DE_VISITE INTEGER PRIMARY KEY AUTOINCREMENT,
	NOM_PLAN_VISITE TEXT NOT NULL,
	DATE_DEBUT_PLAN_VISITE TEXT NOT NULL,
	DATE_FIN_PLAN_VISITE TEXT NOT NULL,
	DESCRIPTION_PLAN_VISITE TEXT NOT NULL DEFAULT ''
);
CREATE TABLE plan_element (
	ID_PLAN_DE_VISITE INTEGER NOT NULL,
	CODE_ELEMENT INTEGER NOT NULL,
	PRIMARY KEY (ID_PLAN_DE_VISITE, CODE_ELEMENT)
);

-- Categories. For the sub-menus (shopping, sports_loisirs, spa, centre_culte and the air
-- transport families) type_categorie is the family, which is also the TYPE_ENDROIT of its places,
-- and DESIGNATION_CATEGORIE is the menu key (for spa, the French label of the menu row).
INSERT INTO categories (ID_CATEGORIE, DESIGNATION_CATEGORIE, type_categorie) VALUES
(1, 'Hotel', 'hebergement'), (2, 'Riad', 'hebergement'), (3, 'Camping', 'hebergement'), (4, 'Auberge', 'hebergement'),
(10, 'cuisine_africaine', 'cuisine'), (11, 'cuisine_americaine', 'cuisine'), (12, 'cuisine_asiatique', 'cuisine'),
(13, 'cuisine_bresilienne', 'cuisine'), (14, 'cuisine_chinoise', 'cuisine'), (15, 'cuisine_coreenne', 'cuisine'),
(16, 'cuisine_espagnole', 'cuisine'), (17, 'cuisine_francaise', 'cuisine'), (18, 'cuisine_indienne', 'cuisine'),
(19, 'cuisine_indonesiennne', 'cuisine'), (20, 'cuisine_internationale', 'cuisine'), (21, 'cuisine_italienne', 'cuisine'),
(22, 'cuisine_japonaise', 'cuisine'), (23, 'cuisine_malaisienne', 'cuisine'), (24, 'cuisine_marocaine', 'cuisine'),
(25, 'cuisine_mediterraneenne', 'cuisine'), (26, 'cuisine_mexicaine', 'cuisine'), (27, 'cuisine_turque', 'cuisine'),
(28, 'cuisine_vietnamienne', 'cuisine'), (29, 'pizzeria', 'cuisine'), (30, 'snack_et_sandwiches', 'cuisine'),
(31, 'poisson_fruit_de_mer', 'cuisine'),
(40, 'balade', 'Recommandation'), (41, 'gastronomie', 'Recommandation'), (42, 'culture', 'Recommandation'),
(43, 'nature', 'Recommandation'), (44, 'artisanat', 'Recommandation'),
(50, 'cinema', 'cinema_theatre'), (51, 'theatre', 'cinema_theatre'),
(60, 'vetement_homme', 'shopping'), (61, 'vetement_femme', 'shopping'), (62, 'vetement_enfant', 'shopping'),
(63, 'vetement_sport', 'shopping'), (64, 'sac_accessoir', 'shopping'), (65, 'bijoux_montre', 'shopping'),
(66, 'lunette', 'shopping'), (67, 'parfum', 'shopping'), (68, 'chaussure', 'shopping'), (69, 'antiquite', 'shopping'),
(70, 'artisanat', 'shopping'), (71, 'bio_ecologie', 'shopping'), (72, 'mobilier_decoration', 'shopping'),
(73, 'chocolat', 'shopping'), (74, 'journaux_livres', 'shopping'), (75, 'materiel_video', 'shopping'),
(76, 'cadeau', 'shopping'), (77, 'instrument_musique', 'shopping'), (78, 'mobile', 'shopping'),
(79, 'fleuriste', 'shopping'), (80, 'article_sport', 'shopping'), (81, 'jouet', 'shopping'),
(82, 'materiel_informatique', 'shopping'), (83, 'electronique', 'shopping'), (84, 'bricolage', 'shopping'),
(90, 'bowling', 'sports_loisirs'), (91, 'surf', 'sports_loisirs'), (92, 'golf', 'sports_loisirs'),
(93, 'equitation', 'sports_loisirs'), (94, 'karting', 'sports_loisirs'), (95, 'yacht', 'sports_loisirs'),
(96, 'tennis', 'sports_loisirs'), (97, 'natation', 'sports_loisirs'), (98, 'centre_culturel', 'sports_loisirs'),
(99, 'sparc', 'sports_loisirs'), (100, 'splage', 'sports_loisirs'),
(110, 'Clubs de sport', 'spa'), (111, 'Coiffeurs', 'spa'), (112, 'Hammams', 'spa'), (113, 'Instituts de beauté', 'spa'),
(114, 'Massages', 'spa'), (115, 'Onglerie', 'spa'), (116, 'Remise en forme', 'spa'), (117, 'Spas', 'spa'),
(118, 'Thalassothérapie', 'spa'),
(120, 'culte_musulman', 'centre_culte'), (121, 'culte_chretien', 'centre_culte'), (122, 'culte_juif', 'centre_culte'),
(123, 'culte_protestant', 'centre_culte'), (124, 'culte_orthodoxe', 'centre_culte'),
(130, 'Royal Air Maroc', 'compagnie aerienne'), (131, 'Air Arabia Maroc', 'compagnie aerienne'),
(132, 'Air France', 'compagnie aerienne'), (133, 'Casa Jet Aviation', 'jet prive'), (134, 'Atlas Private Jet', 'jet prive');

-- Services: FicheElement shows the drawable service_<CODE_SERVICE>.
INSERT INTO services (CODE_SERVICE, LIBELLE_SERVICE) VALUES
(1, 'Wi-Fi gratuit'), (2, 'Parking'), (3, 'Piscine'), (4, 'Climatisation'), (5, 'Restaurant'),
(6, 'Salle de sport'), (7, 'Accès handicapés'), (8, 'Navette aéroport');

-- Lodgings (1-24)
INSERT INTO elements (CODE_ELEMENT, NOM_ELEMENT, DESCRIPTION_ELEMENT, VOTE, NB_VOTE, LATITUDE, LONGITUDE, ADRESSE_ELEMENT, EMAIL_ELEMENT, SITEWEB_ELEMENT) VALUES
(1, 'Hôtel Majestic Anfa', 'Palace face au parc de la Ligue arabe, avec spa, piscine chauffée et deux restaurants gastronomiques. Les suites donnent sur les jardins d''Anfa.', 4.5, 128, 33.5905, -7.6330, '12, boulevard d''Anfa, Casablanca', 'contact@majestic-anfa.example', 'www.majestic-anfa.example'),
(2, 'Hôtel Corniche Palace', 'Grand hôtel les pieds dans l''eau sur la corniche d''Aïn Diab. Vue sur l''océan depuis toutes les chambres.', 4.5, 96, 33.5945, -7.6770, 'Boulevard de la Corniche, Aïn Diab, Casablanca', 'reservation@corniche-palace.example', 'www.corniche-palace.example'),
(3, 'Hôtel Les Arcades', 'Hôtel d''affaires moderne au cœur du centre-ville, à deux pas de la place Mohammed V.', 4, 64, 33.5968, -7.6140, '45, avenue des FAR, Casablanca', 'info@hotel-arcades.example', 'www.hotel-arcades.example'),
(4, 'Hôtel Maârif Business', 'Chambres confortables et salles de réunion dans le quartier commerçant du Maârif.', 3.5, 41, 33.5830, -7.6320, '88, boulevard Al Massira, Maârif, Casablanca', 'contact@maarif-business.example', 'www.maarif-business.example'),
(5, 'Hôtel Twin Center Suites', 'Suites avec vue panoramique sur la ville, reliées au centre commercial des tours jumelles.', 4.5, 87, 33.5870, -7.6335, 'Boulevard Zerktouni, Casablanca', 'suites@twin-suites.example', 'www.twin-suites.example'),
(6, 'Hôtel du Port', 'Hôtel simple et lumineux près de la gare Casa-Port et de l''ancienne médina.', 3, 33, 33.6030, -7.6150, '21, boulevard des Almohades, Casablanca', 'hotelduport@mail.example', ''),
(7, 'Hôtel Lincoln Centre', 'Établissement rénové dans un immeuble Art déco du boulevard Mohammed V.', 3.5, 29, 33.5975, -7.6110, '110, boulevard Mohammed V, Casablanca', 'lincoln@mail.example', 'www.lincoln-centre.example'),
(8, 'Hôtel Habous', 'Petit hôtel familial au seuil du quartier des Habous et de ses souks.', 3, 18, 33.5780, -7.5980, '7, rue des Habous, Casablanca', '', ''),
(9, 'Hôtel Gauthier', 'Hôtel calme dans une rue résidentielle du quartier Gauthier, proche des cafés et boutiques.', 3, 22, 33.5900, -7.6280, '14, rue Jean Jaurès, Gauthier, Casablanca', 'gauthier@mail.example', ''),
(10, 'Hôtel Belvédère', 'Hôtel économique près de la gare Casa-Voyageurs, pratique pour les voyageurs en transit.', 2.5, 15, 33.5990, -7.5870, '3, rue Al Ouraoui, Belvédère, Casablanca', '', ''),
(11, 'Hôtel Médina Bab Marrakech', 'Chambres simples au cœur de l''ancienne médina, à quelques pas de Bab Marrakech.', 2, 11, 33.6000, -7.6190, 'Rue Bab Marrakech, ancienne médina, Casablanca', '', ''),
(12, 'Hôtel Sidi Maârouf Park', 'Hôtel récent dans le quartier d''affaires de Sidi Maârouf, navette vers le centre.', 3.5, 27, 33.5320, -7.6400, 'Lotissement Sidi Maârouf, Casablanca', 'park@mail.example', 'www.sidimaarouf-park.example'),
(13, 'Hôtel Aéroport Nouasseur', 'Hôtel de transit à cinq minutes des terminaux de l''aéroport Mohammed V.', 3, 45, 33.3720, -7.5830, 'Route de l''aéroport, Nouasseur', 'transit@nouasseur-hotel.example', 'www.nouasseur-hotel.example'),
(14, 'Riad Dar Anfa', 'Riad raffiné autour d''un patio fleuri, hammam privé et terrasse sur les toits.', 5, 52, 33.5870, -7.6480, '9, rue du Parc, Anfa, Casablanca', 'dar-anfa@mail.example', 'www.riad-dar-anfa.example'),
(15, 'Riad Zellige Habous', 'Maison d''hôtes décorée de zellige et de bois de cèdre, au calme près du palais royal.', 4.5, 31, 33.5770, -7.5960, '3, derb Habous, Casablanca', 'zellige@mail.example', ''),
(16, 'Riad Médina Casa', 'Riad traditionnel restauré dans l''ancienne médina, petit-déjeuner marocain sur la terrasse.', 4, 19, 33.6010, -7.6170, '12, derb Sidi Belyout, ancienne médina, Casablanca', 'medina-casa@mail.example', ''),
(17, 'Riad Bleu Oasis', 'Riad contemporain aux murs bleus, piscine intérieure et jardin d''orangers.', 4, 14, 33.5560, -7.6310, '25, rue des Orangers, Oasis, Casablanca', 'bleu-oasis@mail.example', ''),
(18, 'Riad Palmier Californie', 'Petit riad entouré de palmiers dans le quartier résidentiel de Californie.', 3.5, 9, 33.5480, -7.6210, '6, rue des Palmiers, Californie, Casablanca', '', ''),
(19, 'Camping Oasis Dar Bouazza', 'Camping ombragé à deux cents mètres de la plage, emplacements pour tentes et camping-cars.', 3.5, 21, 33.5300, -7.8200, 'Route côtière, Dar Bouazza', '', ''),
(20, 'Camping Bouskoura Forêt', 'Camping au milieu des eucalyptus de la forêt de Bouskoura, idéal pour les randonnées.', 3, 12, 33.4550, -7.6500, 'Forêt de Bouskoura', '', ''),
(21, 'Camping Plage Tamaris', 'Camping familial en bord de mer avec sanitaires neufs et petite épicerie.', 3, 8, 33.5250, -7.8300, 'Plage de Tamaris, Dar Bouazza', '', ''),
(22, 'Auberge de jeunesse de Casablanca', 'Auberge conviviale près du port, dortoirs et chambres privées, cuisine partagée.', 3.5, 37, 33.6020, -7.6180, '6, place Ahmed El Bidaoui, ancienne médina, Casablanca', 'auberge@mail.example', ''),
(23, 'Auberge Aïn Diab Surf', 'Auberge de surfeurs à deux rues de la plage, location de planches sur place.', 4, 25, 33.5930, -7.6850, '18, rue de la Mer, Aïn Diab, Casablanca', '', ''),
(24, 'Auberge Oulfa', 'Petite auberge économique dans un quartier populaire, accueil chaleureux.', 2.5, 6, 33.5550, -7.6700, 'Boulevard Oulfa, Casablanca', '', '');

INSERT INTO hebergements (CODE_ELEMENT, CLASSE_HEBERGEMENT, CAPACITE_HEBERGEMENT, TARIF_HEBERGEMENT, top) VALUES
(1, 5, '180 chambres', 'À partir de 2200 MAD', 1), (2, 5, '220 chambres', 'À partir de 1900 MAD', 1),
(3, 4, '120 chambres', 'À partir de 1100 MAD', 0), (4, 4, '90 chambres', 'À partir de 950 MAD', 0),
(5, 4, '60 suites', 'À partir de 1400 MAD', 1), (6, 3, '45 chambres', 'À partir de 600 MAD', 0),
(7, 3, '52 chambres', 'À partir de 650 MAD', 0), (8, 2, '20 chambres', 'À partir de 400 MAD', 0),
(9, 2, '28 chambres', 'À partir de 450 MAD', 0), (10, 1, '30 chambres', 'À partir de 300 MAD', 0),
(11, 1, '18 chambres', 'À partir de 250 MAD', 0), (12, 0, '75 chambres', 'À partir de 700 MAD', 0),
(13, 3, '110 chambres', 'À partir de 800 MAD', 0), (14, 0, '8 chambres', 'À partir de 1200 MAD', 1),
(15, 0, '6 chambres', 'À partir de 900 MAD', 0), (16, 0, '7 chambres', 'À partir de 750 MAD', 0),
(17, 4, '10 chambres', 'À partir de 1000 MAD', 0), (18, 0, '5 chambres', 'À partir de 650 MAD', 0),
(19, 0, '60 emplacements', 'À partir de 80 MAD', 0), (20, 0, '40 emplacements', 'À partir de 60 MAD', 0),
(21, 0, '35 emplacements', 'À partir de 70 MAD', 0), (22, 0, '80 lits', 'À partir de 120 MAD', 0),
(23, 0, '30 lits', 'À partir de 150 MAD', 0), (24, 0, '20 lits', 'À partir de 100 MAD', 0);

-- Restaurants (101-125)
INSERT INTO elements (CODE_ELEMENT, NOM_ELEMENT, DESCRIPTION_ELEMENT, VOTE, NB_VOTE, LATITUDE, LONGITUDE, ADRESSE_ELEMENT, EMAIL_ELEMENT, SITEWEB_ELEMENT) VALUES
(101, 'Dar Zellige', 'Cuisine marocaine raffinée dans un palais aux plafonds sculptés : pastilla, tanjia et couscous du vendredi.', 4.5, 143, 33.5940, -7.6240, '32, rue Tata, Casablanca', 'reservation@dar-zellige.example', 'www.dar-zellige.example'),
(102, 'La Sqala Médina', 'Restaurant installé dans un ancien bastion, célèbre pour ses petits-déjeuners et ses tajines.', 4, 98, 33.6050, -7.6200, 'Boulevard des Almohades, ancienne médina, Casablanca', 'sqala@mail.example', ''),
(103, 'Le Baobab', 'Saveurs d''Afrique de l''Ouest : yassa, mafé et jus de bissap maison.', 4, 27, 33.5850, -7.6180, '19, rue Mustapha El Maani, Casablanca', '', ''),
(104, 'Casa Diner 50s', 'Burgers, milk-shakes et décor américain des années cinquante.', 3.5, 54, 33.5880, -7.6400, '5, boulevard d''Anfa, Casablanca', '', ''),
(105, 'Bamboo Asia', 'Voyage culinaire à travers l''Asie : dim sum, pad thaï et currys.', 4, 38, 33.5900, -7.6450, '23, boulevard de la Croisette, Casablanca', 'bamboo@mail.example', ''),
(106, 'Churrascaria Rio', 'Viandes grillées servies à volonté à la brésilienne, ambiance festive.', 4, 31, 33.5920, -7.6620, '41, boulevard de l''Océan, Casablanca', 'rio@mail.example', ''),
(107, 'Le Dragon d''Or', 'Cuisine chinoise traditionnelle, canard laqué et nouilles sautées.', 3.5, 46, 33.5960, -7.6160, '8, rue Allal Ben Abdellah, Casablanca', '', ''),
(108, 'Séoul Garden', 'Barbecue coréen à table, bibimbap et kimchi maison.', 4, 19, 33.5820, -7.6350, '15, rue Abou Al Waqt, Maârif, Casablanca', 'seoul@mail.example', ''),
(109, 'La Bodega Casa', 'Tapas, paella et sangria dans une ambiance andalouse animée.', 4, 72, 33.5950, -7.6190, '129, rue Allal Ben Abdellah, Casablanca', 'bodega@mail.example', 'www.bodega-casa.example'),
(110, 'Le Petit Bistrot d''Anfa', 'Bistrot français : tartare, confit de canard et tarte Tatin, belle carte de vins.', 4.5, 88, 33.5895, -7.6390, '7, rue Ahmed Al Mokri, Anfa, Casablanca', 'bistrot@mail.example', 'www.petit-bistrot-anfa.example'),
(111, 'Taj Mahal Maârif', 'Currys, tandoori et naans cuits au four traditionnel.', 4, 33, 33.5840, -7.6300, '60, rue Ibnou Mounir, Maârif, Casablanca', '', ''),
(112, 'Bali Spice', 'Nasi goreng, satay et rendang dans un décor de bambou.', 4, 12, 33.5860, -7.6420, '14, rue du Parc, Casablanca', '', ''),
(113, 'Le Sky Lounge Twin', 'Restaurant panoramique au vingt-septième étage, cuisine internationale créative.', 4.5, 65, 33.5872, -7.6333, 'Twin Center, boulevard Zerktouni, Casablanca', 'sky@mail.example', 'www.sky-lounge.example'),
(114, 'Trattoria Da Marco', 'Pâtes fraîches, risottos et pizzas au feu de bois.', 4, 57, 33.5880, -7.6250, '28, rue Omar Slaoui, Casablanca', 'damarco@mail.example', ''),
(115, 'Sakura Sushi', 'Sushis, sashimis et plats japonais préparés au comptoir.', 4.5, 61, 33.5910, -7.6470, '2, boulevard de la Corniche, Casablanca', 'sakura@mail.example', 'www.sakura-sushi.example'),
(116, 'Kuala Kitchen', 'Laksa, nasi lemak et roti canai de Malaisie.', 3.5, 9, 33.5830, -7.6280, '33, rue Rahal El Meskini, Casablanca', '', ''),
(117, 'Mare Nostrum', 'Cuisine méditerranéenne : mezzés, poissons grillés et huile d''olive.', 4, 44, 33.5935, -7.6700, '10, boulevard de la Corniche, Aïn Diab, Casablanca', 'mare@mail.example', ''),
(118, 'El Sombrero', 'Tacos, fajitas et guacamole préparé à la table.', 3.5, 23, 33.5855, -7.6380, '4, rue Ali Abderrazak, Casablanca', '', ''),
(119, 'Istanbul Grill', 'Kebabs, pide et baklava comme à Istanbul.', 4, 36, 33.5800, -7.6230, '77, boulevard Brahim Roudani, Casablanca', '', ''),
(120, 'Pho Saigon', 'Soupes pho, rouleaux de printemps et bo bun.', 4, 17, 33.5890, -7.6210, '12, rue Mohamed Abdou, Casablanca', '', ''),
(121, 'Pizzeria Napoli Maârif', 'Pizzas napolitaines à pâte fine cuites au four à bois.', 3.5, 80, 33.5825, -7.6340, '47, rue Taha Houcine, Maârif, Casablanca', '', ''),
(122, 'Snack Le Boulevard', 'Sandwichs, paninis et jus frais à petits prix.', 3, 51, 33.5980, -7.6120, '140, boulevard Mohammed V, Casablanca', '', ''),
(123, 'Le Port de Pêche', 'Poissons et fruits de mer du jour, choisis sur l''étal puis grillés.', 4.5, 154, 33.6060, -7.6130, 'Port de Casablanca', 'port-peche@mail.example', ''),
(124, 'Pasta Corniche', 'Pâtes et salades à emporter face à la plage.', 3, 14, 33.5940, -7.6730, '30, boulevard de la Corniche, Aïn Diab, Casablanca', '', ''),
(125, 'La Marée Corniche', 'Plateaux de fruits de mer et poissons grillés avec vue sur l''océan.', 4, 39, 33.5950, -7.6790, '52, boulevard de la Corniche, Aïn Diab, Casablanca', 'maree@mail.example', '');

INSERT INTO restaurants (CODE_ELEMENT, prix, horaire, top) VALUES
(101, 350, 'Tous les jours, 12h - 15h et 19h - 23h', 1), (102, 180, 'Tous les jours, 8h - 23h', 0),
(103, 150, 'Du mardi au dimanche, 12h - 23h', 0), (104, 120, 'Tous les jours, 11h - minuit', 0),
(105, 220, 'Tous les jours, 12h - 23h', 0), (106, 300, 'Tous les jours, 19h - minuit', 0),
(107, 160, 'Tous les jours, 12h - 15h et 19h - 23h', 0), (108, 200, 'Du lundi au samedi, 12h - 22h30', 0),
(109, 250, 'Tous les jours, 19h - 1h', 0), (110, 320, 'Du lundi au samedi, 12h - 15h et 19h30 - 23h', 1),
(111, 180, 'Tous les jours, 12h - 23h', 0), (112, 190, 'Tous les jours, 12h - 22h', 0),
(113, 450, 'Tous les jours, 19h - 1h', 1), (114, 200, 'Tous les jours, 12h - 23h', 0),
(115, 300, 'Tous les jours, 12h - 15h et 19h - 23h30', 1), (116, 170, 'Du mardi au dimanche, 12h - 22h', 0),
(117, 280, 'Tous les jours, 12h - 23h', 0), (118, 150, 'Tous les jours, 12h - minuit', 0),
(119, 130, 'Tous les jours, 11h - minuit', 0), (120, 140, 'Du lundi au samedi, 12h - 22h', 0),
(121, 100, 'Tous les jours, 11h - minuit', 0), (122, 50, 'Tous les jours, 8h - 23h', 0),
(123, 300, 'Tous les jours, 12h - 16h et 19h - 23h', 1), (124, 90, 'Tous les jours, 10h - 22h', 0),
(125, 260, 'Tous les jours, 12h - 23h', 0);

-- Events (201-206)
INSERT INTO elements (CODE_ELEMENT, NOM_ELEMENT, DESCRIPTION_ELEMENT, VOTE, NB_VOTE, LATITUDE, LONGITUDE, ADRESSE_ELEMENT, EMAIL_ELEMENT, SITEWEB_ELEMENT) VALUES
(201, 'Festival Jazz au Parc', 'Dix jours de concerts de jazz en plein air dans le parc de la Ligue arabe.', 4.5, 34, 33.5880, -7.6260, 'Parc de la Ligue arabe, Casablanca', 'jazz@mail.example', 'www.jazz-au-parc.example'),
(202, 'Festival du Boulevard', 'Rendez-vous des musiques actuelles et des jeunes talents marocains.', 4, 21, 33.5830, -7.6120, 'Stade du RUC, Casablanca', '', 'www.festival-boulevard.example'),
(203, 'Marathon international de Casablanca', 'Course de 42 km le long de la corniche et des grands boulevards.', 4, 16, 33.5945, -7.6600, 'Départ boulevard de la Corniche, Casablanca', 'marathon@mail.example', ''),
(204, 'Nuit des musées', 'Ouverture nocturne et gratuite des musées et galeries de la ville.', 4.5, 12, 33.5930, -7.6170, 'Centre-ville, Casablanca', '', ''),
(205, 'Festival de Casablanca', 'Concerts gratuits sur plusieurs scènes de la ville pendant une semaine.', 4, 40, 33.5920, -7.6190, 'Place Mohammed V, Casablanca', '', ''),
(206, 'Journées du patrimoine Art déco', 'Visites guidées des immeubles Art déco du centre-ville par des architectes.', 5, 9, 33.5960, -7.6150, 'Boulevard Mohammed V, Casablanca', 'patrimoine@mail.example', '');

INSERT INTO evenements (CODE_ELEMENT, DATE_DEBUT_EVENEMENT, DATE_FIN_EVENEMENT, horaire) VALUES
(201, '2027-04-10', '2027-04-19', '18h - minuit'), (202, '2027-09-15', '2027-09-20', '17h - 1h'),
(203, '2027-10-25', '2027-10-25', 'Départ à 8h'), (204, '2027-05-16', '2027-05-16', '19h - 1h'),
(205, '2027-07-10', '2027-07-18', '20h - minuit'), (206, '2027-04-25', '2027-04-27', '10h - 18h');

-- Recommendations (251-255)
INSERT INTO elements (CODE_ELEMENT, NOM_ELEMENT, DESCRIPTION_ELEMENT, VOTE, NB_VOTE, LATITUDE, LONGITUDE, ADRESSE_ELEMENT) VALUES
(251, 'Coucher de soleil au phare d''El Hank', 'Allez voir le soleil se coucher sur l''océan depuis les rochers au pied du phare.', 4.5, 23, 33.6090, -7.6500, 'Phare d''El Hank, Casablanca'),
(252, 'Msemen du marché central', 'Le matin, goûtez les crêpes feuilletées au miel vendues à l''entrée du marché central.', 4, 15, 33.5985, -7.6125, 'Marché central, boulevard Mohammed V, Casablanca'),
(253, 'Balade Art déco du centre-ville', 'Levez les yeux le long du boulevard Mohammed V : façades, ferronneries et mosaïques des années trente.', 5, 18, 33.5970, -7.6140, 'Boulevard Mohammed V, Casablanca'),
(254, 'Pique-nique en forêt de Bouskoura', 'Une escapade verte le week-end, à l''ombre des eucalyptus, à vingt minutes du centre.', 4, 11, 33.4560, -7.6480, 'Forêt de Bouskoura'),
(255, 'Dinanderie du quartier Habous', 'Regardez les artisans marteler le cuivre et choisissez une théière gravée.', 4.5, 9, 33.5775, -7.5975, 'Quartier Habous, Casablanca');

INSERT INTO recommandations (CODE_ELEMENT, DATE_RECOMMANDATION, TOP) VALUES
(251, '2026-11-20', 1), (252, '2026-10-05', 0), (253, '2026-12-01', 1), (254, '2026-09-14', 0), (255, '2026-11-02', 0);

-- Other places (301-338: the tiles of the home screen and "Plus"; 401-415 shopping;
-- 501-510 sports and leisure; 601-606 well-being; 701-705 places of worship; 801-806 air transport)
INSERT INTO elements (CODE_ELEMENT, NOM_ELEMENT, DESCRIPTION_ELEMENT, VOTE, NB_VOTE, LATITUDE, LONGITUDE, ADRESSE_ELEMENT) VALUES
(301, 'Sky Bar Corniche', 'Bar lounge en terrasse face à l''océan, cocktails et DJ le week-end.', 4.5, 47, 33.5950, -7.6760, 'Boulevard de la Corniche, Aïn Diab, Casablanca'),
(302, 'Le Piano Bar Anfa', 'Bar feutré avec pianiste tous les soirs dans une villa des années cinquante.', 4, 22, 33.5880, -7.6410, '3, rue d''Alger, Anfa, Casablanca'),
(303, 'Café de la Corniche', 'Café en terrasse pour un thé à la menthe en regardant les surfeurs.', 4.5, 63, 33.5940, -7.6720, 'Boulevard de la Corniche, Casablanca'),
(304, 'Café Le Boulevard', 'Café historique du centre-ville, croissants et café crème depuis 1938.', 4, 35, 33.5965, -7.6130, '98, boulevard Mohammed V, Casablanca'),
(305, 'Plage d''Aïn Diab', 'La grande plage de Casablanca, longée par la corniche, ses clubs et ses cafés.', 4, 120, 33.5960, -7.6800, 'Aïn Diab, Casablanca'),
(306, 'Plage de Tamaris', 'Longue plage de sable fin au sud de la ville, plus calme en semaine.', 4, 34, 33.5230, -7.8350, 'Tamaris, Dar Bouazza'),
(307, 'Parc de la Ligue arabe', 'Le grand parc du centre, allées de palmiers, jeux pour enfants et cafés.', 4.5, 81, 33.5885, -7.6255, 'Boulevard Moulay Youssef, Casablanca'),
(308, 'Parc Murdoch', 'Petit jardin arboré et paisible dans le quartier Gauthier.', 4, 17, 33.5910, -7.6270, 'Rue Murdoch, Gauthier, Casablanca'),
(309, 'Pharmacie du Centre', 'Pharmacie de garde selon le calendrier, conseils et parapharmacie.', 4, 12, 33.5960, -7.6150, '55, boulevard Mohammed V, Casablanca'),
(310, 'Pharmacie Maârif', 'Pharmacie du quartier Maârif, ouverte tard le soir.', 4, 8, 33.5835, -7.6310, '21, boulevard Bir Anzarane, Maârif, Casablanca'),
(311, 'GAB Banque du Boulevard', 'Distributeur automatique de billets accessible jour et nuit.', 3.5, 5, 33.5955, -7.6160, '70, boulevard Mohammed V, Casablanca'),
(312, 'GAB Zerktouni', 'Distributeur de billets dans le hall d''une agence bancaire.', 3.5, 4, 33.5865, -7.6320, 'Boulevard Zerktouni, Casablanca'),
(313, 'Bureau de poste Mohammed V', 'La poste principale, dans un bel édifice de la place Mohammed V.', 3.5, 10, 33.5925, -7.6185, 'Place Mohammed V, Casablanca'),
(314, 'Bureau de change Casa-Port', 'Change de devises au meilleur cours, près de la gare Casa-Port.', 4, 7, 33.6025, -7.6145, 'Boulevard Houphouët-Boigny, Casablanca'),
(315, 'Consulat général de France', 'Services consulaires pour les ressortissants et demandes de visa sur rendez-vous.', 3.5, 9, 33.5915, -7.6205, 'Rue Prince Moulay Abdallah, Casablanca'),
(316, 'Commissariat central', 'Commissariat de police du centre-ville, accueil vingt-quatre heures sur vingt-quatre.', 3, 6, 33.5935, -7.6175, 'Boulevard Brahim Roudani, Casablanca'),
(317, 'Station de grands taxis Oulad Ziane', 'Grands taxis vers les villes voisines et les faubourgs.', 3, 8, 33.5860, -7.5860, 'Route Oulad Ziane, Casablanca'),
(318, 'Station de petits taxis Place des Nations Unies', 'Petits taxis rouges pour les trajets en ville.', 3.5, 6, 33.5990, -7.6170, 'Place des Nations Unies, Casablanca'),
(319, 'Gare routière Oulad Ziane', 'Principale gare routière : cars vers tout le Maroc.', 3, 25, 33.5850, -7.5870, 'Route Oulad Ziane, Casablanca'),
(320, 'Gare Casa-Voyageurs', 'Gare principale : trains vers Rabat, Marrakech, Fès, Tanger et l''aéroport.', 4, 58, 33.5900, -7.5910, 'Boulevard Ba Hmad, Casablanca'),
(321, 'Gare Casa-Port', 'Gare du centre près du port, trains navettes vers Rabat.', 4, 30, 33.6010, -7.6130, 'Boulevard des Almohades, Casablanca'),
(322, 'Aéroport Mohammed V', 'Aéroport international, à trente kilomètres au sud du centre, relié par le train.', 3.5, 70, 33.3675, -7.5898, 'Nouasseur'),
(323, 'Cinéma Rialto', 'Salle de cinéma Art déco de 1930, films en version originale.', 4, 28, 33.5955, -7.6175, 'Rue Mohammed El Qory, Casablanca'),
(324, 'Théâtre municipal du centre', 'Théâtre, concerts et spectacles de danse toute l''année.', 4.5, 19, 33.5920, -7.6230, 'Boulevard de Paris, Casablanca'),
(325, 'Centre commercial Corniche Mall', 'Grand centre commercial face à l''océan : boutiques, aquarium et restaurants.', 4.5, 210, 33.5760, -7.7060, 'Boulevard de l''Océan Atlantique, Casablanca'),
(326, 'Hypermarché Sidi Maârouf', 'Hypermarché avec galerie marchande et grand parking.', 3.5, 40, 33.5290, -7.6420, 'Sidi Maârouf, Casablanca'),
(327, 'Casa Location Voitures', 'Location de voitures avec ou sans chauffeur, livraison à l''aéroport.', 4, 15, 33.5895, -7.6290, '18, boulevard d''Anfa, Casablanca'),
(328, 'Pâtisserie des Habous', 'Cornes de gazelle, chebakia et pains traditionnels sortis du four.', 4.5, 52, 33.5785, -7.5985, 'Quartier Habous, Casablanca'),
(329, 'Agence Horizons Voyages', 'Circuits au Maroc, billets d''avion et séjours organisés.', 4, 18, 33.5905, -7.6200, '40, avenue Hassan II, Casablanca'),
(330, 'Immeuble Assayag', 'Immeuble Art déco emblématique de 1932, aux balcons arrondis.', 4.5, 14, 33.5945, -7.6165, 'Boulevard Mohammed V, Casablanca'),
(331, 'Mohammedia et sa corniche', 'À vingt-cinq kilomètres : plages, port de plaisance et promenade du bord de mer.', 4, 20, 33.6860, -7.3830, 'Mohammedia'),
(332, 'Galerie Villa des Arts', 'Villa Art déco accueillant des expositions d''art contemporain marocain.', 4.5, 16, 33.5890, -7.6390, '30, boulevard Brahim Roudani, Casablanca'),
(333, 'Station-service Zerktouni', 'Carburant, gonflage et petite boutique ouverte jour et nuit.', 3, 5, 33.5850, -7.6280, 'Boulevard Zerktouni, Casablanca'),
(334, 'Traiteur Les Délices d''Anfa', 'Buffets, pâtisseries et service pour mariages et réceptions.', 4, 11, 33.5875, -7.6440, '11, rue de la Mer Égée, Anfa, Casablanca'),
(335, 'Musée du judaïsme marocain', 'Seul musée juif du monde arabe, objets rituels, costumes et photographies.', 4.5, 24, 33.5560, -7.6330, '81, rue du Chasseur Jules Gros, Oasis, Casablanca'),
(336, 'Studio Photo Lumière', 'Portraits, photos d''identité et reportages de mariage.', 4, 7, 33.5840, -7.6330, '9, rue Abou Bakr El Kadiri, Maârif, Casablanca'),
(337, 'Clinique esthétique Anfa', 'Chirurgie et médecine esthétiques, consultations sur rendez-vous.', 4, 6, 33.5900, -7.6460, '5, boulevard Al Massira, Casablanca'),
(338, 'Bureau de poste Maârif', 'Bureau de poste du quartier Maârif, envois et retraits.', 3, 4, 33.5820, -7.6330, 'Rue Ibnou Majid, Maârif, Casablanca'),
(401, 'Boutique Élégance Maârif', 'Mode homme et femme, créateurs marocains et grandes marques.', 4, 26, 33.5828, -7.6325, '25, rue Abou Bakr El Kadiri, Maârif, Casablanca'),
(402, 'Kids & Co Anfa', 'Vêtements et jouets pour enfants de zéro à douze ans.', 4, 12, 33.5885, -7.6420, '8, boulevard d''Anfa, Casablanca'),
(403, 'Sport Zone Casa', 'Vêtements, chaussures et matériel pour tous les sports.', 4, 30, 33.5845, -7.6360, '60, boulevard Al Massira, Casablanca'),
(404, 'Maroquinerie du Boulevard', 'Sacs, ceintures et chaussures en cuir travaillé à la main.', 4, 15, 33.5962, -7.6135, '120, boulevard Mohammed V, Casablanca'),
(405, 'Bijouterie des Habous', 'Bijoux en argent berbère, montres et idées de cadeaux.', 4.5, 13, 33.5782, -7.5978, 'Quartier Habous, Casablanca'),
(406, 'Optique Centrale', 'Lunettes de vue et de soleil, examen de la vue sur place.', 4, 9, 33.5950, -7.6180, '33, rue Prince Moulay Abdallah, Casablanca'),
(407, 'Parfumerie Anfa', 'Parfums, cosmétiques et coffrets cadeaux.', 4, 11, 33.5892, -7.6405, '16, boulevard d''Anfa, Casablanca'),
(408, 'Antiquités de la Médina', 'Meubles anciens, tapis et objets de décoration chinés.', 4, 8, 33.6005, -7.6185, 'Ancienne médina, Casablanca'),
(409, 'Coopérative artisanale des Habous', 'Babouches, poteries, tapis et cuivres vendus directement par les artisans.', 4.5, 22, 33.5778, -7.5982, 'Quartier Habous, Casablanca'),
(410, 'Marché bio de Casa', 'Fruits, légumes et produits biologiques, fleurs coupées le samedi.', 4, 14, 33.5600, -7.6350, 'Quartier Oasis, Casablanca'),
(411, 'Chocolaterie Belle Époque', 'Chocolats fins et pâtes de fruits préparés sur place.', 4.5, 10, 33.5898, -7.6275, '4, rue Jean Jaurès, Gauthier, Casablanca'),
(412, 'Librairie Le Carrefour des Livres', 'Livres en français et en arabe, presse internationale.', 4.5, 17, 33.5902, -7.6282, 'Rue des Landes, Gauthier, Casablanca'),
(413, 'Marché électronique de Derb Ghallef', 'Téléphones, ordinateurs, caméras et accessoires à négocier.', 3.5, 44, 33.5780, -7.6370, 'Derb Ghallef, Casablanca'),
(414, 'Music Store Casa', 'Guitares, ouds, claviers et partitions.', 4, 6, 33.5930, -7.6210, '12, rue Tahar Sebti, Casablanca'),
(415, 'Bricolage Sidi Maârouf', 'Outillage, jardinage et décoration de la maison.', 3.5, 9, 33.5300, -7.6440, 'Sidi Maârouf, Casablanca'),
(501, 'Bowling Anfa Strike', 'Seize pistes de bowling, billards et jeux d''arcade.', 4, 19, 33.5870, -7.6520, 'Boulevard d''Anfa, Casablanca'),
(502, 'Surf Club Aïn Diab', 'Cours de surf et location de planches sur la plage d''Aïn Diab.', 4.5, 27, 33.5955, -7.6820, 'Plage d''Aïn Diab, Casablanca'),
(503, 'Golf Club d''Anfa', 'Parcours de neuf trous au cœur du quartier d''Anfa.', 4, 14, 33.5750, -7.6580, 'Anfa, Casablanca'),
(504, 'Centre équestre de Bouskoura', 'Balades à cheval en forêt et cours pour tous niveaux.', 4, 8, 33.4600, -7.6450, 'Forêt de Bouskoura'),
(505, 'Karting Casa Speed', 'Circuit de karting de 800 mètres, courses entre amis.', 4, 12, 33.5400, -7.6800, 'Route d''Azemmour, Casablanca'),
(506, 'Marina Yacht Club', 'Location de voiliers et sorties en mer depuis la marina.', 4, 7, 33.6080, -7.6300, 'Marina de Casablanca'),
(507, 'Tennis Club Casa', 'Courts en terre battue et piscine pour les membres.', 4, 10, 33.5780, -7.6300, 'Boulevard Abdelmoumen, Casablanca'),
(508, 'Piscine municipale d''Aïn Diab', 'Piscine d''eau de mer ouverte l''été, bassin pour enfants.', 3.5, 15, 33.5965, -7.6760, 'Boulevard de la Corniche, Casablanca'),
(509, 'Complexe culturel Sidi Belyout', 'Ateliers, bibliothèque et salle de spectacles de quartier.', 4, 6, 33.5990, -7.6110, 'Rue Sidi Belyout, Casablanca'),
(510, 'Parc Sindibad', 'Parc d''attractions et zoo familial au bord de l''océan.', 4, 52, 33.5790, -7.7020, 'Aïn Diab, Casablanca'),
(601, 'Spa Oriental Anfa', 'Spa de luxe : hammam au savon noir, massages aux huiles d''argan et soins du visage.', 4.5, 33, 33.5888, -7.6345, '10, boulevard d''Anfa, Casablanca'),
(602, 'Hammam traditionnel des Habous', 'Hammam de quartier avec gommage au kessa.', 4, 21, 33.5776, -7.5990, 'Quartier Habous, Casablanca'),
(603, 'Salon Coiffure Maârif', 'Coiffure femme et homme, onglerie et maquillage.', 4, 14, 33.5838, -7.6315, '42, rue Ibnou Mounir, Maârif, Casablanca'),
(604, 'Institut de beauté Zerktouni', 'Soins du visage, épilation et manucure.', 4, 9, 33.5868, -7.6300, 'Boulevard Zerktouni, Casablanca'),
(605, 'Fitness Club Corniche', 'Salle de sport, cours collectifs et coachs personnels.', 4, 18, 33.5945, -7.6700, 'Boulevard de la Corniche, Casablanca'),
(606, 'Thalasso Casa Océan', 'Centre de thalassothérapie à l''eau de mer, bassins et massages.', 4.5, 12, 33.5958, -7.6870, 'Aïn Diab, Casablanca'),
(701, 'Mosquée Hassan II', 'Mosquée monumentale bâtie sur l''océan, ouverte aux visites guidées.', 5, 320, 33.6083, -7.6326, 'Boulevard Sidi Mohammed Ben Abdallah, Casablanca'),
(702, 'Église Notre-Dame de Lourdes', 'Église aux grands vitraux colorés, messes en français.', 4.5, 25, 33.5870, -7.6290, 'Rond-point de l''Europe, Casablanca'),
(703, 'Synagogue Beth-El', 'La plus grande synagogue de la ville, célèbre pour ses vitraux et son lustre.', 4.5, 14, 33.5920, -7.6260, 'Rue Verlet Hanus, Casablanca'),
(704, 'Temple protestant de Casablanca', 'Église protestante, cultes en français et en anglais.', 4, 6, 33.5900, -7.6240, '33, rue d''Azilal, Casablanca'),
(705, 'Église orthodoxe de la Résurrection', 'Petite église orthodoxe au dôme bleu.', 4, 5, 33.5810, -7.6200, 'Rue de Tunis, Casablanca'),
(801, 'Agence Royal Air Maroc centre-ville', 'Réservations, achat de billets et enregistrement en ville.', 3.5, 19, 33.5930, -7.6190, '44, avenue des FAR, Casablanca'),
(802, 'Comptoir Royal Air Maroc aéroport', 'Comptoir de vente et d''assistance au terminal 1.', 3.5, 12, 33.3680, -7.5880, 'Aéroport Mohammed V, Nouasseur'),
(803, 'Agence Air Arabia Maroc', 'Vols à petits prix vers l''Europe et le Moyen-Orient.', 3.5, 8, 33.5900, -7.6250, '20, boulevard Zerktouni, Casablanca'),
(804, 'Agence Air France Casablanca', 'Vente de billets et services aux passagers.', 3.5, 7, 33.5940, -7.6180, '15, avenue des FAR, Casablanca'),
(805, 'Casa Jet Aviation', 'Location de jets privés et terminal affaires à l''aéroport.', 4, 3, 33.3700, -7.5850, 'Aéroport Mohammed V, Nouasseur'),
(806, 'Atlas Private Jet', 'Vols privés à la demande vers tout le Maroc et l''Europe.', 4, 2, 33.3690, -7.5860, 'Aéroport Mohammed V, Nouasseur');

INSERT INTO autres (CODE_ELEMENT, TYPE_ENDROIT, horaire, top) VALUES
(301, 'bar', 'Tous les jours, 18h - 2h', 1), (302, 'bar', 'Du mardi au samedi, 19h - 1h', 0),
(303, 'cafe', 'Tous les jours, 7h - minuit', 1), (304, 'cafe', 'Tous les jours, 6h30 - 21h', 0),
(305, 'plage', '', 1), (306, 'plage', '', 0), (307, 'parc', 'Tous les jours, 8h - 20h', 1), (308, 'parc', '', 0),
(309, 'pharmacie', 'Du lundi au samedi, 9h - 21h', 0), (310, 'pharmacie', 'Tous les jours, 9h - 23h', 0),
(311, 'gab', '24h/24', 0), (312, 'gab', '24h/24', 0),
(313, 'poste', 'Du lundi au vendredi, 8h - 16h30', 0), (338, 'poste', 'Du lundi au samedi, 8h30 - 12h', 0),
(314, 'change', 'Tous les jours, 9h - 20h', 0), (315, 'consulat', 'Du lundi au vendredi, 8h30 - 12h', 0),
(316, 'police', '24h/24', 0), (317, 'station_taxi', '', 0), (318, 'station_taxi', '', 0),
(319, 'gare_routière', '5h - minuit', 0), (320, 'gare_train', '4h30 - minuit', 0), (321, 'gare_train', '6h - 22h', 0),
(322, 'aeroport', '24h/24', 0), (323, 'cinema_theatre', 'Séances à 15h, 18h et 21h', 0),
(324, 'cinema_theatre', 'Spectacles à 20h30', 0), (325, 'centre_commerce', 'Tous les jours, 10h - 22h', 1),
(326, 'centre_commerce', 'Tous les jours, 9h - 22h', 0), (327, 'location_voiture', 'Tous les jours, 8h - 20h', 0),
(328, 'boulangerie', 'Tous les jours, 7h - 21h', 0), (329, 'voyage', 'Du lundi au samedi, 9h - 19h', 1),
(330, 'art_deco', '', 0), (331, 'entourage', '', 0), (332, 'gallerie_art', 'Du mardi au dimanche, 10h - 19h', 0),
(333, 'station', '24h/24', 0), (334, 'traiteur', 'Sur commande', 0), (335, 'musee', 'Du lundi au vendredi, 10h - 17h', 0),
(336, 'studio_Photo', 'Du lundi au samedi, 9h - 19h', 0), (337, 'chirurgie_plastique', 'Sur rendez-vous', 0),
(401, 'shopping', 'Tous les jours, 10h - 21h', 1), (402, 'shopping', '10h - 20h', 0), (403, 'shopping', '10h - 21h', 0),
(404, 'shopping', '9h30 - 20h', 0), (405, 'shopping', '10h - 19h', 0), (406, 'shopping', '9h - 19h', 0),
(407, 'shopping', '10h - 21h', 0), (408, 'shopping', '10h - 19h', 0), (409, 'shopping', '9h - 19h', 0),
(410, 'shopping', 'Samedi, 8h - 14h', 0), (411, 'shopping', '9h - 20h', 0), (412, 'shopping', '9h - 20h', 0),
(413, 'shopping', '10h - 21h', 0), (414, 'shopping', '10h - 19h', 0), (415, 'shopping', '9h - 21h', 0),
(501, 'sports_loisirs', '14h - 1h', 0), (502, 'sports_loisirs', '9h - 18h', 0), (503, 'sports_loisirs', '7h - 19h', 0),
(504, 'sports_loisirs', '9h - 18h', 0), (505, 'sports_loisirs', '11h - 22h', 0), (506, 'sports_loisirs', '9h - 18h', 0),
(507, 'sports_loisirs', '7h - 22h', 0), (508, 'sports_loisirs', 'De juin à septembre, 9h - 19h', 0),
(509, 'sports_loisirs', '9h - 20h', 0), (510, 'sports_loisirs', '11h - 19h', 0),
(601, 'spa', 'Tous les jours, 10h - 22h', 1), (602, 'spa', 'Femmes le matin, hommes l''après-midi', 0),
(603, 'spa', '9h - 20h', 0), (604, 'spa', '10h - 20h', 0), (605, 'spa', '6h - 23h', 0), (606, 'spa', '9h - 20h', 0),
(701, 'centre_culte', 'Visites à 9h, 10h, 11h et 14h', 0), (702, 'centre_culte', 'Messe le dimanche à 10h30', 0),
(703, 'centre_culte', 'Visites sur rendez-vous', 0), (704, 'centre_culte', 'Culte le dimanche à 10h', 0),
(705, 'centre_culte', 'Office le dimanche à 10h', 0),
(801, 'compagnie aerienne', 'Du lundi au samedi, 8h30 - 18h', 0), (802, 'compagnie aerienne', '24h/24', 0),
(803, 'compagnie aerienne', 'Du lundi au vendredi, 9h - 17h', 0), (804, 'compagnie aerienne', 'Du lundi au vendredi, 9h - 17h30', 0),
(805, 'jet prive', '24h/24', 0), (806, 'jet prive', 'Sur réservation', 0);

INSERT INTO categorie_element (CODE_ELE, CODE_CAT) VALUES
(1, 1), (2, 1), (3, 1), (4, 1), (5, 1), (6, 1), (7, 1), (8, 1), (9, 1), (10, 1), (11, 1), (12, 1), (13, 1),
(14, 2), (15, 2), (16, 2), (17, 2), (18, 2), (19, 3), (20, 3), (21, 3), (22, 4), (23, 4), (24, 4),
(101, 24), (102, 24), (103, 10), (104, 11), (105, 12), (106, 13), (107, 14), (107, 12), (108, 15), (109, 16),
(110, 17), (111, 18), (112, 19), (112, 12), (113, 20), (113, 25), (114, 21), (115, 22), (116, 23), (117, 25),
(117, 31), (118, 26), (119, 27), (120, 28), (121, 29), (122, 30), (123, 31), (124, 21), (124, 29), (125, 31),
(251, 40), (252, 41), (253, 42), (253, 40), (254, 43), (255, 44),
(323, 50), (324, 51),
(401, 60), (401, 61), (402, 62), (402, 81), (403, 63), (403, 80), (403, 68), (404, 64), (404, 68), (405, 65),
(405, 76), (406, 66), (407, 67), (407, 76), (408, 69), (408, 72), (409, 70), (409, 76), (410, 71), (410, 79),
(411, 73), (412, 74), (413, 75), (413, 78), (413, 82), (413, 83), (414, 77), (415, 84), (415, 72),
(501, 90), (502, 91), (502, 100), (503, 92), (504, 93), (505, 94), (506, 95), (507, 96), (507, 97), (508, 97),
(509, 98), (510, 99),
(601, 117), (601, 112), (601, 114), (602, 112), (603, 111), (603, 115), (604, 113), (604, 115), (605, 110),
(605, 116), (606, 118), (606, 114),
(701, 120), (702, 121), (703, 122), (704, 123), (705, 124),
(801, 130), (802, 130), (803, 131), (804, 132), (805, 133), (806, 134);

INSERT INTO element_services (ID_SERVICE, CODE_ELE) VALUES
(1, 1), (2, 1), (3, 1), (4, 1), (5, 1), (6, 1), (7, 1), (8, 1), (1, 2), (2, 2), (3, 2), (4, 2), (5, 2), (6, 2),
(1, 3), (2, 3), (4, 3), (5, 3), (8, 3), (1, 4), (4, 4), (5, 4), (1, 5), (2, 5), (4, 5), (6, 5), (7, 5),
(1, 6), (4, 6), (1, 7), (4, 7), (7, 7), (1, 12), (2, 12), (8, 12), (1, 13), (2, 13), (5, 13), (8, 13),
(1, 14), (3, 14), (4, 14), (1, 15), (1, 17), (3, 17), (2, 19), (2, 20), (1, 22), (1, 23),
(1, 101), (2, 101), (4, 101), (7, 101), (1, 110), (4, 110), (1, 113), (4, 113), (7, 113), (2, 123), (1, 115),
(2, 325), (4, 325), (7, 325), (1, 303), (3, 601), (4, 601), (6, 601), (6, 605), (3, 606), (2, 322), (7, 322);

-- Web sites of a few places (bookable ones included: car rental and air transport).
UPDATE elements SET SITEWEB_ELEMENT = CASE CODE_ELEMENT
	WHEN 325 THEN 'www.corniche-mall.example' WHEN 327 THEN 'www.casa-location.example'
	WHEN 329 THEN 'www.horizons-voyages.example' WHEN 801 THEN 'www.royal-air-maroc.example'
	WHEN 802 THEN 'www.royal-air-maroc.example' WHEN 803 THEN 'www.air-arabia-maroc.example'
	WHEN 804 THEN 'www.air-france-casablanca.example' WHEN 805 THEN 'www.casa-jet.example'
	WHEN 806 THEN 'www.atlas-private-jet.example' END
	WHERE CODE_ELEMENT IN (325, 327, 329, 801, 802, 803, 804, 805, 806);

-- Phone numbers "0522 00 0X YY" from the element code; fax numbers for the lodgings. Beaches,
-- parks, the surroundings, the Art deco buildings and the recommendations have no phone.
UPDATE elements SET TELEPHONE_ELEMENT = '0522 00 ' || substr('000' || CODE_ELEMENT, -4, 2) || ' ' || substr('000' || CODE_ELEMENT, -2)
	WHERE CODE_ELEMENT NOT IN (SELECT CODE_ELEMENT FROM recommandations)
	AND CODE_ELEMENT NOT IN (SELECT CODE_ELEMENT FROM autres WHERE TYPE_ENDROIT IN ('plage', 'parc', 'entourage', 'art_deco'));
UPDATE elements SET FAX_ELEMENT = '0522 10 ' || substr('000' || CODE_ELEMENT, -4, 2) || ' ' || substr('000' || CODE_ELEMENT, -2)
	WHERE CODE_ELEMENT IN (SELECT CODE_ELEMENT FROM hebergements WHERE CLASSE_HEBERGEMENT >= 3);

-- Photos: file names under .../DiscoverCasablanca_RS/img/, "<type>_<code>.jpg" (e.g. hotel_1.jpg),
-- and a second one for lodgings and restaurants.
INSERT INTO photos (URL, CODE_ELEMENT)
	SELECT lower(c.DESIGNATION_CATEGORIE) || '_' || h.CODE_ELEMENT || '.jpg', h.CODE_ELEMENT
	FROM hebergements h, categorie_element ce, categories c WHERE ce.CODE_ELE = h.CODE_ELEMENT AND c.ID_CATEGORIE = ce.CODE_CAT;
INSERT INTO photos (URL, CODE_ELEMENT) SELECT 'restaurant_' || CODE_ELEMENT || '.jpg', CODE_ELEMENT FROM restaurants;
INSERT INTO photos (URL, CODE_ELEMENT) SELECT 'evenement_' || CODE_ELEMENT || '.jpg', CODE_ELEMENT FROM evenements;
INSERT INTO photos (URL, CODE_ELEMENT) SELECT 'recommandation_' || CODE_ELEMENT || '.jpg', CODE_ELEMENT FROM recommandations;
INSERT INTO photos (URL, CODE_ELEMENT)
	SELECT replace(replace(lower(TYPE_ENDROIT), ' ', '_'), 'è', 'e') || '_' || CODE_ELEMENT || '.jpg', CODE_ELEMENT FROM autres;
INSERT INTO photos (URL, CODE_ELEMENT)
	SELECT replace(URL, '.jpg', '_2.jpg'), CODE_ELEMENT FROM photos
	WHERE CODE_ELEMENT IN (SELECT CODE_ELEMENT FROM hebergements UNION SELECT CODE_ELEMENT FROM restaurants);
