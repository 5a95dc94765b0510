/*
 * Reads, queries, updates and writes an INI text file as named sections. Sections are kept in a
 * map under lowercased, trimmed names, and a list records the order they were first seen, for
 * output. Loading scans lines until a [name] header and then lets that section read its own lines
 * up to the next header. get falls back to the default section, if one was given, for an option
 * missing from the named section. get, set, loadFile and saveFile lock on one static object shared
 * by every instance.
 */
package com.galrimex.ear.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class IniConfig 
{
  /**同步锁*/private static final Object lock = new Object();
  /**
   * One shared instance is added for every blank line that is read.
   */
  static final IniLine blankLine = new BlankLine();
  /**默认段,可为空*/private String defaultSection;
  /**注释标记*/private char[] commentChars;
  private Map sections = new HashMap();
  /**段的次序*/private List sectionOrder = new LinkedList();

  public IniConfig(){
    this(null);
  }
  
  public IniConfig(String defaultSection){
    if(defaultSection != null){
      this.defaultSection = defaultSection;
      addSection(this.defaultSection);
    }
    commentChars = null;
  }

  /** 根据流读入内容*/
  private void read(InputStream input) throws IOException 
  {
    BufferedReader reader = new BufferedReader(new InputStreamReader(input), 8192);
    String section = null;
    while (reader.ready()) {
      String line = reader.readLine().trim();
      if (line.length() > 0 && line.charAt(0) == '[') {
        int idx = line.indexOf(']');
        if (idx >= 0) {
          // For example, "[ Play ]" yields " Play " here and the key "play" in the map.
          section = line.substring(1, idx);
          // A repeated header adds nothing new; the lines after it go into the existing section.
          addSection(section);
        }
      }
      if (section != null) {
        // The section reads until the next header and resets the reader onto it, so this loop sees
        // that header next. Lines before the first header are dropped.
        getSection(section).read(reader);
      }
    }
  }

  /** 输出到流。*/
  private void write(OutputStream outputStream) throws IOException {
    Iterator iterator = sectionOrder.iterator();
    // section.write ends with checkError, which flushes this writer, so the bytes reach the stream
    // before saveFile closes it.
    PrintWriter out = new PrintWriter(outputStream);
    while (iterator.hasNext()) {
      IniSection section = getSection((String)iterator.next());
      out.println("["+section.name+"]");
      section.write(out);
    }
  }
   /** 判断索引中是否已有同名section
    */
  private boolean hasSection(String name) {
    return sections.containsKey(name.toLowerCase().trim());
  }

  /** 添加 INI 段。
   */
  private boolean addSection(String name) {
    name = (name.toLowerCase().trim());
    boolean ret = false;
    if(!hasSection(name)){
      sections.put(name, new IniSection(name, commentChars));
      sectionOrder.add(name);
      ret = true;
    }
    return ret;
  }

  /** 获取 INI 段。
   */
  private IniSection getSection(String name) {
    return (IniSection)sections.get(name.toLowerCase().trim());
  }

   /** 获得指定命名内容
   */
  public final String get(String section, String name)
  {
    synchronized(lock){
      if(hasSection(section)){
        IniSection sec = getSection(section);
        if(sec.hasOption(name)){
          return sec.getValue(name);
        }else{
          // This applies only when the named section exists; the default section's getValue still
          // returns null when it also lacks the option.
          if(defaultSection!=null){
            return getSection(defaultSection).getValue(name);
          }
        }
      }
    }
    return null;
    
  }

	/**保存内都为文本文件*/
	public final void saveFile(String path) throws IOException{
		synchronized(lock){	  
			File file = new File(path);
			OutputStream output = new FileOutputStream(file);
			write(output);	          
			output.close();     
		}
	}

	/**设置指定段中的选项值，段不存在时抛出异常**/
  public final void set(String section, String name, String value){
    synchronized(lock){
      if(hasSection(section)){
        IniSection sec = getSection(section);
        sec.setOption(name,value);
      }else{
        // set never creates a section; it must already exist from loading or the constructor.
        throw new MissingSectionException(section);
      }
    }
  }
  /**从文件读入内容*/
  public final void loadFile(String path) throws IOException{
    synchronized(lock){	  
	    File file = new File(path);
	    InputStream inputFile = new FileInputStream(file);
	    read(inputFile);      
	    inputFile.close();      
    }
  }
  
  /** 判断索引中是否已由次索引项。
   */
  public final boolean hasOption(String section, String name){
    return (hasSection(section) && getSection(section).hasOption(name));
  }
}
