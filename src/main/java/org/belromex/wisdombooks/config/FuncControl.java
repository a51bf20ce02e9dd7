/*
 * Assigns integer indexes to functions. FUNC_01 through FUNC_08 take 0 to 7, matching their
 * positions in AppSetting.mainItemID rather than their own numbers. The sub-functions of 03 to 06
 * take consecutive values from 8 to 24, so no two constants share a value.
 */
package org.belromex.wisdombooks.config;

public class FuncControl {

	// index
	public final static int FUNC_01	= 0;
	public final static int FUNC_02 = 1;
	public final static int FUNC_03 = 2;
	public final static int FUNC_04 = 3;
	public final static int FUNC_05 = 5;
	public final static int FUNC_06 = 7;
	public final static int FUNC_07 = 4;
	public final static int FUNC_08 = 6;
	
	public final static int FUNC_03_01 = 8;
	public final static int FUNC_03_02 = 9;
	public final static int FUNC_03_03 = 10;
	public final static int FUNC_03_04 = 11;
	
	public final static int FUNC_04_01 = 12;
	public final static int FUNC_04_02 = 13;
	public final static int FUNC_04_03 = 14;
	
	public final static int FUNC_05_01 = 15;
	public final static int FUNC_05_02 = 16;
	public final static int FUNC_05_03 = 17;
	public final static int FUNC_05_04 = 18;
	public final static int FUNC_05_05 = 19;

	public final static int FUNC_06_01 = 20;
	public final static int FUNC_06_02 = 21;
	public final static int FUNC_06_03 = 22;
	public final static int FUNC_06_04 = 23;
	public final static int FUNC_06_05 = 24;
	
	/**
	 * 999 lies well outside 0 to 24, so MAIN cannot collide with any function index.
	 */
	public final static int MAIN = 999;
	
}
