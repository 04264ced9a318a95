/*
 * Tests DctService as a keyboard host would use it, through the IDctService binder under
 * Robolectric. Each test calls bind(), which creates a service and wraps its binder, then checks
 * the plug-in description, the unpacked dictionaries, the candidates for a typed reading, the
 * predictions from the text before the cursor, and how commits sent through addUsDb reorder later
 * candidates. Every candidate list expected here starts with two empty entries, so its size is the
 * requested count plus two.
 */
package com.solmeria.an.plugin.b16kb.chinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;

import com.solmeria.plugin.IDctService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DctServiceTest {
	static final String ACTION = "com.solmeria.plugin.IDctService";

	DctService service;

	/**
	 * Each call builds a new service and replaces the field, so a second call within one test
	 * checks what a fresh instance still sees.
	 */
	IDctService bind() {
		Intent intent = new Intent(ACTION);
		// create() runs the service's onCreate before onBind is called on it.
		service = Robolectric.buildService(DctService.class, intent).create().get();
		return IDctService.Stub.asInterface(service.onBind(intent));
	}

	@Test
	public void hostFindsServiceByAction() {
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentServices(new Intent(ACTION), 0);
		assertEquals(1, found.size());
		assertEquals(DctService.class.getName(), found.get(0).serviceInfo.name);
		// The host is another app, so the service must be exported to be bound.
		assertTrue(found.get(0).serviceInfo.exported);
	}

	@Test
	public void bindUnpacksTheDictionaries() {
		assertNotNull(bind());
		for (String name : new String[] { "dictcu.db", "dctcesim.db", "dctcetra.db" }) {
			// A non-empty file at each database path shows the dictionary was unpacked by the time
			// binding returned.
			assertTrue(name, service.getDatabasePath(name).length() > 0);
		}
	}

	@Test
	public void getDataDescribesThePlugin() throws RemoteException {
		// Compares all ten entries, so a change in any value, their order or their count fails.
		assertEquals(Arrays.asList("", "B16.CHN", "#485258", "#D2D2D2", "10", "3", "", "", "", ""),
				bind().GetData());
	}

	@Test
	public void composingGivesCharactersOfThatReading() throws RemoteException {
		IDctService dct = bind();
		// With a count of 5 the expected size is 7: the two leading empty entries plus five
		// characters.
		List<String> sim = dct.CandidateList("", "", "zhong", 5, 0);
		assertEquals(7, sim.size());
		assertEquals(Arrays.asList("", "", "中"), sim.subList(0, 3));
		assertTrue(sim.contains("种"));
		List<String> tra = dct.CandidateList("", "", "zhong", 5, 1);
		assertTrue(tra.contains("種"));
		assertFalse(tra.contains("种"));
		assertEquals(Arrays.asList("", "", "國"), dct.CandidateList("", "", "guo", 1, 1));
		// A reading that no character has still gives the two leading entries.
		assertEquals(Arrays.asList("", ""), dct.CandidateList("", "", "xq", 5, 0));
	}

	@Test
	public void predictionsCompletePhrasesBeforeTheCursor() throws RemoteException {
		IDctService dct = bind();
		List<String> sim = dct.CandidateList("ab中国", "", "", 10, 0);
		// A count of 10 gives 12 entries, two leading plus ten completions.
		assertEquals(12, sim.size());
		assertEquals(Arrays.asList("", ""), sim.subList(0, 2));
		assertTrue(sim.contains("人"));
		// 國 lies in different tables of the traditional and simplified dictionaries.
		assertTrue(dct.CandidateList("國", "", "", 10, 1).contains("家"));
		// Text ending in a Latin letter, or empty text with no reading, gives null rather than a
		// list.
		assertNull(dct.CandidateList("中国a", "", "", 10, 0));
		assertNull(dct.CandidateList("", "", "", 10, 0));
	}

	@Test
	public void phrasesFoundTooRarelyRetryOnTheLastCharacter() throws RemoteException {
		// No phrase starts with 龘国, so the completions come from two-character phrases of 国.
		List<String> list = bind().CandidateList("龘国", "", "", 4, 0);
		// Four completions plus the two leading entries give six.
		assertEquals(6, list.size());
		for (String suffix : list.subList(2, 6)) {
			assertEquals(1, suffix.length());
		}
	}

	@Test
	public void commitsRaiseCharactersAndSurviveRebinding() throws RemoteException {
		IDctService dct = bind();
		// With a count of 1 only the top candidate is returned, so this first shows 钟 is not on
		// top before the commit.
		assertFalse(dct.CandidateList("", "", "zhong", 1, 0).contains("钟"));
		dct.addUsDb("钟", "钟", 0, 0);
		assertEquals(Arrays.asList("", "", "钟"), dct.CandidateList("", "", "zhong", 1, 0));
		assertEquals(Arrays.asList("", "", "钟"), bind().CandidateList("", "", "zhong", 1, 0));
	}

	@Test
	public void commitsAfterACharacterBecomeItsFirstFollowers() throws RemoteException {
		IDctService dct = bind();
		for (String c : new String[] { "国", "心", "文" }) {
			dct.addUsDb(c, "中" + c, 0, 0);
		}
		// Followers come newest commit first: 国, 心, 文 were committed in that order and come back
		// reversed.
		assertEquals(Arrays.asList("", "", "文", "心", "国"), dct.CandidateList("中", "", "", 3, 0));
		dct.addUsDb("山", "中山", 0, 0);
		// Committing 山 puts it first and pushes 国 past the count of 3.
		assertEquals(Arrays.asList("", "", "山", "文", "心"), dct.CandidateList("中", "", "", 3, 0));
		dct.addUsDb("文", "中文", 0, 0);
		// Recommitting 文 moves it to the front without listing it twice.
		assertEquals(Arrays.asList("", "", "文", "山", "心"), dct.CandidateList("中", "", "", 3, 0));
		// A commit of several characters changes nothing.
		dct.addUsDb("中国", "中中国", 0, 0);
		assertEquals(Arrays.asList("", "", "文", "山", "心"), dct.CandidateList("中", "", "", 3, 0));
		// After a traditional request the commits go to the traditional followers alone.
		dct.CandidateList("", "", "guo", 1, 1);
		dct.addUsDb("國", "中國", 0, 1);
		assertEquals(Arrays.asList("", "", "國"), dct.CandidateList("中", "", "", 1, 1));
		assertEquals(Arrays.asList("", "", "文", "山", "心"), dct.CandidateList("中", "", "", 3, 0));
	}
}
