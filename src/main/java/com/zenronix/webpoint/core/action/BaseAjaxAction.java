/*
 * Adds to the base action an Ajax answer that stays null until something sets it.
 */
package com.zenronix.webpoint.core.action;

import com.zenronix.webpoint.core.model.Ajax;

/**
 * Ajax Action 基类，持有返回给客户端的 Ajax 应答
 */
public class BaseAjaxAction extends BaseAction {

	private static final long serialVersionUID = -2660174535924519453L;
	private Ajax ajax;

	public Ajax getAjax() {
		return ajax;
	}

	public void setAjax(Ajax ajax) {
		this.ajax = ajax;
	}
}
