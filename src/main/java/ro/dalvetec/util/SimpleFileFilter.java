package ro.dalvetec.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The name explains it all.
 */
public class SimpleFileFilter
extends FileFilter{
	
	/**
	 * The extensions are stored in lower case without the dot, so matching ignores case.
	 */
	private String[] extensions;
	
	/**
	 * Construct SimpleFileFilter
	 * @param extension the extension without the dot, short.
	 */
	public SimpleFileFilter(String extension){
		if(extension==null || extension.length()==0){
			throw new IllegalArgumentException("Extension cannot be null or empty.");
		}
		extensions=new String[1];
		extensions[0]=extension.toLowerCase();
	}
	
	/**
	 * Construct SimpleFileFilter
	 * @param ext the extensions without the dot, short.
	 */
	public SimpleFileFilter(String[] ext){
		if(ext==null || ext.length==0){
			throw new IllegalArgumentException("Extensions cannot be null or empty.");
		}
		extensions=new String[ext.length];
		for(int i=0;i<ext.length;i++){
			extensions[i]=ext[i].toLowerCase();
		}
	}

	
	/**
	 * Get the description of the filter. This is the
	 * extension uppercased plus " files"
	 * @see javax.swing.filechooser.FileFilter#getDescription()
	 */
	public String getDescription(){
		StringBuffer toRet=new StringBuffer();
		// Empty extensions are skipped, and the others are joined with "/"; {"xml","xsl"} gives
		// "XML/XSL files".
		for(int i=0;i<extensions.length;i++){
			if(extensions[i].length()==0){
				continue;
			}
			if(toRet.length()!=0){
				toRet.append("/");
			}
			toRet.append(extensions[i].toUpperCase());
		}
		toRet.append(" files");
		return toRet.toString();
	}

	
	/**
	 * Accept the file if its extension is the same as the filter one.
	 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
	 */
	public boolean accept(File f){
		// accept directories so they can still be browsed
		if(f.isDirectory()){
			return true;
		}
		
		for(int i=0;i<extensions.length;i++){
			// The dot is prepended so that "xpr" matches "a.xpr" but not "axpr".
			if(f.getName().toLowerCase().endsWith("."+extensions[i])){
				return true;
			}			
		}
		return false;
	}



}
