/*
 * Two public static action name strings, kept in a class that cannot be instantiated.
 */
package com.ixvovo.ucamtablet.tools;

public class DecorViewActions {
	
	public static String DELETE_ACTION = "decorview.action.delete";
	public static String SURE_ACTION = "decorview.action.sure";

	private DecorViewActions(){
		
	}
}
