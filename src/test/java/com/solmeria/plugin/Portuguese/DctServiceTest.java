/*
 * Robolectric tests that use DctService only through the IDctService binder it returns, as a
 * keyboard would, and check the candidate lists it gives. They also check learning and forgetting,
 * partly by querying the database files directly. Lists are read by position, because their first
 * entries are markers rather than words. Each test binds afresh, but files written during a test
 * stay in place when that test binds again.
 */
package com.solmeria.plugin.Portuguese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmeria.plugin.IDctService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DctServiceTest {

	// 16 keys of two characters; "rf" lets a typed 'f' stand for a doubled 'r'
	static final String KEYS = "qawsedrftgyhujikolpçxzcvbnm,.?!-";

	/**
	 * Replaced before every test, so no test reuses another's binder object.
	 */
	IDctService dct;

	@Before
	public void bind() {
		dct = bindService();
	}

	/**
	 * Builds and creates the service, then wraps the binder from onBind in the stub interface;
	 * calling it a second time shows what survives a new bind.
	 */
	static IDctService bindService() {
		Intent intent = new Intent("com.solmeria.plugin.IDctService");
		DctService service = Robolectric.buildService(DctService.class, intent).create().get();
		return IDctService.Stub.asInterface(service.onBind(intent));
	}

	/**
	 * Sends each prefix in turn as both text and word, with a limit of 8, and keeps only the last
	 * list; for "ca" it asks with "c" and then "ca". Returns null for an empty word.
	 */
	List<String> type(String word) throws Exception {
		List<String> list = null;
		for (int i = 1; i <= word.length(); i++) {
			list = dct.CandidateList(word.substring(0, i), "", word.substring(0, i), 8, false);
		}
		return list;
	}

	/**
	 * Passes an empty word, so the list holds followers of src; tests also call it with empty text
	 * between two typings.
	 */
	List<String> next(String src) throws Exception {
		return dct.CandidateList(src, "", "", 8, false);
	}

	/**
	 * Opens the file read-only from the app's database directory and returns column 0 of the first
	 * row, so it expects a single-value query such as a count.
	 */
	static int count(String name, String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(name).getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}

	@Test
	public void bindUnpacksTheDictionariesAndKeepsTheUserDictionary() throws Exception {
		String[] names = { "dctp.db", "dctp1.db", "dctp2.db", "dctp3.db" };
		// Expected numbers of tables whose names are POR followed by a digit, one count per file
		// in names.
		int[] tables = { 27, 151, 244, 26 };
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], tables[i], count(names[i], "select count(*) from sqlite_master where name glob 'POR[0-9]*'"));
		}
		assertEquals(27, count("usdb.db", "select count(*) from sqlite_master where name glob 'usTB[0-9]*'"));

		// The word is learned before the second bind, so finding it afterwards shows the bind did
		// not replace usdb.db.
		dct.addUsDb("saudadezinha", "minha saudadezinha", 1, 0);
		dct = bindService();
		assertTrue(type("saud").contains("saudadezinha"));
	}

	@Test
	public void completionListsDictionaryWordsByRankAsTyped() throws Exception {
		List<String> list = type("ca");
		// The list has 10 entries. The marker is empty here, the typed prefix sits at index 2, and
		// casa appears twice.
		assertEquals(Arrays.asList("", "casa", "ca", "casa", "cara", "carro"), list.subList(0, 6));
		assertEquals(10, list.size());
		next("");
		// A capitalised prefix gives capitalised candidates.
		assertEquals(Arrays.asList("Casa", "Ca", "Casa"), type("Ca").subList(1, 4));
	}

	@Test
	public void completionReachesTheDeeperDictionariesOnlyWithEnoughLetters() throws Exception {
		// cafona (rank 21,779) is in dctp2, searched from the third letter; desmaiado (15,020) in dctp3
		assertFalse(type("ca").contains("cafona"));
		next("");
		assertEquals("cafona", type("cafon").get(1));
		next("");
		assertTrue(type("desmai").contains("desmaiado"));
	}

	@Test
	public void completionPutsLearnedWordsFirst() throws Exception {
		dct.addUsDb("camarão", "o camarão", 1, 0);
		// Once learned, camarão comes before casa, the top dictionary word for "ca".
		assertEquals("camarão", type("ca").get(1));
	}

	@Test
	public void keyLayoutDoublesTheLetterOfAKey() throws Exception {
		dct.sendKeys(KEYS);
		List<String> list = type("cafo");
		// With the key layout sent, the marker becomes "a", and carro, reached through f standing
		// for rr, comes before the typed word.
		assertEquals("a", list.get(0));
		assertEquals("carro", list.get(1));
		assertEquals("cafo", list.get(2));
	}

	@Test
	public void extendedModeTriesNoDoubledLetter() throws Exception {
		dct.sendKeys(KEYS + "1");
		assertFalse(type("cafo").contains("carro"));
	}

	@Test
	public void correctionSplitsTwoWordsTypedAsOne() throws Exception {
		List<String> list = type("minhacasa");
		// A split gives marker "2" and the two words as one candidate.
		assertEquals("2", list.get(0));
		assertEquals("minha casa", list.get(1));
		next("");
		// adega (rank 12,072) is too rare to split at
		assertFalse(type("adegacasa").contains("adega casa"));
	}

	@Test
	public void correctionFallsBackToTheLastGoodList() throws Exception {
		List<String> list = type("minhac");
		// No word starts with minhac, so the list falls back to the minha list, with marker "1"
		// and the typed text at index 2.
		assertEquals(Arrays.asList("1", "minha", "minhac", "minha", "minhas"), list);
	}

	@Test
	public void correctionReplacesAWrongLetter() throws Exception {
		List<String> list = type("cazamento");
		assertEquals("casamento", list.get(1));
	}

	@Test
	public void nextWordListsTheLearnedFollowersNewestFirst() throws Exception {
		// With no learned followers, only the two "0" markers come back.
		assertEquals(Arrays.asList("0", "0"), next("minha "));
		dct.addUsDb("casa", "minha casa", 1, 0);
		dct.addUsDb("vida", "minha vida", 1, 0);
		assertEquals(Arrays.asList("0", "0", "vida", "casa"), next("minha "));
		// After a full stop the followers are given capitalised.
		assertEquals(Arrays.asList("0", "0", "Vida", "Casa"), next("Olá, minha. "));

		dct.addUsDb("casa", "minha casa", 1, 0);
		// Learning casa again moves it back in front of vida.
		assertEquals(Arrays.asList("0", "0", "casa", "vida"), next("minha "));
		for (String word : new String[] { "mãe", "filha", "irmã", "amiga" }) {
			dct.addUsDb(word, "minha " + word, 1, 0);
		}
		// After four more followers, vida, the least recent, drops out, leaving five followers.
		assertEquals(Arrays.asList("0", "0", "amiga", "irmã", "filha", "mãe", "casa"), next("minha "));
	}

	@Test
	public void learnCountsAWordOnceAndKeepsItsCase() throws Exception {
		dct.addUsDb("brasil", "o brasil", 1, 0);
		dct.addUsDb("Brasil", "o Brasil", 1, 0);
		dct.addUsDb("brasil", "o brasil", 1, 0);
		dct.addUsDb("Saudadezinha", "Saudadezinha", 1, 0);
		dct.addUsDb("di\"z", "eu di\"z", 1, 0);

		// The three adds of brasil and Brasil make one row in usTB1 with a count of 3, and that
		// row keeps the capitalised form although the last add was lower case.
		assertEquals(1, count("usdb.db", "select count(*) from usTB1"));
		assertEquals(3, count("usdb.db", "select c from usTB1 where cr = 'Brasil'"));

		assertEquals("Brasil", type("bra").get(1));
		next("");
		// a capital at the start of the text is the keyboard's, not the user's
		assertEquals("saudadezinha", type("saud").get(1));
		next("");
		// A double quote inside a word is stored and returned unchanged.
		assertEquals("di\"z", type("di\"").get(1));
	}

	@Test
	public void forgetRemovesALearnedWordAndItsLinks() throws Exception {
		dct.addUsDb("saudadezinha", "minha saudadezinha", 1, 0);
		// delUsDb returns 1 for a removal and 0 when nothing is left to remove; the minha link
		// goes with the word.
		assertEquals(1, dct.delUsDb("", "saudadezinha"));
		assertFalse(type("saud").contains("saudadezinha"));
		assertEquals(Arrays.asList("0", "0"), next("minha "));
		assertEquals(0, dct.delUsDb("", "saudadezinha"));
	}

	@Test
	public void getDataGivesTheKeyColoursAndSizes() throws Exception {
		// Ten entries are returned with no keys sent; these are the defaults.
		assertEquals(Arrays.asList("", "", "#395069", "#FFFFFF", "17", "3", "", "", "", ""), dct.GetData());
	}
}
