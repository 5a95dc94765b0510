/*
 * Holds a comment's trimmed text and its marker character, printed back as the marker, a space,
 * then the text.
 */
package com.galrimex.ear.util;

/** 表示一条以注释符开头的INI注释行
 */
final class KeyValueLine implements IniLine
{
	private String text;
	private char marker;

	public KeyValueLine(String text, char marker)
	{
		this.text = text.trim();
		this.marker = marker;
	}

	public final String toString()
	{
		return marker + " " + text;
	}
}
