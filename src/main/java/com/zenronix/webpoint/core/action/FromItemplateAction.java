/*
 * Adds nothing to BaseAction beyond a fixed serialization version id.
 */
package com.zenronix.webpoint.core.action;

public class FromItemplateAction extends BaseAction {

	private static final long serialVersionUID = 5431766190972262307L;

}
