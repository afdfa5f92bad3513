/*
 * Hosts a swipeable pager of four fragment pages with a circle indicator under a custom action
 * bar. onCreate instantiates the pages in a fixed order and hands them to MyPagerAdapter along
 * with the support fragment manager. It then binds the indicator to the pager once the adapter is
 * set. onCreateOptionsMenu installs the custom bar with its title, back button and home button.
 */
package com.CaldaTo.DiscoverCasa.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.CaldaTo.DiscoverCasa.Adapter.MyPagerAdapter;
import com.CaldaTo.DiscoverCasa.Fragment.Page_Fragment_1;
import com.CaldaTo.DiscoverCasa.Fragment.Page_Fragment_2;
import com.CaldaTo.DiscoverCasa.Fragment.Page_Fragment_3;
import com.CaldaTo.DiscoverCasa.Fragment.Page_Fragment_4;
import com.CaldaTo.DiscoverCasa.R;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.List;
import java.util.Vector;

public class ConteneurViewpager extends SherlockFragmentActivity {

	private PagerAdapter myPagerAdapter;
	private PageIndicator mIndicator;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.conteneur_viewpager);
		// The order of this list is the swipe order, so Page_Fragment_1 is the first page and
		// Page_Fragment_4 the last.
		List<Fragment> fragments = new Vector<Fragment>();
		fragments.add(Fragment.instantiate(this,
				Page_Fragment_1.class.getName()));
		fragments.add(Fragment.instantiate(this,
				Page_Fragment_2.class.getName()));
		fragments.add(Fragment.instantiate(this,
				Page_Fragment_3.class.getName()));
		fragments.add(Fragment.instantiate(this,
				Page_Fragment_4.class.getName()));
		// The adapter takes the support fragment manager because the pages are support-library
		// fragments.
		this.myPagerAdapter = new MyPagerAdapter(
				super.getSupportFragmentManager(), fragments);
		ViewPager pager = (ViewPager) super.findViewById(R.id.viewPager);
		pager.setAdapter(this.myPagerAdapter);
		
		// The indicator reads the pager's adapter when it is bound, so setAdapter has to run
		// first; the viewpagerindicator library rejects a pager that has no adapter.
		mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		mIndicator.setViewPager(pager);
		
	}

	/**
	 * The title comes from a string resource. Back simply finishes this screen. Home returns to
	 * MainActivity with CLEAR_TOP, closing the activities above it, and then finishes this one.
	 * Returning true lets the menu show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		

		ActionBar actionBar;
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		
		// get Custom View;
				LayoutInflater inflater = getLayoutInflater();
				View v = inflater.inflate(R.layout.custom_menu, null);
				actionBar.setCustomView(v);
				
				// Title of the page
				TextView title = (TextView) findViewById(R.id.middlePosition);
				title.setText(R.string.conteneur_view_pager_title);

				// Back Button
				ImageButton btnB = (ImageButton) findViewById(R.id.leftPosition);
				btnB.setBackgroundResource(R.drawable.ic_back_button);
				btnB.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

				// Home Button
				ImageButton rightPosition = (ImageButton) findViewById(R.id.rightPosition);
				rightPosition.setBackgroundResource(R.drawable.ic_home_button);
				rightPosition.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ConteneurViewpager.this, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				});

		return true;
	}

}
