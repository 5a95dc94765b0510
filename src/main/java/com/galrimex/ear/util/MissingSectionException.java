/*
 * Unchecked error thrown by IniConfig.set, carrying the missing section's name.
 */
package com.galrimex.ear.util;

/** 没有找到指定节名异常。
 */
public final class MissingSectionException extends RuntimeException
{
	public MissingSectionException()
	{
		super();
	}

	public MissingSectionException(String message)
	{
		super(message);
	}
}
