/*
 * Callback contract for receiving and dealing with an Error.
 */
package com.telvinex.landxml.utils.debug;

/**
 * 错误处理接口
 * 
 */
public interface ErrorHandler
{
	public void handle(Error e);
}
