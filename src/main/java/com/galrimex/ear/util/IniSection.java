/*
 * Holds one INI section: its options in a map keyed by lowercased, trimmed name, plus every line
 * in file order, blanks and comments included, so write can reproduce them. read parses lines from
 * the shared reader until it meets a header, which it pushes back for the caller. The separator
 * and comment characters are kept as sorted copies so binarySearch can test membership.
 */
package com.galrimex.ear.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public final class IniSection 
{
  private static final char[] KEY_VALUE_SEPARATORS = new char[] { '=', ':' };
  /**
   * Already in ascending order ('\t' before ' '), as the binarySearch in read requires.
   */
  private static final char[] WHITESPACE_CHARS = new char[] { '\t', ' ' };
  private static final char[] COMMENT_CHARS = new char[] { '#', ';' };
  private static final char[] SECTION_BRACKETS = new char[] { '[', ']' };
  
  private char[] commentMarkers;
  private char[] keyValueSeparators;
  private char[] sortedCommentMarkers;
  private char[] sortedKeyValueSeparators;
  private Map options;  
  /**ini 段名称*/
  String name;
  /**非注释段的某行，配置信息文本*/
  private List lines;
  
  /**
   * Creates a new section with the given name.
   */  
public IniSection(String name, char[] commentChars){
    if (!isValidName(name))
      throw new IllegalArgumentException("Illegal section name:" + name);
    this.name = name;
    this.options = new HashMap();
    lines = new LinkedList();
    this.keyValueSeparators = KEY_VALUE_SEPARATORS;
    if(commentChars==null){
      this.commentMarkers = COMMENT_CHARS;
    }else{
      this.commentMarkers= commentChars;
    }
    this.sortedKeyValueSeparators = new char[keyValueSeparators.length];
    System.arraycopy(keyValueSeparators, 0, sortedKeyValueSeparators, 0, keyValueSeparators.length);
    this.sortedCommentMarkers = new char[commentMarkers.length];
    System.arraycopy(commentMarkers, 0, sortedCommentMarkers, 0, commentMarkers.length);
    Arrays.sort(sortedKeyValueSeparators);
    Arrays.sort(sortedCommentMarkers);
  }

  /* 新加或修改option
   * */
  private void putOption(String option, String value,char type){
    // An existing key is updated in place and keeps its position and separator; a new key is
    // appended to the end of lines.
    option = option.toLowerCase().trim();    
    if(hasOption(option)) 
      getOption(option).setValue(value);
    else{
      IniOption opt;
      opt = new IniOption(option, value, type);
      this.options.put(option, opt);
      lines.add(opt);
    }
  }

  /**前置段中找到指定名称Option*/
  private IniOption getOption(String optionName) {
    return (IniOption) this.options.get(optionName);
  }
 
  /** 判断一个字符串是否合法的段名。
   */
  private static boolean isValidName(String name){
	boolean flag = false;
	// For example, "main" is valid, but "", "  " and "a]b" are not.
	if(!name.trim().equals("")){
		flag=true;
		for (int i = 0; i < SECTION_BRACKETS.length; i++){
		    if (name.indexOf(SECTION_BRACKETS[i]) >= 0){
		    	flag=false; break;
		    }
		}
	}
	return flag;
  }

  /**读入注入文本
   */
  public final void read(BufferedReader reader) throws IOException{
    for (;;){
      if (!reader.ready()) break;
      // The mark lets a header line be pushed back; reset needs that line to fit within the
      // 1024-character mark limit.
      reader.mark(1024);
      String line = reader.readLine().trim();
      if ((line.length() > 0) && (line.charAt(0) == '[')) {
        reader.reset();
        break;
      }
      else if (line.equals("")){
        lines.add(IniConfig.blankLine);
      }
      else {
        int commentPos = Arrays.binarySearch(sortedCommentMarkers, line.charAt(0));
        if (commentPos >= 0){
          line = line.substring(1);
          char c = sortedCommentMarkers[commentPos];
          // readLine has already removed line breaks, so this yields at most one comment line. A
          // bare marker such as "#" yields none and is handled below.
          StringTokenizer tokens = new StringTokenizer(line.trim(), "\n\r");
          while (tokens.hasMoreTokens())
            lines.add(new KeyValueLine(tokens.nextToken(), c));
          if (line.trim().length() == 0)
            lines.add(new KeyValueLine("", c));
        }else{
          int count = line.length();
          int firstWS = -1;
          int firstKVS = -1;
          // Stops at the first '=' or ':' found. Once whitespace has been seen, the first
          // non-space character ends the scan, so the line splits at the space.
          for (int i = 0; (i < count) && (firstKVS < 0); i++)
          {
            if (!(Arrays.binarySearch(sortedKeyValueSeparators,line.charAt(i)) >= 0))
            {
              boolean isWS = Arrays.binarySearch(WHITESPACE_CHARS, line.charAt(i)) >= 0;
              if ((!isWS) && (firstWS >= 0)) {
                break;
              }
              if (isWS)
                firstWS = i;
            }
            else
            {
              firstKVS = i;
            }
          }
  
          // 以分隔符开头的行被忽略
          if (firstKVS < 0){
            String name;
            String val;
            if(firstWS<0){
              name=line;
              val="";
            }else{
              name = line.substring(0, firstWS);
              val = line.substring(firstWS + 1);
            }
            // For example, "key value" gives the name "key" and the value "value", stored with '='
            // as the separator.
            setOption(name, val);
          }else if (firstKVS > 0){
            String name = line.substring(0, firstKVS);
      	    String val = line.substring(firstKVS + 1);
            // For example, "key = value" gives firstWS 3 and firstKVS 4, so the name is "key " and
            // the value " value", both trimmed later; the separator found is kept for output.
            putOption(name, val, line.charAt(firstKVS));
          }
        }
      }
    }    
  }

  /**输出到字符流中，这个输出流包含着数据文本
   */
  public final void write(PrintWriter out) throws IOException{
    Iterator iterator = lines.iterator();
    while (iterator.hasNext())
      out.println(((IniLine) iterator.next()).toString());
    // checkError flushes the writer and reports any earlier write failure as an IOException.
    if (out.checkError()) 
      throw new IOException();
  }
  /**设置名为指定指定信息,或修改指定值*/  
  public final void setOption(String option, String value){
    // Options set through this method always use the first separator, '='.
    putOption(option, value, this.keyValueSeparators[0]);
  }
  /**在当前的段中是否存在Name名称的键值*/
  public final boolean hasOption(String name){
	name = name.toLowerCase().trim();
    return options.containsKey(name);
  }
  /**获得指定名称项的name值*/
  public final String getValue(String name){
    name = name.toLowerCase().trim();
    return hasOption(name) ? getOption(name).getValue() : null;
  }
}
