package com.galrimex.ear.util;

/** 表示一条以注释符开头的INI注释行
 */
final class KeyValueLine implements IniLine
{
	private String text;
	private char separator;

	public KeyValueLine(String value, char separator)
	{
		this.text = value.trim();
		this.separator = separator;
	}

	/**
	 * Writes the marker, a space, then the trimmed text, e.g. "# note".
	 */
	public final String toString()
	{
		return separator + " " + text;
	}
}
