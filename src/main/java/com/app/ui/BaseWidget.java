/*
 * Widget base whose constructor calls the presenter hook and then the three setup hooks in a fixed
 * order; setContentView inflates a layout straight into this frame.
 */
package com.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.app.activity.presenter.BasePresenter;

/**
 * A view that a host screen adds, hands its view with setWidgetView and resumes with onResume.
 * When made it gets its presenter, then lays out its views and wires its listeners.
 */
public abstract class BaseWidget extends FrameLayout {

	public BaseWidget(Context context) {
		super(context);
		// These abstract hooks run inside the superclass constructor, before any subclass field
		// initializer or constructor body runs, so they must not rely on subclass fields.
		getPresenter();
		initViews();
		initData();
		initListeners();
	}

	protected void setContentView(int layoutId) {
		LayoutInflater.from(getContext()).inflate(layoutId, this);
	}

	public void setWidgetView(IView iview) {
	}

	public void onResume() {
	}

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void initListeners();

	public abstract BasePresenter getPresenter();
}
