/*
 * Wraps an XWork action invocation on a BaseAction so that exceptions become action errors plus a
 * chosen result code instead of propagating. The constructor registers the handler as a pre-result
 * listener. invoke passes the request and response to the action and runs the chain. beforeResult,
 * which the framework calls before a result executes, records the code and adds a default action
 * message or error. Both callbacks share the beforeResult and result fields, so one handler serves
 * one invocation.
 */
package com.zenronix.webpoint.core.webapps;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.PreResultListener;
import com.zenronix.webpoint.core.action.BaseAction;
import com.zenronix.webpoint.utils.Constants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 异常拦截器处理类
 * 
 * 在control layer 中统一拦截，异常转为 ActionError，统一信息记录日志
 * 
 */
public class ExceptionHandler implements PreResultListener {

	private ActionInvocation actionInvocation;
	private boolean beforeResult = true;
	private String result = "exception"; 
	
	public ExceptionHandler(ActionInvocation actionInvocation) {
		actionInvocation.addPreResultListener(this);
		this.actionInvocation = actionInvocation;
	}

	@SuppressWarnings("rawtypes")
	public String invoke() throws Exception {
		if (beforeResult) {
			BaseAction action = (BaseAction) this.actionInvocation.getAction();
			action.setRequest((HttpServletRequest) ActionContext.getContext().get("com.opensymphony.xwork2.dispatcher.HttpServletRequest"));
			action.setResponse((HttpServletResponse) ActionContext.getContext().get("com.opensymphony.xwork2.dispatcher.HttpServletResponse"));
			action.getLog().debug(new StringBuilder("开始执行 : ")
				.append(actionInvocation.getProxy().getActionName())
				.append("-")
				.append(actionInvocation.getProxy().getMethod())
				.append(" 方法").toString(),result);
			try {
				result = actionInvocation.invoke();
			} catch (Exception e) {
				String methodName = actionInvocation.getProxy().getMethod();
				// When getText returns the key unchanged, the message is no known text key, so the
				// generic PUBERROR text is used; the error reads "message:text".
				if(e.getMessage()==null||e.getMessage().equals(action.getText(e.getMessage()))){
					action.addActionError(e.getMessage()+":"+action.getText(Constants.PUBERROR));
				}else{
					action.addActionError(e.getMessage()+":"+action.getText(e.getMessage()));
				}
		    	// This is a case-sensitive substring test anywhere in the method name: "saveUser"
		    	// contains "save" and gets the "message" result, while "list" gets "exception".
		    	if(methodName.indexOf("add")>-1||methodName.indexOf("save")>-1||methodName.indexOf("edit")>-1||methodName.indexOf("update")>-1
		    			||methodName.indexOf("delete")>-1||methodName.indexOf("operate")>-1||methodName.indexOf("do")>-1  ){
		    		result = "message";
		    	}else{
		    		result = "exception";
		    	}

		    	action.getLog().warn(actionInvocation.getProxy().getActionName()+"-"+actionInvocation.getProxy().getMethod()+" 业务异常  "+e.getMessage()+":"+action.getText(e.getMessage()),e);
		    	action.getLog().error(actionInvocation.getProxy().getActionName()+"-"+actionInvocation.getProxy().getMethod()+" 业务异常  "+e.getMessage()+":"+action.getText(e.getMessage()),e);
			}
		}
		// Returns the code chosen in the catch, even if beforeResult had already set one.
		return result;
	}
	@SuppressWarnings("rawtypes")
	public void beforeResult(ActionInvocation actionInvocation, String resultCode) {
		beforeResult = false;
		// Saved so that invoke returns this code unless a later exception overwrites it.
		result = resultCode;
		BaseAction action = (BaseAction) actionInvocation.getAction();
		if (!resultCode.equals("exception")) {
			//	方法名含有 add/save/edit/update/delete/operate/do 且没有提示信息时，提示操作成功
			String methodName = actionInvocation.getProxy().getMethod();
	    	if(methodName.indexOf("add")>-1||methodName.indexOf("save")>-1||methodName.indexOf("edit")>-1||methodName.indexOf("update")>-1
	    			||methodName.indexOf("delete")>-1||methodName.indexOf("operate")>-1||methodName.indexOf("do")>-1  ){
	    			// An action message the action already added takes precedence over the
	    			// DO_OPERATE default.
	    			if(!action.hasActionMessages()) action.addActionMessage(action.getText(Constants.DO_OPERATE));
	    	}
		}else if (!action.hasActionErrors()) 
		{
			// 异常结果但没有错误信息时，添加默认错误信息
			action.addActionError("exception...");
		}
    	action.getLog().debug(actionInvocation.getProxy().getActionName()+"-"+actionInvocation.getProxy().getMethod()+" 方法 执行完毕...",result);		
	}
}
