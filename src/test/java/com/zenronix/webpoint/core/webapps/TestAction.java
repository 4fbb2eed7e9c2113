/*
 * Gives each action method one outcome: plain success, success with two added messages, a
 * BaseException with a known code, one with the code PB_99999, or an exception that is not a
 * BaseException.
 */
package com.zenronix.webpoint.core.webapps;

import com.zenronix.webpoint.core.action.BaseAjaxAction;
import com.zenronix.webpoint.core.utils.BaseException;
import com.zenronix.webpoint.utils.Constants;

/**
 * Test action run through ExceptionInterceptor as "page" and AjaxExceptionInterceptor as "ajax".
 */
public class TestAction extends BaseAjaxAction {

	private static final long serialVersionUID = 1L;

	public String save() {
		return SUCCESS;
	}

	public String update() {
		// Adds the constants themselves rather than their texts.
		addActionMessage(Constants.DO_UPDATE);
		addActionMessage(Constants.DO_SAVE);
		return SUCCESS;
	}

	public String delete() {
		throw new BaseException(Constants.RECORD_NO_EXIST);
	}

	public String list() {
		throw new BaseException(Constants.FIND);
	}

	public String view() {
		throw new BaseException("PB_99999");
	}

	public String edit() {
		throw new IllegalStateException();
	}
}
