package com.app.activity.presenter;

/**
 * The type of every presenter that a widget hands out.
 */
public abstract class BasePresenter {
}
