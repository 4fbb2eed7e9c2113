/*
 * Runtime exception carrying a message string, an optional error code and an optional wrapped
 * cause. getMessage returns the stored message field rather than Throwable's. The printStackTrace
 * overloads print the wrapped cause's trace before this exception's own.
 */
package com.zenronix.webpoint.core.utils;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * 系统异常处理基类.
 *
 */
public class BaseException extends RuntimeException {
	private static final long serialVersionUID = 2080137204136741831L;
	private String message;
	/**
	 * Set only through setErrorCode; no constructor fills it.
	 */
	private String errorCode;
	private Throwable throwable;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	protected BaseException() {
		super();
	}

	public BaseException(String message) {
		// Throwable's own message stays null here, but getMessage still returns the field set
		// below.
		super();
		setMessage(message);
	}
	
	
	public BaseException(String message, Throwable cause) {
		super(message, cause);
		setThrowable(cause);
		setMessage(message);
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public void printStackTrace() {
		// The null check is needed because only the two-argument constructor or setThrowable
		// stores a cause.
		if (this.throwable != null) {
			this.throwable.printStackTrace();
		}
		super.printStackTrace();
	}

	@Override
	public void printStackTrace(PrintStream ps) {
		if (this.throwable != null) {
			this.throwable.printStackTrace(ps);
		}
		super.printStackTrace(ps);
	}

	@Override
	public void printStackTrace(PrintWriter pw) {
		if (this.throwable != null) {
			this.throwable.printStackTrace(pw);
		}
		super.printStackTrace(pw);
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}
}
