/*
 * Holds a presenter's view and model, typed by its parameters; nothing here sets them.
 */
package com.iwanvi.common.base;

public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {
	protected V view;
	protected M model;
}
