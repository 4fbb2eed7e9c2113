package com.zenronix.webpoint.core.model;

/**
 * 参数基类
 */
public class BaseParams {

}
