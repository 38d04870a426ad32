/*
 * Checks that the shared Localization instance returns bundle text for a known key and the mark
 * "??" for a key it lacks.
 */
package com.raltenor.resources.messages;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocalizationTest {

	@Test
	public void givesBundleTextAndUnknownKeyMark() {
		Localization loc = Localization.getInstance();
		assertEquals("The update server can't be reached. Check your connection and try again.", loc.getMessage("message.noConnection"));
		assertEquals("??", loc.getMessage("message.unknown"));
	}
}
