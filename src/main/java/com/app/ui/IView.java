/*
 * Callbacks a presenter uses to report progress, an empty result or failures.
 */
package com.app.ui;

/**
 * What every screen or widget view shows of a presenter's work.
 */
public interface IView {

	void showProgress();

	void hideProgress();

	void showEmpty();

	void showLoadError();

	void showError(String error);
}
