package com.telvinex.landxml.utils.debug;

import java.awt.Frame;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * 错误异常管理器
 * 
 */
public class ErrorManager
{

	/**
	 * Replaced through setErrorHandler; a null handler makes handle throw NullPointerException.
	 */
	private static ErrorHandler errorHandler = new DefaultErrorHandler();

	private static final String DEBUG_OUT = "DEBUG.out";

	// 原始的标准输出流，用于关闭日志时恢复
	private static final PrintStream ORIGINAL_OUT = System.out;
	/**
	 * Captured when this class loads, so disableLogging restores the streams that were in place at
	 * that moment.
	 */
	private static final PrintStream ORIGINAL_ERR = System.err;

	/**
	 * The stream to DEBUG.out while logging is enabled, closed when it is disabled.
	 */
	private static PrintStream logStream = null;

	private static class DefaultErrorHandler implements ErrorHandler
	{
		@Override
		public void handle(Error e)  //有异常时打印堆栈跟踪，否则输出错误描述
		{
			// Writes to System.err as it is at call time, which is DEBUG.out after enableLogging.
			if (e.getThrowable() != null)
				e.getThrowable().printStackTrace(System.err);
			else
				System.err.println(e.toString());
		}
	}

	/**
	 * Handle the error in a suitable manner determined by a user specified
	 * error handler.
	 *
	 */
	public static void handle(Error e)
	{
		errorHandler.handle(e);
	}

	/**
	 * Set user specified error handler.  By default the error manager will print a
	 * stack trace.
	 */
	public static void setErrorHandler(ErrorHandler handler)
	{
		errorHandler = handler;
	}

	public static void enableLogging()
	{
		try
		{
			// Truncates DEBUG.out in the working directory, and stdout and stderr then share one
			// stream. On failure both streams stay unchanged.
			FileOutputStream fos = new FileOutputStream(DEBUG_OUT);
			PrintStream ps = new PrintStream(fos);
			// A log enabled before is closed first.
			disableLogging();
			logStream = ps;
			System.setOut(ps);
			System.setErr(ps);
		}
		catch (Exception e)
		{
			handle(new Error(e));
		}
	}

	public static void disableLogging()
	{
		System.setOut(ORIGINAL_OUT);
		System.setErr(ORIGINAL_ERR);
		if (logStream != null)
			logStream.close();
		logStream = null;
	}

	public static void showError(Frame parent, Error e)
	{
		// The long description doubles as the dialog message.
		new ErrorDialog(parent, e.getLongDescription(), e).setVisible(true);
	}

	public static void showErrorMessageDetail(Frame parent, String preMessage, Error e)
	{
		new ErrorDialog(parent, preMessage, e).setVisible(true);
	}
}
