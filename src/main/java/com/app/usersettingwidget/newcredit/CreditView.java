/*
 * The credit widget's click handlers for its four rows, plus the two entry points that
 * CreditPresenter calls back.
 */
package com.app.usersettingwidget.newcredit;

import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

/**
 * The credit widget as its presenter sees it.
 */
public interface CreditView extends IView {

	void onCompleteClick();

	void onUploadClick();

	void onMobileClick();

	void onIdcardClick();

	void updateUserDetail(UserDetailP currentP);

	void showStars(int totalstar, int integrity, int integrity_stars,
			int mobile_stars, int idcard_stars, int album_stars);
}
