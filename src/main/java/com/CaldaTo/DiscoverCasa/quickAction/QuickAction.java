/*
 * Builds a popup from the quickaction_popup layout, and each addActionItem call adds one row to
 * its container, so rows keep the order of the calls. show(anchor) measures the content, centres
 * it horizontally on the anchor within the screen width, and places it below the anchor if it
 * fits, otherwise above. That choice is stored in dessous, and styleAnimation reads it to pick the
 * animation. Both listeners are read when a click or dismissal happens, so they can be set before
 * or after rows are added.
 */
package com.CaldaTo.DiscoverCasa.quickAction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Petite fenetre surgissante qui liste des ActionItem pres d'une vue. L'orientation 0 met les
 * entrees cote a cote, 1 les met l'une sous l'autre. Un clic sur une entree ferme la fenetre et
 * previent l'ecoute avec la position et l'identifiant de l'entree.
 */
public class QuickAction {

	/* Style d'animation 3 : la fenetre grandit depuis son centre. Les autres valeurs la font
	 * grandir depuis le bord colle a la vue d'ancrage. */
	private static final int ANIM_CENTRE = 3;

	private LayoutInflater inflater;
	private PopupWindow fenetre;
	private View racine;
	private LinearLayout conteneur;
	/**
	 * Indices here match the child order of conteneur, because addActionItem appends to both
	 * together.
	 */
	private List<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener itemClickListener;
	private OnDismissListener dismissListener;
	/**
	 * Any value other than ANIM_CENTRE, this default included, picks the animation from dessous.
	 */
	private int animStyle = 4;
	/* Vrai si la fenetre s'affiche sous la vue d'ancrage, faux si au-dessus */
	private boolean dessous = true;

	public QuickAction(Context context, int orientation) {
		inflater = LayoutInflater.from(context);
		racine = inflater.inflate(R.layout.quickaction_popup, null);
		conteneur = (LinearLayout) racine.findViewById(R.id.quickaction_items);
		conteneur.setOrientation(orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

		// The last argument makes the popup focusable, so it takes key events such as back while
		// shown.
		fenetre = new PopupWindow(racine, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Un fond est necessaire pour que le toucher en dehors ferme la fenetre
		fenetre.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		fenetre.setOutsideTouchable(true);
		// Every dismissal goes through here, whether from an item click, a touch outside or
		// dismiss(). The listener is read at that moment.
		fenetre.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (dismissListener != null)
					dismissListener.onDismiss();
			}
		});
	}

	public void addActionItem(final ActionItem action) {
		actionItems.add(action);
		// The position is fixed when the row is built: the third item added reports 2.
		final int pos = actionItems.size() - 1;

		View ligne = inflater.inflate(R.layout.quickaction_item, conteneur, false);
		ImageView icone = (ImageView) ligne.findViewById(R.id.quickaction_icone);
		TextView titre = (TextView) ligne.findViewById(R.id.quickaction_titre);
		if (action.getIcon() != null)
			icone.setImageDrawable(action.getIcon());
		else
			icone.setVisibility(View.GONE);
		if (action.getTitle() != null)
			titre.setText(action.getTitle());
		else
			titre.setVisibility(View.GONE);

		ligne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is closed before the listener runs, so the listener may open another
				// popup or show something else.
				fenetre.dismiss();
				if (itemClickListener != null)
					itemClickListener.onItemClick(QuickAction.this, pos, action.getActionId());
			}
		});
		conteneur.addView(ligne);
	}

	public ActionItem getActionItem(int pos) {
		// Follows ArrayList: a pos outside 0 to size-1 throws IndexOutOfBoundsException.
		return actionItems.get(pos);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	/**
	 * Affiche la fenetre centree sur la vue, dessous s'il y a la place, sinon au-dessus.
	 */
	public void show(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// The popup is WRAP_CONTENT and not yet laid out, so its natural size comes from measuring
		// with UNSPECIFIED specs.
		racine.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int largeur = racine.getMeasuredWidth();
		int hauteur = racine.getMeasuredHeight();
		DisplayMetrics metrics = anchor.getResources().getDisplayMetrics();

		// With an anchor at x 100 and width 200 and a popup width of 300, x = 100 + (200 - 300) /
		// 2 = 50. It is then clamped between 0 and widthPixels - 300, and a popup wider than the
		// screen ends at 0.
		int x = location[0] + (anchor.getWidth() - largeur) / 2;
		x = Math.max(0, Math.min(x, metrics.widthPixels - largeur));
		// With the anchor's top at 1500, its height 100, the popup 400 high and a screen 1920
		// high, 2000 > 1920, so the popup goes above at y = 1100.
		dessous = location[1] + anchor.getHeight() + hauteur <= metrics.heightPixels;
		int y = dessous ? location[1] + anchor.getHeight() : location[1] - hauteur;

		// The style has to be set here, after dessous has just been computed and before showing,
		// so the opening animation matches the side chosen.
		fenetre.setAnimationStyle(styleAnimation());
		fenetre.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}

	/**
	 * Choisit l'animation ; si la fenetre est deja affichee, elle vaut pour sa fermeture et le
	 * prochain affichage.
	 */
	public void setAnimStyle(int animStyle) {
		this.animStyle = animStyle;
		fenetre.setAnimationStyle(styleAnimation());
	}

	public void dismiss() {
		fenetre.dismiss();
	}

	private int styleAnimation() {
		if (animStyle == ANIM_CENTRE)
			return R.style.quickaction_AnimCentre;
		// Returns AnimHaut when the popup is shown below and AnimBas when it is shown above.
		// Before the first show, dessous is true, so AnimHaut is used.
		return dessous ? R.style.quickaction_AnimHaut : R.style.quickaction_AnimBas;
	}

	/**
	 * Clic sur une entree : source est ce QuickAction, pos la position de l'entree et actionId
	 * son identifiant.
	 */
	public interface OnActionItemClickListener {
		public abstract void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		public abstract void onDismiss();
	}
}
