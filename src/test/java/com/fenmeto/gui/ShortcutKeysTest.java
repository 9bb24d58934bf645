package com.fenmeto.gui;

import org.junit.BeforeClass;

/** The shortcuts under the shipped RewordQuestions=true. */
public class ShortcutKeysTest extends ShortcutKeys {

	@BeforeClass
	public static void startProgram() throws Exception {
		window = GuiTestSupport.start();
	}
}
