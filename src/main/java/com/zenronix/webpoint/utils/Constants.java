package com.zenronix.webpoint.utils;

/**
 * 常用工具常量表
 * 
 */
public class Constants {
	public final static String SYSREM_CODE = "PB";	//系统代码
	public final static String MODUEL_CODE = "_00";	//系统模块代码
	
	/**
	 * HTML line break that ends each joined message in the Ajax message text.
	 */
	public final static String ROW_FIX  ="<br>";	//点格式化分割换行  （http 协议用)

	public final static String FIND_KEY  ="key";			//自动提示框 的key
	public final static String FIND_TOTAL  ="total";		//自动提示框 的总行数  
	public final static String FIND_VALUE = "value";			//自动提示框 的 值
	public final static String FILED_NAME = "name";				//自定义字段内容提示框  名称
	public final static String FILED_VALUE = "fileds";				//自定义字段内容提示框   值  
	
	
	public final static int DEFAU_LIMIT = 15;
	
	/**
	 * Text keys resolved through getText; each is SYSREM_CODE plus MODUEL_CODE plus a number, e.g.
	 * "PB" + "_00" + "000".
	 */
	public final static String PUBERROR = "PB_00000";				//public Error
	public final static String SAVE = "PB_00001";					//保存成功 
	public final static String DELETE = "PB_00002";					//删除成功
	public final static String FIND = "PB_00003";					//查询失败 
	public final static String UPDATE = "PB_00004";					//更新成功 
	public final static String OPERATE  = "PB_00005";				//操作成功 
	public final static String RECORD_NO_EXIST = "PB_00006";					//数据不存在  
	
	
	/**
	 * Default success text used by both exception handlers.
	 */
	public final static String DO_OPERATE = "PB_00900";				//操作
	public final static String DO_SAVE = "PB_00901"; 			//保存
	public final static String DO_UPDATE = "PB_00902";			//修改
	public final static String DO_DELETE = "PB_00903";			//删除
}
