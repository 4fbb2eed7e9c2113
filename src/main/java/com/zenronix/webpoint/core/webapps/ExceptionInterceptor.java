/*
 * Runs each action invocation through a new ExceptionHandler, which registers itself as a
 * pre-result listener before invoking the chain and returns its result code.
 */
package com.zenronix.webpoint.core.webapps;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;

public class ExceptionInterceptor implements Interceptor {
	private static final long serialVersionUID = 3624856061423710146L;

	public void destroy() {

	}

	public void init() {

	}

	public String intercept(ActionInvocation actioninvocation) throws Exception {
		ExceptionHandler handler = new ExceptionHandler(actioninvocation);
		return handler.invoke();
	}
}
