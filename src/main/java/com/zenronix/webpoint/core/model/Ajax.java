/*
 * Plain bean for an Ajax answer with separate success and failure flags and a message; nothing
 * here keeps the flags opposite, so whoever fills it sets both.
 */
package com.zenronix.webpoint.core.model;

/**
 * Ajax 应答：成功、失败标志及提示信息
 */
public class Ajax extends Base {

	private static final long serialVersionUID = 4419830751026435846L;
	private boolean success;
	private boolean failure;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public boolean isFailure() {
		return failure;
	}

	public void setFailure(boolean failure) {
		this.failure = failure;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
