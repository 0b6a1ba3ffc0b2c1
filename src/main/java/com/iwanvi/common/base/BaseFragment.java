/*
 * Gives each fragment a presenter made in onCreate, a view inflated from getLayoutId, and a call
 * to initViews once that view exists.
 */
package com.iwanvi.common.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayoutId() and runs initViews once the view exists (after a subclass's bind in
 * onCreateView).
 */
public abstract class BaseFragment extends Fragment {
	protected BasePresenter presenter;

	protected abstract BasePresenter createPresenter();

	protected abstract int getLayoutId();

	protected abstract void initViews();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Made before any view exists, so initViews can already use it.
		presenter = createPresenter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(getLayoutId(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView returns, so any views bound there are ready.
		initViews();
	}
}
