package com.ixvobex.chat_and_dating.common;

import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;

import com.ixvobex.chat_and_dating.R;

/**
 * Abstract activity class to provide support of toolbar.
 */

public abstract class ToolbarFcsActivity extends FcsActivity {

	protected Toolbar toolbar;
	protected ActionBarDrawerToggle mDrawerToggle;
	private boolean mToolbarInitialized;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(savedInstanceState);
		initializeToolbar();
	}

	/**
	 * This function creates the toolbar instance and sets it as the support
	 * action bar.
	 */
	protected void initializeToolbar() {
		toolbar = (Toolbar) findViewById(R.id.appBar);
		if (toolbar == null) {
			throw new IllegalStateException("Layout is required to include a Toolbar with id "
					+ "toolbar");
		}
		setSupportActionBar(toolbar);
		updateToolBarTitle();
		updateToolBarNavigationProperty();
		mToolbarInitialized = true;
	}

	protected void updateToolBarNavigationProperty() {
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setHomeButtonEnabled(true);
	}

	protected void updateToolBarTitle() {
	}

	protected abstract void initView(Bundle savedInstanceState);
}
