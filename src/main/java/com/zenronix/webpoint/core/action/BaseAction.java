/*
 * Base Struts 2 action that holds a logger and the servlet request and response handed to it
 * through its setters.
 */
package com.zenronix.webpoint.core.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.opensymphony.xwork2.ActionSupport;

/**
 * Action 基类，持有拦截器交给它的请求、响应及日志记录器
 */
public class BaseAction extends ActionSupport {

	private static final long serialVersionUID = 7203448711361552530L;
	/**
	 * getClass() names the logger after the concrete subclass rather than this base class.
	 */
	protected final Logger log = LoggerFactory.getLogger(getClass());	// 日志记录器
	protected HttpServletRequest request;
	protected HttpServletResponse response;

	public Logger getLog() {
		return log;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}
}
