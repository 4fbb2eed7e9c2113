/*
 * Declares four hooks, findBefore/findAfter and batchBefore/batchAfter, each given the
 * AjaxItemplateAction and each allowed to throw any checked exception.
 */
package com.zenronix.webpoint.core.action;

public interface TemplateHandler {

	void findBefore(AjaxItemplateAction ajaxItemplateAction) throws Exception;

	void findAfter(AjaxItemplateAction ajaxItemplateAction) throws Exception;

	void batchBefore(AjaxItemplateAction ajaxItemplateAction) throws Exception;

	void batchAfter(AjaxItemplateAction ajaxItemplateAction) throws Exception;
}
