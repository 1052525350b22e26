/*
 * Host callbacks, one per credit row, each opening the step for that row.
 */
package com.app.usersettingwidget.newcredit;

import com.app.ui.IView;

/**
 * The host screen, which opens the step that earns each credit star.
 */
public interface CreditPresenterView extends IView {

	void toComplete();

	void toUpload();

	void toMobile();

	void toIdcard();
}
