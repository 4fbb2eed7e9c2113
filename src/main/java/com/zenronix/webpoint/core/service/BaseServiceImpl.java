/*
 * Base service class that gives each subclass a logger named after its runtime class.
 */
package com.zenronix.webpoint.core.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 业务逻辑处理基类.
 *
 */
public class BaseServiceImpl implements BaseService {
    private static final long   serialVersionUID = -9155786166099251454L;
    protected final      Logger log              = LoggerFactory.getLogger(getClass());    // 日志记录器
}
