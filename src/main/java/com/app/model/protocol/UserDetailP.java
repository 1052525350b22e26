/*
 * Data holder that CreditPresenter fills from the server's JSON keys of the same names.
 */
package com.app.model.protocol;

/**
 * The current user's detail as the app's server returns it: the credit star counts.
 */
public class UserDetailP {
	public int totalstar;
	public int integrity;
	public int integrity_stars;
	public int mobile_stars;
	public int idcard_stars;
	public int album_stars;
}
