/*
 * Stands for an empty INI line, written back as empty text.
 */
package com.galrimex.ear.util;

final class BlankLine implements IniLine
{
	public final String toString(){
		return "";
	}
}
