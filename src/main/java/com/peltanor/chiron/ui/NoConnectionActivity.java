/*
 * Shows the no-connection layout and hooks its reconnect view to NoConnectionBackListener. Views
 * are looked up through a lazily created id-to-view cache.
 */
package com.peltanor.chiron.ui;

import android.os.Bundle;
import android.view.View;

import com.peltanor.chiron.R;

import java.util.HashMap;

import app.core.BaseActivity;
import app.core.NoConnectionBackListener;
import app.core.ViewIds;

public final class NoConnectionActivity extends BaseActivity {
	public HashMap viewCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_no_connection);
		this.findCachedView(ViewIds.reconnect).setOnClickListener(new NoConnectionBackListener(this));
	}

	/**
	 * Looks up the id in the cache and falls back to findViewById on a miss, storing the result. A
	 * null result is stored too, but get still returns null for it, so that id is searched again
	 * on the next call.
	 */
	public View findCachedView(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View) this.viewCache.get(id);
		if (view == null) {
			view = this.findViewById(id);
			this.viewCache.put(id, view);
		}

		return view;
	}
}
