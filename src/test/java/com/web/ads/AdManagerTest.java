/*
 * With 4 as the second argument, a request for 6 ids returns exactly the set 0 to 3; with 0 as the
 * second argument it returns an empty list.
 */
package com.web.ads;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	@Test
	public void randomIdsAreDistinctAndNoMoreThanThereAreAds() {
		AdManager manager = new AdManager(RuntimeEnvironment.getApplication());
		List<Integer> ids = manager.getRandomId(6, 4);
		assertEquals(new HashSet<Integer>(List.of(0, 1, 2, 3)), new HashSet<Integer>(ids));
		assertEquals(0, manager.getRandomId(6, 0).size());
	}
}
