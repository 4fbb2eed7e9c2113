/*
 * Implements all four TemplateHandler hooks as empty methods, so the find and batch steps that
 * call them run with no added work before or after.
 */
package com.zenronix.webpoint.core.action;

public class EmptyTemplateHandlerImpl implements TemplateHandler {

	@Override
	public void batchAfter(AjaxItemplateAction ajaxItemplateAction)
			throws Exception {
	}

	@Override
	public void batchBefore(AjaxItemplateAction ajaxItemplateAction)
			throws Exception {
	}

	@Override
	public void findAfter(AjaxItemplateAction ajaxItemplateAction)
			throws Exception {
	}

	@Override
	public void findBefore(AjaxItemplateAction ajaxItemplateAction)
			throws Exception {
	}

}
