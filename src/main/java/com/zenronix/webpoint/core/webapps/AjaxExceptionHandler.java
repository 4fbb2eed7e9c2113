/*
 * Turns any Exception from the rest of an XWork action chain into a failed Ajax object on a
 * BaseAjaxAction instead of letting it propagate. The constructor registers the handler as a
 * pre-result listener. invoke then hands the request and response to the action and runs the
 * chain. When the action returns normally, the framework calls beforeResult before the result
 * runs, which marks the Ajax object successful. Both callbacks share the beforeResult and result
 * fields, so each handler serves one invocation.
 */
package com.zenronix.webpoint.core.webapps;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.PreResultListener;
import com.zenronix.webpoint.core.action.BaseAjaxAction;
import com.zenronix.webpoint.core.model.Ajax;
import com.zenronix.webpoint.utils.Constants;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * 异常拦截器处理类，一切异常 统一为{result:'exception'}
 * 
 * 在control layer 中统一拦截，异常信息写入 Ajax 对象并记录日志
 * 
 */
public class AjaxExceptionHandler implements PreResultListener {

	private ActionInvocation actionInvocation;

	/**
	 * Cleared by beforeResult, so it tells whether the action has already produced a result code.
	 */
	private boolean beforeResult = true;
	/**
	 * Starts as "exception" and stays so if the chain throws before beforeResult runs; otherwise
	 * beforeResult overwrites it with the action's code.
	 */
	private String result = "exception"; 

	public AjaxExceptionHandler(ActionInvocation actionInvocation) {
		actionInvocation.addPreResultListener(this);
		this.actionInvocation = actionInvocation;
	}
	
	@SuppressWarnings("rawtypes")
	public String invoke() throws Exception {
		if (beforeResult) {
			BaseAjaxAction action = (BaseAjaxAction) this.actionInvocation.getAction();
			action.setRequest((HttpServletRequest) ActionContext.getContext().get("com.opensymphony.xwork2.dispatcher.HttpServletRequest"));
			action.setResponse((HttpServletResponse) ActionContext.getContext().get("com.opensymphony.xwork2.dispatcher.HttpServletResponse"));
			action.getLog().debug(new StringBuilder("开始执行 : ")
				.append(actionInvocation.getProxy().getActionName())
				.append("-")
				.append(actionInvocation.getProxy().getMethod()).append(" 方法").toString(),result);
			try {
				result = actionInvocation.invoke();
			} catch (Exception e) {			
					if(action.getAjax()==null) action.setAjax(new Ajax());
					action.getAjax().setFailure(true);
					action.getAjax().setSuccess(false);
					// If there is no message, or getText returns the key unchanged, the message is no
					// known text key, so the generic PUBERROR text is appended instead.
					if(e.getMessage()==null||e.getMessage().equals(action.getText(e.getMessage()))){
						// A null message still concatenates, giving "null:" followed by the
						// PUBERROR text.
						action.getAjax().setMessage(e.getMessage()+":"+action.getText(Constants.PUBERROR));
					}else{
						action.getAjax().setMessage(e.getMessage()+":"+action.getText(e.getMessage()));
					}
				
		    	action.getLog().warn(actionInvocation.getProxy().getActionName()+"-"+actionInvocation.getProxy().getMethod()+" 业务异常  "+e.getMessage()+":"+action.getText(e.getMessage()),e);
		    	action.getLog().error(actionInvocation.getProxy().getActionName()+"-"+actionInvocation.getProxy().getMethod()+" 业务异常  "+e.getMessage()+":"+action.getText(e.getMessage()),e);
			}
		}
		// An exception thrown before any result code existed returns "exception". One thrown while
		// the result itself executes leaves the code already set by beforeResult.
		return result;
	}

	@SuppressWarnings("rawtypes")
	public void beforeResult(ActionInvocation actionInvocation, String resultCode) {
		beforeResult = false;
		result = resultCode;
		BaseAjaxAction action = (BaseAjaxAction) this.actionInvocation.getAction();

		// resultCode must be non-null, since equals is called on it; any code other than
		// "exception" counts as success.
		if (!resultCode.equals("exception")) {
			if(action.getAjax()==null) action.setAjax(new Ajax());
			action.getAjax().setFailure(false);
			action.getAjax().setSuccess(true);
			if(action.hasActionMessages()){
				Iterator messages = action.getActionMessages().iterator();
				String messageAll = "";
				while (messages.hasNext()) {
					// Each message key is translated and followed by ROW_FIX, so keys A and B give
					// "textA<br>textB<br>".
					messageAll = messageAll + action.getText((String) messages.next()) + Constants.ROW_FIX;
				}
				action.getAjax().setMessage(messageAll);
			}else{
				action.getAjax().setMessage(action.getText(Constants.DO_OPERATE));
			}
		}
    	action.getLog().debug(this.actionInvocation.getProxy().getActionName()+"-"+this.actionInvocation.getProxy().getMethod()+" 方法 执行完毕...",result);		
	}
}
