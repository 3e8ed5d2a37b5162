/*
 * Holds one error report: a short description, a long description, an optional throwable and a
 * severity. Constructors that omit a field fall back to "Error" for the descriptions and MEDIUM
 * for the severity. When a throwable is given, its message becomes the long description. toString
 * and getStackTrace turn the report into multi-line text.
 */
package com.telvinex.landxml.utils.debug;

/**
 * 错误类，描述错误信息、严重程度及相关异常
 * 
 *
 */
public class Error
{

	/**
	 * Five levels; ErrorDialog chooses its icon from these.
	 */
	public static enum Severity
	{
		FATAL, SERIOUS, MEDIUM, MINOR, WARNING
	};

	private static final Severity DEFAULT_SEVERITY = Severity.MEDIUM;
	private static final String DEFAULT_SHORT_DESCRIPTION = "Error";
	private static final String DEFAULT_LONG_DESCRIPTION = "Error";

	private String shortDescription;
	private String longDescription;
	private Throwable throwable;
	private Severity severity;

	public Error()
	{
		shortDescription = DEFAULT_SHORT_DESCRIPTION;
		longDescription = DEFAULT_LONG_DESCRIPTION;
		throwable = null;
		severity = DEFAULT_SEVERITY;
	}

	/**
	 * e must not be null, because its getMessage() is read here; that message may itself be null,
	 * giving a null long description.
	 */
	public Error(Throwable e)
	{
		shortDescription = DEFAULT_SHORT_DESCRIPTION;
		longDescription = e.getMessage();
		throwable = e;
		severity = DEFAULT_SEVERITY;
	}

	public Error(String description, Throwable t)
	{
		shortDescription = description;
		longDescription = t.getMessage();
		throwable = t;
		severity = DEFAULT_SEVERITY;
	}

	public Error(Throwable t, Severity s)
	{
		shortDescription = DEFAULT_SHORT_DESCRIPTION;
		longDescription = t.getMessage();
		throwable = t;
		severity = s;
	}

	/**
	 * The given text becomes the long description, while the short description keeps the default
	 * "Error".
	 */
	public Error(String description, Severity s)
	{
		shortDescription = DEFAULT_SHORT_DESCRIPTION;
		longDescription = description;
		throwable = null;
		severity = s;
	}

	public Error(String description, String message, Severity s)
	{
		shortDescription = description;
		longDescription = message;
		throwable = null;
		severity = s;
	}

	public Error(String description, Throwable t, Severity s)
	{
		shortDescription = description;
		longDescription = t.getMessage();
		throwable = t;
		severity = s;
	}

	public String getShortDescription()
	{
		return shortDescription;
	}

	public String getLongDescription()
	{
		return longDescription;
	}

	public Throwable getThrowable()
	{
		return throwable;
	}

	public Severity getSeverity()
	{
		return severity;
	}

	@Override
	public String toString()
	{
		// With no throwable, getStackTrace returns an empty string, so the output ends right after
		// the description line and its newline.
		return "Severity: " + severity + "\n" + "Description: "+ longDescription + "\n" + getStackTrace();
	}
	
	/**
	 * @return a string representation of this <code>Error</code>'s
	 *         exception (if any).
	 */
	public String getStackTrace()
	{
		if(throwable != null)
		{
			String ret = "";
			StackTraceElement[] stack = throwable.getStackTrace();
			String fileName;
			String className;
			String methodName;
			int line;

            for(int i = 0; i < stack.length; i++)
			{
				fileName = stack[i].getFileName();
				className = stack[i].getClassName();
				methodName = stack[i].getMethodName();
				line = stack[i].getLineNumber();
                ret += "     at " + className + "." + methodName + " " + ((fileName != null) ? "(" + fileName + ": " + line + ")" : "") + "\n";
			}
            // throwable.toString(), which gives the class name and message, comes before the frame
            // lines.
            return throwable.toString() + "\n" + ret ;
		}
		else
		{
			return "";
		}
	}

}
