/*
 * One key/value pair of an INI section, printed as the name, separator and value joined by single
 * spaces. A name must be non-blank and must not contain its separator. setValue drops line breaks,
 * so "a\r\nb" becomes "ab".
 */
package com.galrimex.ear.util;

import java.util.StringTokenizer;

/** 表示<key> = &lt;value&gt;与属性
 */
final class IniOption implements IniLine
{
	private String name;
	private String value;
	private char separator;

	public IniOption(String name, String value, char separator){
	    if ((name.trim().equals("") || name.indexOf(separator) >= 0)){
	    	throw new IllegalArgumentException("Illegal option name:" + name);
	    }
	    this.name = name;
	    this.separator = separator;
	    setValue(value);
	}

	public final String getValue(){
		return value;
	}

	public final void setValue(String value){
		if (value == null){
		    this.value = value;
		}else{
		    StringTokenizer tokens = new StringTokenizer(value.trim(),"\n\r");
		    StringBuffer val = new StringBuffer();
		    while (tokens.hasMoreTokens())
		    	val.append(tokens.nextToken());
		    this.value = val.toString();
		}
	}

	public final String toString(){
	    return name + " " + separator + " " + value;
	}
}
