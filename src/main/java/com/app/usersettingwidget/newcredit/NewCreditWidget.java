/*
 * Shows a credit screen with four tappable rows, star icons for each item and a five-slot star
 * bar. Taps on the rows are forwarded to the CreditPresenterView supplied through setWidgetView,
 * so that view must be set before any tap. On each resume the widget asks its presenter to load
 * user detail, and the loaded detail is handed back to the presenter through updateUserDetail.
 * showStars then paints the item icons and rebuilds the star bar from the totals it is given.
 */
package com.app.usersettingwidget.newcredit;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.presenter.BasePresenter;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.settings.widget.R;

public class NewCreditWidget extends BaseWidget implements View.OnClickListener, CreditView {

	private RelativeLayout completeLayout;
	private RelativeLayout uploadLayout;
	private RelativeLayout mobileLayout;
	private RelativeLayout idcardLayout;
	private TextView starLevelText;
	private LinearLayout honestStarLayout;
	private ImageView completeIcon;
	private ImageView uploadIcon;
	private ImageView mobileIcon;
	private ImageView idcardIcon;
	private ImageView idcardIcon2;

	private CreditPresenter presenter;
	private CreditPresenterView creditPresenterView;

	@Override
	protected void initViews() {
		setContentView(R.layout.user_center_setting_newcredit);
		completeLayout = (RelativeLayout) findViewById(R.id.layout_complete);
		uploadLayout = (RelativeLayout) findViewById(R.id.layout_upload);
		mobileLayout = (RelativeLayout) findViewById(R.id.layout_moblie);
		idcardLayout = (RelativeLayout) findViewById(R.id.layout_idcard);
		honestStarLayout = (LinearLayout) findViewById(R.id.layout_honest_star);
		starLevelText = (TextView) findViewById(R.id.txt_star_level);
		completeIcon = (ImageView) findViewById(R.id.iv_credit_complete);
		uploadIcon = (ImageView) findViewById(R.id.iv_credit_upload);
		mobileIcon = (ImageView) findViewById(R.id.iv_credit_moblie);
		idcardIcon = (ImageView) findViewById(R.id.iv_credit_idcard);
		idcardIcon2 = (ImageView) findViewById(R.id.iv_credit_idcard2);

	}

	@Override
	public void setWidgetView(IView iview) {
		// The cast throws ClassCastException if the supplied view is not a CreditPresenterView.
		this.creditPresenterView = (CreditPresenterView) iview;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {
		completeLayout.setOnClickListener(this);
		uploadLayout.setOnClickListener(this);
		mobileLayout.setOnClickListener(this);
		idcardLayout.setOnClickListener(this);

	}

	@Override
	public BasePresenter getPresenter() {
		if (presenter == null) {
			presenter = new CreditPresenter(this);
		}
		return presenter;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.layout_complete == id) {
			onCompleteClick();
		} else if (R.id.layout_upload == id) {
			onUploadClick();
		} else if (R.id.layout_moblie == id) {
			onMobileClick();
		} else if (R.id.layout_idcard == id) {
			onIdcardClick();
		}

	}

	@Override
	public void onIdcardClick() {
		creditPresenterView.toIdcard();
	}

	@Override
	public void onMobileClick() {
		creditPresenterView.toMobile();
	}

	@Override
	public void onUploadClick() {
		creditPresenterView.toUpload();

	}

	@Override
	public void onCompleteClick() {
		creditPresenterView.toComplete();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the user detail on every resume, so the stars are redrawn from fresh data.
		refreshData();
	}

	public void refreshData() {
		// Reads the field directly rather than through getPresenter, so getPresenter must have run
		// before the first resume.
		presenter.loadUserDetail();
	}

	@Override
	public void showProgress() {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void showEmpty() {

	}

	@Override
	public void showLoadError() {
	}

	@Override
	public void showError(String error) {

	}

	@Override
	public void updateUserDetail(UserDetailP currentP) {
		// Passes the loaded detail back to the presenter for processing.
		presenter.handleUserDetail(currentP);
	}

	@Override
	public void showStars(int totalstar, int integrity, int integrity_stars,
			int mobile_stars, int idcard_stars, int album_stars) {

		// Builds the text from the star-level resource, the total, a space and the explanation
		// resource, then parses the result as HTML.
		String starLevel = getResources().getString(R.string.txt_star_level) + totalstar + " " + getResources().getString(R.string.txt_explain);
		starLevelText.setText(Html.fromHtml(starLevel));
		// Icons are only ever switched to the filled star, never back, so a later call with a
		// lower value leaves them filled.
		if (integrity_stars == 1) {
			completeIcon.setBackgroundResource(R.drawable.star);
		}
		if (mobile_stars == 1) {
			mobileIcon.setBackgroundResource(R.drawable.star);
		}
		if (album_stars == 1) {
			uploadIcon.setBackgroundResource(R.drawable.star);
		}
		// The ID card item fills both of its icons only when the value is exactly 2; any other
		// value fills neither.
		if (idcard_stars == 2) {
			idcardIcon.setBackgroundResource(R.drawable.star);
			idcardIcon2.setBackgroundResource(R.drawable.star);
		}
		setImgHonest(totalstar);
	}

	/**
	 * 向星级布局添加 num 个图片
	 */
	private void addStarImages(int imgId, LinearLayout layout, int num) {
		// Each image gets wrap-content size and 10 px horizontal padding, and is appended to
		// honestStarLayout in order.
		for (int i = 0; i < num; i++) {
			ImageView img = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			img.setLayoutParams(params);
			img.setPadding(10, 0, 10, 0);
			img.setImageResource(imgId);
			honestStarLayout.addView(img);
		}
	}

	public void setImgHonest(int honestStar) {

		// Clears the previous stars first so that repeated refreshes do not stack images.
		honestStarLayout.removeAllViews();

		// Negative totals are clamped to zero.
		honestStar = honestStar > 0 ? honestStar : 0;

		// Example: a total of 3 gives 3 filled and 2 blank stars; a total above 5 makes this
		// negative, the loop adds nothing, and only filled stars show.
		int blankStar = 5 - honestStar;

		// 添加星级图片
		addStarImages(R.drawable.total_star, honestStarLayout, honestStar);

		// 添加空白星图片
		addStarImages(R.drawable.blank_star, honestStarLayout, blankStar);

	}

	public NewCreditWidget(Context context) {
		super(context);
	}

	protected NewCreditWidget() {
		super(null);
	}

}
