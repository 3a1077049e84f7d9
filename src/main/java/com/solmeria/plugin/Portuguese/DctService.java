/*
 * Serves word candidates for a partly typed word through a bound binder, drawing on a learned user
 * word table set and four read-only dictionary databases. onBind restores the gzipped dictionary
 * assets on first use, creates the 27 user tables usTB0..usTB26 and opens the shared read handles
 * that every binder method uses. CandidateList keeps state between calls (last matching prefix,
 * miss counters, a doubled-letter prefix and the last good list), so it must be called once per
 * input change in typing order. sendKeys must supply the key pairs before the doubled-letter and
 * separator-key fallbacks can match anything. addUsDb and delUsDb write the user tables, closing
 * and reopening the shared user handle around each write.
 */
package com.solmeria.plugin.Portuguese;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.RemoteException;

import com.solmeria.plugin.IDctService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Owns the database handles and helpers; all lookups go through myBinder, which is handed out only
 * from onBind, so the handles are open before any binder call arrives.
 */
public class DctService extends Service {

	/**
	 * Read handles on the dictionary tiers: rDB holds POR tables indexed by first letter (getN),
	 * rDB1 by two-letter bucket (getM), rDB2 by three-letter bucket (getX) and rDB3 by four-letter
	 * bucket (getY), the last used only for the starts listed in isSpecialPrefix.
	 */
	SQLiteDatabase rDB;
	SQLiteDatabase rDB1;
	SQLiteDatabase rDB2;
	SQLiteDatabase rDB3;
	/**
	 * Read handle on the user tables; addUsDb and delUsDb close it before writing and always
	 * reassign a fresh readable handle afterwards, so it stays usable by CandidateList.
	 */
	SQLiteDatabase uDB;

	/**
	 * Helpers built with the service as context; onBind takes their readable databases into rDB to
	 * rDB3.
	 */
	MySQLiteHelper DBHlp = new MySQLiteHelper(this);
	MySQLiteHelper1 DBHlp1 = new MySQLiteHelper1(this);
	MySQLiteHelper2 DBHlp2 = new MySQLiteHelper2(this);
	MySQLiteHelper3 DBHlp3 = new MySQLiteHelper3(this);

	/**
	 * Helper for the user database; it also supplies the writable handles used in onBind to create
	 * the tables and in addUsDb and delUsDb to change rows.
	 */
	MySQLiteHelperu DBHlpu = new MySQLiteHelperu(this);

	/**
	 * The fields below persist across binder calls and tie consecutive CandidateList calls
	 * together, so their values depend on the order in which inputs arrive.
	 */
	private final IDctService.Stub myBinder = new IDctService.Stub() {

		// Sixteen key pairs set by sendKeys: [i][0] is a key's primary character and [i][1] its
		// secondary one. doubledLetterFor and the separator-key test in CandidateList read them;
		// they are all zero until sendKeys runs.
		private char[][] key = new char[16][2];
		// Last list returned after a successful lookup, or the three-entry fallback list; later
		// misses show it again with its flag slot overwritten. delUsDb sets it to null after a
		// deletion so a removed word is not shown again from it.
		List<String> prlist = null;
		// Counts consecutive non-empty inputs without a common candidate since the last hit; reset
		// by a hit or by an empty input.
		int seqCount = 0;
		// Incremented on each lookup whose first pass found nothing at all, rarer words included,
		// and reset to 0 when it found anything or the input is empty; it feeds the flag written
		// into slot 0.
		int fallbackLevel = 0;
		// The last input that produced common candidates; the doubled-letter scan and the
		// separator for the split and wildcard stages start from it.
		String commonPrefix = "";
		// Input rewritten with a doubled letter that produced candidates; later inputs are rebased
		// onto it until they get shorter than the part it replaced.
		String doubledPrefix = "";
		// Number of doubled-letter rewrites that produced candidates; doubledPrefix is longer than
		// the input it came from by this many characters.
		int doubledCount = 0;
		// Set by preWord when the cursor follows a sentence end, a newline or the start of the
		// text; next-word suggestions are then capitalised, and addUsDb lowercases a capital first
		// letter instead of storing it.
		boolean autoup = false;
		// Set from the 33rd character given to sendKeys; it disables the doubled-letter logic and
		// lets key[11] act as a separator key as well as key[10].
		boolean extendedMode = false;

		// Returns a list whose slot 0 is a status flag, slot 1 the suggested pick, slot 2 the raw
		// input and slots 3 onward the candidates, at most cNum + 2 entries. An empty input
		// returns next-word suggestions for the word before the cursor in src. Otherwise stages
		// run in turn: prefix lookups in the user table and dictionary tiers, a doubled-letter
		// rewrite, a split into two words, a one-character wildcard, the separator alone, and
		// finally the last good list; the first stage that yields candidates returns.
		public List<String> CandidateList(String src, String pre, String pr, int cNum, boolean upflag) {
			// Keep the raw input: pr is lowercased, rebased and quote-escaped below, while pro is
			// what ends up in slot 2.
			String pro = pr;
			List<String> Cl = new ArrayList<String>();

			// Empty input starts a new word: all carry-over state resets, and the list is "0", "0"
			// followed directly by next-word suggestions from index 2, with no raw-input slot.
			if (pr.equals("")) {
				fallbackLevel = 0;
				seqCount = 0;
				commonPrefix = "";
				doubledPrefix = "";
				doubledCount = 0;
				Cl.add("0");
				Cl.add("0");

				// With pr empty nothing is trimmed from src; preWord returns the word before the
				// cursor and sets autoup when that position starts a sentence.
				String preword = preWord(pr, src);

				if (!preword.equals("")) {

					// upper() on both sides makes the lookup case-insensitive; columns 2 to 6 of a
					// user row are af1..af5, the words most recently entered after it, newest
					// first, and empty slots are skipped.
					String sqlStrPre = "select * from " + "usTB" + getN(preword.charAt(0)) + " where upper(cr) = upper(\""
							+ preword + "\")";
					Cursor cPre = uDB.rawQuery(sqlStrPre, null);
					if (cPre.getCount() > 0) {
						cPre.moveToFirst();

						if (!cPre.getString(2).equals("")) {
							if (autoup)
								Cl.add(cap(cPre.getString(2)));
							else
								Cl.add(cPre.getString(2));
						}

						if (!cPre.getString(3).equals("")) {
							if (autoup)
								Cl.add(cap(cPre.getString(3)));
							else
								Cl.add(cPre.getString(3));
						}

						if (!cPre.getString(4).equals("")) {
							if (autoup)
								Cl.add(cap(cPre.getString(4)));
							else
								Cl.add(cPre.getString(4));
						}

						if (!cPre.getString(5).equals("")) {
							if (autoup)
								Cl.add(cap(cPre.getString(5)));
							else
								Cl.add(cPre.getString(5));
						}

						if (!cPre.getString(6).equals("")) {
							if (autoup)
								Cl.add(cap(cPre.getString(6)));
							else
								Cl.add(cPre.getString(6));
						}
					}
					cPre.close();
				}

				return Cl;
			}

			// A capitalised input is searched in lowercase, and every candidate from every stage
			// is capitalised to match.
			boolean firstCap = false;
			if (Character.isUpperCase(pr.charAt(0))) {
				pr = lowerFirst(pr);
				firstCap = true;
			}

			// Slots 0, 1 and 2 are placeholders filled just before returning; candidates start at
			// index 3, so Cl.size() > 3 means at least one was found.
			Cl.add("");
			Cl.add("");
			Cl.add("");

			// Continue an earlier doubled-letter rewrite: doubledPrefix is longer than the input
			// it replaced by doubledCount characters, so pr is cut at that offset and appended.
			// Example: an earlier input "caqo" rewritten to "carro" with doubledCount 1 gives
			// offset 4, so the next input "caqos" becomes "carro" + "s". An input shorter than the
			// offset, after deletions, drops the rewrite and the remembered prefix.
			if (!extendedMode && !doubledPrefix.equals("")) {
				if (pr.length() < (doubledPrefix.length() - doubledCount)) {
					doubledPrefix = "";
					doubledCount = 0;
					commonPrefix = "";
				} else {
					pr = doubledPrefix + pr.substring(doubledPrefix.length() - doubledCount);
					// Flag "a" marks a list built from a doubled-letter rewrite; later branches
					// keep it or fold it into the flag value.
					Cl.set(0, "a");
				}
			}

			boolean addedApo = false;
			// Every quote is doubled so pr can sit inside the double-quoted SQL literals below;
			// addedApo then turns off the doubled-letter, raw-input and second wildcard stages.
			if (pr.contains("\"")) {
				pr = pr.replaceAll("\"", "\"\"");
				addedApo = true;
			}

			// First-letter table index 0..26 from getN; the same index selects both the usTB and
			// the first-tier POR table.
			int grouping = getN(pr.charAt(0));

			// Prefix match on the lowercase or capitalised form; exact-length matches sort first,
			// then higher counts, capped at cNum rows.
			String sqlStr = "select cr from usTB" + grouping + " where cr like \""
					+ pr + "%\" or cr like \""
					+ cap(pr) + "%\" order by (case when length(cr)=" + pr.length() + " then 1 else 2 end), c desc limit " + cNum;
			Cursor c = uDB.rawQuery(sqlStr, null);

			if (c.getCount() > 0) {
				c.moveToFirst();
				do {
					String cWord = "";
					if (firstCap)
						cWord = cap(c.getString(0));
					else
						cWord = c.getString(0);
					// Duplicates are skipped and the list stops at cNum + 2 entries, i.e. at most
					// cNum - 1 candidates after the three header slots.
					if (!Cl.contains(cWord)) {
						if (Cl.size() < cNum + 2)
							Cl.add(cWord);
						else
							break;
					}
				} while (c.moveToNext());
			}
			c.close();

			// Dictionary words whose second column is 20001 or more are held back in lessLikely
			// and appended only after the more common words have been placed.
			List<String> lessLikely = new ArrayList<String>();
			// First-letter dictionary tier; column 0 is the word and column 1 the value compared
			// with 20001.
			if (Cl.size() < cNum + 2) {

				sqlStr = "select * from " + "POR" + grouping + " where por like \"" + pr + "%\" or por like \"" + cap(pr)
						+ "%\" order by (case when length(por)=" + pr.length() + " then 1 else 2 end)  limit " + cNum;
				c = rDB.rawQuery(sqlStr, null);

				if (c.getCount() > 0) {
					c.moveToFirst();
					do {
						String cWord = "";
						if (firstCap)
							cWord = cap(c.getString(0));
						else
							cWord = c.getString(0);

						int cFrequency = c.getInt(1);

						// The cap counts held-back words too, so a tier stops once common and
						// rarer words together fill the list.
						if (Cl.size() + lessLikely.size() < cNum + 2) {
							if (cFrequency < 20001) {
								if (!Cl.contains(cWord)) {
									Cl.add(cWord);
								}
							} else {
								if (!lessLikely.contains(cWord)) {
									lessLikely.add(cWord);
								}
							}
						} else {
							break;
						}
					} while (c.moveToNext());
				}
				c.close();
			}

			// Two-letter tier: getM turns the first two letters into a bucket number that names
			// the POR table in rDB1.
			if (Cl.size() < cNum + 2) {
				if (pr.length() > 1) {

					sqlStr = "select * from " + "POR" + getM(lowerFirst(pr.substring(0, 2))) + " where por like \"" + pr
							+ "%\" or por like \"" + cap(pr) + "%\" order by (case when length(por)=" + pr.length()
							+ " then 1 else 2 end)  limit " + cNum;
					c = rDB1.rawQuery(sqlStr, null);

					if (c.getCount() > 0) {
						c.moveToFirst();
						do {
							String cWord = "";
							if (firstCap)
								cWord = cap(c.getString(0));
							else
								cWord = c.getString(0);

							int cFrequency = c.getInt(1);

							if (Cl.size() + lessLikely.size() < cNum + 2) {
								if (cFrequency < 20001) {
									if (!Cl.contains(cWord)) {
										Cl.add(cWord);
									}
								} else {
									if (!lessLikely.contains(cWord)) {
										lessLikely.add(cWord);
									}
								}
							} else {
								break;
							}
						} while (c.moveToNext());
					}
					c.close();
				}
			}

			String subString = "";
			// Three-letter tier; subString keeps the three-letter start so the next tier can test
			// it.
			if (Cl.size() + lessLikely.size() < cNum + 2) {
				if (pr.length() > 2) {

					subString = lowerFirst(pr.substring(0, 3));

					sqlStr = "select * from " + "POR" + getX(subString) + " where por like \"" + pr + "%\" or por like \""
							+ cap(pr) + "%\" order by (case when length(por)=" + pr.length() + " then 1 else 2 end)  limit "
							+ cNum;
					c = rDB2.rawQuery(sqlStr, null);

					if (c.getCount() > 0) {
						c.moveToFirst();
						do {
							String cWord = "";
							if (firstCap)
								cWord = cap(c.getString(0));
							else
								cWord = c.getString(0);

							int cFrequency = c.getInt(1);

							if (Cl.size() + lessLikely.size() < cNum + 2) {
								if (cFrequency < 20001) {
									if (!Cl.contains(cWord)) {
										Cl.add(cWord);
									}
								} else {
									if (!lessLikely.contains(cWord)) {
										lessLikely.add(cWord);
									}
								}
							} else {
								break;
							}
						} while (c.moveToNext());
					}
					c.close();
				}
			}

			// The four-letter tier runs only when the three-letter start is listed in
			// isSpecialPrefix; when the three-letter tier was skipped, subString is empty and this
			// tier is skipped too.
			if (Cl.size() + lessLikely.size() < cNum + 2) {
				if (pr.length() > 3) {

					if (isSpecialPrefix(subString)) {

						subString = lowerFirst(pr.substring(0, 4));

						sqlStr = "select * from " + "POR" + getY(subString) + " where por like \"" + pr
								+ "%\" or por like \"" + cap(pr) + "%\" order by (case when length(por)=" + pr.length()
								+ " then 1 else 2 end)  limit " + cNum;
						c = rDB3.rawQuery(sqlStr, null);

						if (c.getCount() > 0) {
							c.moveToFirst();
							do {
								String cWord = "";
								if (firstCap)
									cWord = cap(c.getString(0));
								else
									cWord = c.getString(0);

								int cFrequency = c.getInt(1);

								if (Cl.size() + lessLikely.size() < cNum + 2) {
									if (cFrequency < 20001) {
										if (!Cl.contains(cWord)) {
											Cl.add(cWord);
										}
									} else {
										if (!lessLikely.contains(cWord)) {
											lessLikely.add(cWord);
										}
									}
								} else {
									break;
								}
							} while (c.moveToNext());
						}
						c.close();
					}
				}
			}

			// Any match at all, common or rare, clears the miss counter; otherwise fallbackLevel
			// counts consecutive misses.
			if (Cl.size() + lessLikely.size() > 3) {
				fallbackLevel = 0;
			} else {
				++fallbackLevel;
			}

			// Success path: at least one common candidate. The input becomes commonPrefix for
			// later fallbacks, held-back words are appended, and the typed word, if it is a
			// candidate, moves to index 3 and fills slot 1; otherwise slot 1 takes the first
			// candidate.
			if (Cl.size() > 3) {
				seqCount = 0;
				commonPrefix = pr;

				if (lessLikely.size() > 0) {
					for (int i = 0; i < lessLikely.size(); i++) {
						if (Cl.size() < cNum + 2) {
							if (!Cl.contains(lessLikely.get(i))) {
								Cl.add(lessLikely.get(i));
							}
						} else {
							break;
						}
					}
				}

				String mWord = pr;
				if (firstCap) {
					mWord = cap(pr);
				}

				int wordIdx = Cl.indexOf(mWord);

				if (wordIdx > 0) {
					if (Cl.get(1).equals("")) {
						Cl.set(1, mWord);
						Cl.remove(wordIdx);
						Cl.add(3, mWord);
					}
				} else {
					if (Cl.get(1).equals("")) {
						Cl.set(1, Cl.get(3));
					}
				}

				Cl.set(2, pro);

				// Saved so that a later miss can show this list again.
				prlist = Cl;
				return Cl;
			}


			// From here no common candidate matched pr. level turns the counters into the flag
			// value: 0 when only rarer words were found, 1 on the first miss after a hit, 2 when
			// fallbackLevel is 1 but earlier calls also lacked common words, else fallbackLevel
			// itself.
			++seqCount;

			int level = fallbackLevel;
			if (fallbackLevel == 1) {
				if (seqCount > 1) level = 2;
				else level = 1;
			} else if (fallbackLevel == 0) {
				level = 0;
			}

			// The doubled-letter and raw-input retries are skipped in extended mode and for inputs
			// containing quotes.
			if (extendedMode==false && addedApo == false) {
				List<String> lessLikely2 = new ArrayList<String>();
				String subString2 = "";

				// try a doubled letter for a key that carries one
				String doubledPr = "";
				// With a remembered prefix, positions are tried from the end of pr back to index
				// commonPrefix.length() - 1, then the loop below continues down to index 1, so the
				// most recent characters are tried first. Example: commonPrefix "ca" and pr "caqo"
				// try indexes 3, 2 and 1. A one-character commonPrefix lets the first loop reach
				// index 0. The character found is replaced by its key's primary letter written
				// twice, so doubledPr is one longer than pr.
				if (commonPrefix.length() > 0) {
					int pl = pr.length() - 1;
					boolean founded = false;
					do {
						if (pl > commonPrefix.length() - 2) {
							String letter = doubledLetterFor(pr.charAt(pl));
							if (!letter.equals("")) {
								doubledPr = pr.substring(0, pl) + letter + letter + pr.substring(pl + 1);
								founded = true;
							}
						} else {
							break;
						}
						--pl;
					} while (founded == false);

					if (founded == false && commonPrefix.length() > 1) {
						for (int j = commonPrefix.length() - 2; j > 0; j--) {
							String letter = doubledLetterFor(pr.charAt(j));
							if (!letter.equals("")) {
								doubledPr = pr.substring(0, j) + letter + letter + pr.substring(j + 1);
								founded = true;
								break;
							}
						}
					}
				} else {
					// Without a remembered prefix the scan runs forward from index 1, so the first
					// character is never doubled here.
					for (int p = 1; p < pr.length(); p++) {
						String letter = doubledLetterFor(pr.charAt(p));
						if (!letter.equals("")) {
							doubledPr = pr.substring(0, p) + letter + letter + pr.substring(p + 1);
							break;
						}
					}
				}

				// The rewritten input goes through the same user-table and dictionary tiers as the
				// first pass, with rarer dictionary words held in lessLikely2.
				if (!doubledPr.equals("")) {
					int grouping2 = getN(doubledPr.charAt(0));
					sqlStr = "select cr from " + "usTB" + grouping2 + " where cr like \""
							+ doubledPr + "%\" or cr like \""
							+ cap(doubledPr) + "%\" order by (case when length(cr)=" + doubledPr.length() + " then 1 else 2 end), c desc limit " + cNum;
					c = uDB.rawQuery(sqlStr, null);

					if (c.getCount() > 0) {
						c.moveToFirst();
						do {
							String cWord = "";
							if (firstCap)
								cWord = cap(c.getString(0));
							else
								cWord = c.getString(0);
							if (!Cl.contains(cWord)) {
								if (Cl.size() < cNum + 2) {
									Cl.add(cWord);
								} else {
									break;
								}
							}
						} while (c.moveToNext());
					}
					c.close();

					if (Cl.size() + lessLikely2.size() < cNum + 2) {
						sqlStr = "select * from " + "POR" + grouping2 + " where por like \""
								+ doubledPr + "%\" or por like \"" + cap(doubledPr)
								+ "%\" order by (case when length(por)=" + doubledPr.length() + " then 1 else 2 end)  limit " + cNum;
						c = rDB.rawQuery(sqlStr, null);

						if (c.getCount() > 0) {
							c.moveToFirst();
							do {
								String cWord = "";
								if (firstCap)
									cWord = cap(c.getString(0));
								else
									cWord = c.getString(0);

								int cFrequency = c.getInt(1);

								if (Cl.size() + lessLikely2.size() < cNum + 2) {
									if (cFrequency < 20001) {
										if (!Cl.contains(cWord)) {
											Cl.add(cWord);
										}
									} else {
										if (!lessLikely2.contains(cWord)) {
											lessLikely2.add(cWord);
										}
									}
								} else {
									break;
								}
							} while (c.moveToNext());
						}
						c.close();
					}

					if (Cl.size() + lessLikely2.size() < cNum + 2) {
						if (doubledPr.length() > 1) {

							sqlStr = "select * from " + "POR" + getM(lowerFirst(doubledPr.substring(0, 2))) + " where por like \"" + doubledPr
									+ "%\" or por like \"" + cap(doubledPr) + "%\" order by (case when length(por)=" + doubledPr.length()
									+ " then 1 else 2 end)  limit " + cNum;
							c = rDB1.rawQuery(sqlStr, null);

							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									String cWord = "";
									if (firstCap)
										cWord = cap(c.getString(0));
									else
										cWord = c.getString(0);

									int cFrequency = c.getInt(1);

									if (Cl.size() + lessLikely2.size() < cNum + 2) {
										if (cFrequency < 20001) {
											if (!Cl.contains(cWord)) {
												Cl.add(cWord);
											}
										} else {
											if (!lessLikely2.contains(cWord)) {
												lessLikely2.add(cWord);
											}
										}
									} else {
										break;
									}
								} while (c.moveToNext());
							}
							c.close();
						}
					}

					subString2 = "";
					if (Cl.size() + lessLikely2.size() < cNum + 2) {
						if (doubledPr.length() > 2) {

							subString2 = lowerFirst(doubledPr.substring(0, 3));

							sqlStr = "select * from " + "POR" + getX(subString2) + " where por like \"" + doubledPr
									+ "%\" or por like \"" + cap(doubledPr) + "%\" order by (case when length(por)=" + doubledPr.length()
									+ " then 1 else 2 end)  limit " + cNum;
							c = rDB2.rawQuery(sqlStr, null);

							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									String cWord = "";
									if (firstCap)
										cWord = cap(c.getString(0));
									else
										cWord = c.getString(0);

									int cFrequency = c.getInt(1);

									if (Cl.size() + lessLikely2.size() < cNum + 2) {
										if (cFrequency < 20001) {
											if (!Cl.contains(cWord)) {
												Cl.add(cWord);
											}
										} else {
											if (!lessLikely2.contains(cWord)) {
												lessLikely2.add(cWord);
											}
										}
									} else {
										break;
									}
								} while (c.moveToNext());
							}
							c.close();
						}
					}

					if (Cl.size() + lessLikely2.size() < cNum + 2) {
						if (doubledPr.length() > 3) {

							if (isSpecialPrefix(subString2)) {
								subString2 = lowerFirst(doubledPr.substring(0, 4));

								sqlStr = "select * from " + "POR" + getY(subString2) + " where por like \"" + doubledPr
										+ "%\" or por like \"" + cap(doubledPr) + "%\" order by (case when length(por)=" + doubledPr.length()
										+ " then 1 else 2 end)  limit " + cNum;
								c = rDB3.rawQuery(sqlStr, null);

								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										String cWord = "";
										if (firstCap)
											cWord = cap(c.getString(0));
										else
											cWord = c.getString(0);

										int cFrequency = c.getInt(1);

										if (Cl.size() + lessLikely2.size() < cNum + 2) {
											if (cFrequency < 20001) {
												if (!Cl.contains(cWord)) {
													Cl.add(cWord);
												}
											} else {
												if (!lessLikely2.contains(cWord)) {
													lessLikely2.add(cWord);
												}
											}
										} else {
											break;
										}
									} while (c.moveToNext());
								}
								c.close();
							}
						}
					}
				}

				// lessLikely3 collects matches for the raw input pro, without a frequency split,
				// when pr no longer equals it apart from first-letter case, which here happens
				// only after pr was rebased onto doubledPrefix at the start of the call.
				List<String> lessLikely3 = new ArrayList<String>();

				if (!pr.equals(lowerFirst(pro))) {

					// The table index comes from pro's own first character, which may be a
					// capital; getN maps both cases alike.
					int grouping2 = getN(pro.charAt(0));

					sqlStr = "select cr from " + "usTB" + grouping2 + " where cr like \"" + pro
							+ "%\" or cr like \"" + cap(pro) + "%\" order by (case when length(cr)=" + pro.length() + " then 1 else 2 end), c desc limit " + cNum;
					c = uDB.rawQuery(sqlStr, null);

					if (c.getCount() > 0) {
						c.moveToFirst();
						do {
							String cWord = "";
							if (firstCap)
								cWord = cap(c.getString(0));
							else
								cWord = c.getString(0);
							if (!lessLikely3.contains(cWord)) {
								if (lessLikely3.size() < cNum + 2) {
									lessLikely3.add(cWord);
								} else {
									break;
								}
							}
						} while (c.moveToNext());
					}
					c.close();

					if (lessLikely3.size() < cNum + 2) {
						sqlStr = "select * from " + "POR" + grouping2 + " where por like \"" + pro
								+ "%\" or por like \"" + cap(pro)
								+ "%\" order by (case when length(por)=" + pro.length() + " then 1 else 2 end)  limit " + cNum;
						c = rDB.rawQuery(sqlStr, null);

						if (c.getCount() > 0) {
							c.moveToFirst();
							do {
								String cWord = "";
								if (firstCap)
									cWord = cap(c.getString(0));
								else
									cWord = c.getString(0);

								if (!lessLikely3.contains(cWord)) {
									if (lessLikely3.size() < cNum + 2) {
										lessLikely3.add(cWord);
									} else {
										break;
									}
								}
							} while (c.moveToNext());
						}
						c.close();
					}

					if (lessLikely3.size() < cNum + 2) {
						if (pro.length() > 1) {

							sqlStr = "select * from " + "POR" + getM(lowerFirst(pro.substring(0, 2))) + " where por like \"" + pro
									+ "%\" or por like \"" + cap(pro) + "%\" order by (case when length(por)=" + pro.length()
									+ " then 1 else 2 end)  limit " + cNum;
							c = rDB1.rawQuery(sqlStr, null);

							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									String cWord = "";
									if (firstCap)
										cWord = cap(c.getString(0));
									else
										cWord = c.getString(0);

									if (!lessLikely3.contains(cWord)) {
										if (lessLikely3.size() < cNum + 2) {
											lessLikely3.add(cWord);
										} else {
											break;
										}
									}
								} while (c.moveToNext());
							}
							c.close();
						}
					}

					subString2 = "";
					if (lessLikely3.size() < cNum + 2) {
						if (pro.length() > 2) {

							subString2 = lowerFirst(pro.substring(0, 3));

							sqlStr = "select * from " + "POR" + getX(subString2) + " where por like \"" + pro
									+ "%\" or por like \"" + cap(pro) + "%\" order by (case when length(por)=" + pro.length()
									+ " then 1 else 2 end)  limit " + cNum;
							c = rDB2.rawQuery(sqlStr, null);

							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									String cWord = "";
									if (firstCap)
										cWord = cap(c.getString(0));
									else
										cWord = c.getString(0);

									if (!lessLikely3.contains(cWord)) {
										if (lessLikely3.size() < cNum + 2) {
											lessLikely3.add(cWord);
										} else {
											break;
										}
									}
								} while (c.moveToNext());
							}
							c.close();
						}
					}

					if (lessLikely3.size() < cNum + 2) {
						if (pro.length() > 3) {

							if (isSpecialPrefix(subString2)) {

								subString2 = lowerFirst(pro.substring(0, 4));

								sqlStr = "select * from " + "POR" + getY(subString2) + " where por like \"" + pro
										+ "%\" or por like \"" + cap(pro) + "%\" order by (case when length(por)=" + pro.length()
										+ " then 1 else 2 end)  limit " + cNum;
								c = rDB3.rawQuery(sqlStr, null);

								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										String cWord = "";
										if (firstCap)
											cWord = cap(c.getString(0));
										else
											cWord = c.getString(0);

										if (!lessLikely3.contains(cWord)) {
											if (lessLikely3.size() < cNum + 2) {
												lessLikely3.add(cWord);
											} else {
												break;
											}
										}
									} while (c.moveToNext());
								}
								c.close();
							}
						}
					}
				}

				// The doubled form matched: it becomes doubledPrefix for later calls, the
				// held-back lists are appended (doubled form, then first pass, then raw input) and
				// the flag becomes "a".
				if (Cl.size() > 3) {
					doubledPrefix = doubledPr;
					++doubledCount;

					if (lessLikely2.size() > 0) {
						for (int k = 0; k < lessLikely2.size(); k++) {
							if (Cl.size() < cNum + 2) {
								if (!Cl.contains(lessLikely2.get(k))) {
									Cl.add(lessLikely2.get(k));
								}
							} else {
								break;
							}
						}
					}

					if (lessLikely.size() > 0) {
						for (int k = 0; k < lessLikely.size(); k++) {
							if (Cl.size() < cNum + 2) {
								if (!Cl.contains(lessLikely.get(k))) {
									Cl.add(lessLikely.get(k));
								}
							} else {
								break;
							}
						}
					}

					if (lessLikely3.size() > 0) {
						for (int k = 0; k < lessLikely3.size(); k++) {
							if (Cl.size() < cNum + 2) {
								if (!Cl.contains(lessLikely3.get(k))) {
									Cl.add(lessLikely3.get(k));
								}
							} else {
								break;
							}
						}
					}

					Cl.set(0, "a");

					// sWord is the first candidate cut to doubledPr's length, pr plus the extra
					// letter, i.e. the rewritten input with the candidate's casing; it is promoted
					// the way the typed word is in the success path.
					String sWord = Cl.get(3).substring(0, pr.length() + 1);

					int sWordIdx = Cl.indexOf(sWord);

					if (sWordIdx > 0) {
						if (Cl.get(1).equals("")) {
							Cl.set(1, sWord );
							Cl.remove(sWordIdx);
							Cl.add(3, sWord);
						}
					} else {
						if (Cl.get(1).equals("")) {
							Cl.set(1, Cl.get(3));
						}
					}

					Cl.set(2, pro);

					return Cl;
				} else {
					// No common word for either form: if the first pass held back rarer words,
					// only those are shown; otherwise the rarer doubled matches (setting flag "a")
					// and the raw-input matches are used. With nothing at all, control falls
					// through to the split stage.
					if (lessLikely.size() + lessLikely2.size() + lessLikely3.size() > 0) {
						if (lessLikely.size() > 0) {
							for (int n = 0; n < lessLikely.size(); n++) {
								if (Cl.size() < cNum + 2) {
									if (!Cl.contains(lessLikely.get(n))) {
										Cl.add(lessLikely.get(n));
									}
								} else {
									break;
								}
							}

						} else {

							if (lessLikely2.size() > 0) {
								Cl.set(0, "a");

								for (int n = 0; n < lessLikely2.size(); n++) {
									if (Cl.size() < cNum + 2) {
										if (!Cl.contains(lessLikely2.get(n))) {
											Cl.add(lessLikely2.get(n));
										}
									} else {
										break;
									}
								}
							}

							if (lessLikely3.size() > 0) {
								for (int n = 0; n < lessLikely3.size(); n++) {
									if (Cl.size() < cNum + 2) {
										if (!Cl.contains(lessLikely3.get(n))) {
											Cl.add(lessLikely3.get(n));
										}
									} else {
										break;
									}
								}
							}
						}

						// The typed word, if present among the appended words, is promoted to
						// index 3 and slot 1.
						String tWord = pr;
						if (firstCap) {
							tWord = cap(pr);
						}

						int tWordIdx = Cl.indexOf(tWord);

						if (tWordIdx > 0) {
							if (Cl.get(1).equals("")) {
								Cl.set(1, tWord);
								Cl.remove(tWordIdx);
								Cl.add(3, tWord);
							}
						} else {
							if (Cl.get(1).equals("")) {
								Cl.set(1, Cl.get(3));
							}
						}

						Cl.set(2, pro);

						return Cl;
					}
				}
			} else {
				// Extended mode or quoted input: only the first pass's rarer words can end this
				// call; otherwise the later stages run.
				if (lessLikely.size() > 0) {
					for (int m = 0; m < lessLikely.size(); m++) {
						if (Cl.size() < cNum + 2) {
							if (!Cl.contains(lessLikely.get(m))) {
								Cl.add(lessLikely.get(m));
							}
						} else {
							break;
						}
					}


					String tWord = pr;
					if (firstCap) {
						tWord = cap(pr);
					}

					int tWordIdx = Cl.indexOf(tWord);

					if (tWordIdx > 0) {
						if (Cl.get(1).equals("")) {
							Cl.set(1, tWord);
							Cl.remove(tWordIdx);
							Cl.add(3, tWord);
						}
					} else {
						if (Cl.get(1).equals("")) {
							Cl.set(1, Cl.get(3));
						}
					}

					Cl.set(2, pro);

					return Cl;
				}
			}

			// The separator is where a second word might begin. Example: commonPrefix "casa" with
			// pr "casabo" gives "casa". If pr no longer contains commonPrefix, pr itself is used
			// when shorter, else commonPrefix minus its last character. With an empty
			// commonPrefix, contains("") is true and the separator is empty.
			String seprator="";
			if (commonPrefix.length()>1) {
				if (pr.contains(commonPrefix)) {
					seprator = commonPrefix;
				} else {
					if (pr.length() < commonPrefix.length()) {
						seprator = pr;
					}else {
						seprator = commonPrefix.substring(0, commonPrefix.length() - 1);
					}
				}
			} else {
				if (pr.contains(commonPrefix)) {
					seprator = commonPrefix;
				} else {
					seprator = "";
				}
			}

			// try splitting the input into two words at the separator
			if (seprator.length() > 1 && (commonPrefix.length() < pr.length() && pr.length() - seprator.length() > 1)) {

				// Runs only when the separator has at least two characters, pr reaches past the
				// last matching prefix, and at least two characters follow the separator. The
				// separator must first be the start of some word: any user word, or a dictionary
				// word with f below 10001.
				grouping = getN(seprator.charAt(0));

				//check frequency
				boolean founded = false;

				// Existence check only: getCount() is all that is read, and the cursor is closed
				// straight away.
				sqlStr = "select cr from usTB" + grouping + " where cr like \"" + seprator + "%\" or cr like \"" + cap(seprator)
						+ "%\" limit " + cNum;
				c = uDB.rawQuery(sqlStr, null);

				if (c.getCount() > 0) {
					founded = true;
				}
				c.close();

				if (!founded) {
					sqlStr = "select por from " + "POR" + grouping + " where (por like \"" + seprator + "%\" or por like \""
							+ cap(seprator) + "%\") and f <10001 limit " + cNum;
					c = rDB.rawQuery(sqlStr, null);

					if (c.getCount() > 0) {
						founded = true;
					}
					c.close();
				}

				if (!founded) {
					if (seprator.length() > 1) {

						sqlStr = "select por from " + "POR" + getM(lowerFirst(seprator.substring(0, 2))) + " where (por like \"" + seprator
								+ "%\" or por like \"" + cap(seprator) + "%\") and f <10001 limit " + cNum;
						c = rDB1.rawQuery(sqlStr, null);

						if (c.getCount() > 0) {
							founded = true;
						}
						c.close();
					}
				}

				String subString2 = "";
				if (!founded) {
					if (seprator.length() > 2) {

						subString2 = lowerFirst(seprator.substring(0, 3));

						sqlStr = "select por from " + "POR" + getX(subString2) + " where (por like \"" + seprator
								+ "%\" or por like \"" + cap(seprator) + "%\") and f <10001 limit " + cNum;
						c = rDB2.rawQuery(sqlStr, null);

						if (c.getCount() > 0) {
							founded = true;
						}
						c.close();
					}
				}

				if (!founded) {
					if (seprator.length() > 3) {

						if (isSpecialPrefix(subString2)) {

							subString2 = lowerFirst(seprator.substring(0, 4));

							sqlStr = "select por from " + "POR" + getY(subString2) + " where (por like \"" + seprator
									+ "%\" or por like \"" + cap(seprator) + "%\") and f <10001 limit " + cNum;
							c = rDB3.rawQuery(sqlStr, null);

							if (c.getCount() > 0) {
								founded = true;
							}
							c.close();
						}
					}
				}

				// surfix is the text after the separator, at least two characters here; each
				// candidate is the separator, a space and a word starting with surfix. Example: pr
				// "casabo" with separator "casa" looks up words starting with "bo" and offers
				// "casa " plus each one.
				String surfix = pr.substring(seprator.length());

				// Without a valid first word there are no split candidates; the separator-key
				// retry below still checks founded.
				if (founded && !surfix.equals("")) {

					grouping = getN(surfix.charAt(0));

					sqlStr = "select cr from " + "usTB" + grouping + " where cr like \"" + surfix
							+ "%\" or cr like \"" + cap(surfix)
							+ "%\" order by (case when length(cr)=" + surfix.length() + " then 1 else 2 end), c desc limit " + cNum;
					c = uDB.rawQuery(sqlStr, null);

					if (c.getCount() > 0) {
						c.moveToFirst();
						do {
							String cWord = "";
							if (firstCap)
								cWord = cap(seprator + " " + c.getString(0));
							else
								cWord = seprator + " " + c.getString(0);
							if (!Cl.contains(cWord)) {
								if (Cl.size() < cNum + 2) {
									Cl.add(cWord);
								} else {
									break;
								}
							}
						} while (c.moveToNext());
					}
					c.close();

					// Second-word dictionary matches are limited to f below 20001 in every tier of
					// this stage.
					if (Cl.size() < cNum + 2) {
						sqlStr = "select por from " + "POR" + grouping + " where (por like \"" + surfix
								+ "%\" or por like \"" + cap(surfix)
								+ "%\") and f <20001 order by (case when length(por)=" + surfix.length()
								+ " then 1 else 2 end)  limit " + cNum;
						c = rDB.rawQuery(sqlStr, null);

						if (c.getCount() > 0) {
							c.moveToFirst();
							do {
								String cWord = "";
								if (firstCap)
									cWord = cap(seprator + " " + c.getString(0));
								else
									cWord = seprator + " " + c.getString(0);

								if (!Cl.contains(cWord)) {
									if (Cl.size() < cNum + 2) {
										Cl.add(cWord);
									} else {
										break;
									}
								}
							} while (c.moveToNext());
						}
						c.close();
					}

					if (Cl.size() < cNum + 2) {
						if (surfix.length() > 1) {

							sqlStr = "select por from " + "POR" + getM(lowerFirst(surfix.substring(0, 2))) + " where (por like \"" + surfix
									+ "%\" or por like \"" + cap(surfix)
									+ "%\") and f <20001 order by (case when length(por)=" + surfix.length()
									+ " then 1 else 2 end)  limit " + cNum;
							c = rDB1.rawQuery(sqlStr, null);

							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									String cWord = "";
									if (firstCap)
										cWord = cap(seprator + " " + c.getString(0));
									else
										cWord = seprator + " " + c.getString(0);

									if (!Cl.contains(cWord)) {
										if (Cl.size() < cNum + 2) {
											Cl.add(cWord);
										} else {
											break;
										}
									}
								} while (c.moveToNext());
							}
							c.close();
						}
					}

					if (Cl.size() < cNum + 2) {
						if (surfix.length() > 2) {

							subString2 = lowerFirst(surfix.substring(0, 3));

							sqlStr = "select por from " + "POR" + getX(subString2) + " where (por like \"" + surfix
									+ "%\" or por like \"" + cap(surfix)
									+ "%\") and f <20001 order by (case when length(por)=" + surfix.length()
									+ " then 1 else 2 end)  limit " + cNum;
							c = rDB2.rawQuery(sqlStr, null);

							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									String cWord = "";
									if (firstCap)
										cWord = cap(seprator + " " + c.getString(0));
									else
										cWord = seprator + " " + c.getString(0);

									if (!Cl.contains(cWord)) {
										if (Cl.size() < cNum + 2) {
											Cl.add(cWord);
										} else {
											break;
										}
									}
								} while (c.moveToNext());
							}
							c.close();
						}
					}

					if (Cl.size() < cNum + 2) {
						if (surfix.length() > 3) {

							if (isSpecialPrefix(subString2)) {

								subString2 = lowerFirst(surfix.substring(0, 4));

								sqlStr = "select por from " + "POR" + getY(subString2) + " where (por like \"" + surfix
										+ "%\" or por like \"" + cap(surfix)
										+ "%\") and f <20001 order by (case when length(por)=" + surfix.length()
										+ " then 1 else 2 end)  limit " + cNum;
								c = rDB3.rawQuery(sqlStr, null);

								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										String cWord = "";
										if (firstCap)
											cWord = cap(seprator + " " + c.getString(0));
										else
											cWord = seprator + " " + c.getString(0);

										if (!Cl.contains(cWord)) {
											if (Cl.size() < cNum + 2) {
												Cl.add(cWord);
											} else {
												break;
											}
										}
									} while (c.moveToNext());
								}
								c.close();
							}
						}
					}
				}

				// Flag "2" marks a two-word result. The typed text is split where the first
				// candidate's first word ends and promoted if present; e.g. candidate "casa bola"
				// and pr "casabo" give "casa bo".
				if (Cl.size() > 3) {
					Cl.set(0, "2");

					// Only the first word's length is used; the second part of the split is
					// whatever remains of pr.
					String[] words = Cl.get(3).split(" ");

					String sWord = pr.substring(0,words[0].length()) + " " + pr.substring(words[0].length());
					if (firstCap) {
						sWord = cap(sWord);
					}

					int sWordIdx = Cl.indexOf(sWord);

					if (sWordIdx > 0) {
						if (Cl.get(1).equals("")) {
							Cl.set(1, sWord);
							Cl.remove(sWordIdx);
							Cl.add(3, sWord);
						}
					} else {
						if (Cl.get(1).equals("")) {
							Cl.set(1, Cl.get(3));
						}
					}

					Cl.set(2, pro);

					return Cl;
				}

				// the suffix may start with the separator key's character
				if (!surfix.equals("") && (surfix.substring(0, 1).equals(Character.toString(key[10][0]))
						|| extendedMode && surfix.substring(0, 1).equals(Character.toString(key[11][0])))) {
					// The leading separator-key character is dropped, so pr "casa" + key[10][0] +
					// "bo" looks up "bo"; candidates still read separator, space, word.
					String surfix2 = surfix.substring(1);
					if (founded) {

						grouping = getN(surfix2.charAt(0));

						sqlStr = "select cr from " + "usTB" + grouping + " where cr like \"" + surfix2
								+ "%\" or cr like \"" + cap(surfix2)
								+ "%\" order by (case when length(cr)=" + surfix2.length() + " then 1 else 2 end), c desc limit " + cNum;
						c = uDB.rawQuery(sqlStr, null);

						if (c.getCount() > 0) {
							c.moveToFirst();
							do {
								String cWord = "";
								if (firstCap)
									cWord = cap(seprator + " " + c.getString(0));
								else
									cWord = seprator + " " + c.getString(0);
								if (!Cl.contains(cWord)) {
									if (Cl.size() < cNum + 2) {
										Cl.add(cWord);
									} else {
										break;
									}
								}
							} while (c.moveToNext());
						}
						c.close();

						if (Cl.size() < cNum + 2) {
							sqlStr = "select por from " + "POR" + grouping + " where (por like \"" + surfix2
									+ "%\" or por like \"" + cap(surfix2)
									+ "%\") and f <20001 order by (case when length(por)=" + surfix2.length()
									+ " then 1 else 2 end)  limit " + cNum;
							c = rDB.rawQuery(sqlStr, null);

							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									String cWord = "";
									if (firstCap)
										cWord = cap(seprator + " " + c.getString(0));
									else
										cWord = seprator + " " + c.getString(0);

									if (!Cl.contains(cWord)) {
										if (Cl.size() < cNum + 2) {
											Cl.add(cWord);
										} else {
											break;
										}
									}
								} while (c.moveToNext());
							}
							c.close();
						}

						if (Cl.size() < cNum + 2) {
							if (surfix2.length() > 1) {

								sqlStr = "select por from " + "POR" + getM(lowerFirst(surfix2.substring(0, 2))) + " where (por like \"" + surfix2
										+ "%\" or por like \"" + cap(surfix2)
										+ "%\") and f <20001 order by (case when length(por)=" + surfix2.length()
										+ " then 1 else 2 end)  limit " + cNum;
								c = rDB1.rawQuery(sqlStr, null);

								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										String cWord = "";
										if (firstCap)
											cWord = cap(seprator + " " + c.getString(0));
										else
											cWord = seprator + " " + c.getString(0);

										if (!Cl.contains(cWord)) {
											if (Cl.size() < cNum + 2) {
												Cl.add(cWord);
											} else {
												break;
											}
										}
									} while (c.moveToNext());
								}
								c.close();
							}
						}

						if (Cl.size() < cNum + 2) {
							if (surfix2.length() > 2) {

								subString2 = lowerFirst(surfix2.substring(0, 3));

								sqlStr = "select por from " + "POR" + getX(subString2) + " where (por like \"" + surfix2
										+ "%\" or por like \"" + cap(surfix2)
										+ "%\") and f <20001 order by (case when length(por)=" + surfix2.length()
										+ " then 1 else 2 end)  limit " + cNum;
								c = rDB2.rawQuery(sqlStr, null);

								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										String cWord = "";
										if (firstCap)
											cWord = cap(seprator + " " + c.getString(0));
										else
											cWord = seprator + " " + c.getString(0);

										if (!Cl.contains(cWord)) {
											if (Cl.size() < cNum + 2) {
												Cl.add(cWord);
											} else {
												break;
											}
										}
									} while (c.moveToNext());
								}
								c.close();
							}
						}

						if (Cl.size() < cNum + 2) {
							if (surfix2.length() > 3) {

								if (isSpecialPrefix(subString2)) {

									subString2 = lowerFirst(surfix2.substring(0, 4));

									sqlStr = "select por from " + "POR" + getY(subString2) + " where (por like \"" + surfix2
											+ "%\" or por like \"" + cap(surfix2)
											+ "%\") and f <20001 order by (case when length(por)=" + surfix2.length()
											+ " then 1 else 2 end)  limit " + cNum;
									c = rDB3.rawQuery(sqlStr, null);

									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											String cWord = "";
											if (firstCap)
												cWord = cap(seprator + " " + c.getString(0));
											else
												cWord = seprator + " " + c.getString(0);

											if (!Cl.contains(cWord)) {
												if (Cl.size() < cNum + 2) {
													Cl.add(cWord);
												} else {
													break;
												}
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
						}
					}
				}

				// Same wrap-up as above, now also covering candidates found after dropping the
				// separator-key character.
				if (Cl.size() > 3) {
					Cl.set(0, "2");

					String[] words = Cl.get(3).split(" ");

					String sWord = pr.substring(0,words[0].length()) + " " + pr.substring(words[0].length());
					if (firstCap) {
						sWord = cap(sWord);
					}

					int sWordIdx = Cl.indexOf(sWord);

					if (sWordIdx > 0) {
						if (Cl.get(1).equals("")) {
							Cl.set(1, sWord);
							Cl.remove(sWordIdx);
							Cl.add(3, sWord);
						}
					} else {
						if (Cl.get(1).equals("")) {
							Cl.set(1, Cl.get(3));
						}
					}

					Cl.set(2, pro);

					return Cl;
				}

				// Last split attempt: a separator one character shorter, checked against the
				// tighter bound f below 5001, with the rest of pr as the second word.
				if (seprator.length()>2) {

					String shortSep = seprator.substring(0, seprator.length()-1);

					grouping = getN(shortSep.charAt(0));

					//check frequency
					boolean shortFounded = false;

					// Same existence check as for the full separator; the rDB3 check here is
					// nested under the three-letter one.
					sqlStr = "select cr from usTB" + grouping + " where cr like \"" + shortSep + "%\" or cr like \"" + cap(shortSep)
							+ "%\" limit " + cNum;
					c = uDB.rawQuery(sqlStr, null);

					if (c.getCount() > 0) {
						shortFounded = true;
					}
					c.close();

					if (!shortFounded) {
						sqlStr = "select por from " + "POR" + grouping + " where (por like \"" + shortSep + "%\" or por like \""
								+ cap(shortSep) + "%\") and f <5001 limit " + cNum;
						c = rDB.rawQuery(sqlStr, null);

						if (c.getCount() > 0) {
							shortFounded = true;
						}
						c.close();
					}

					if (!shortFounded) {
						if (shortSep.length() > 1) {

							sqlStr = "select por from " + "POR" + getM(lowerFirst(shortSep.substring(0, 2))) + " where (por like \"" + shortSep
									+ "%\" or por like \"" + cap(shortSep) + "%\") and f <5001 limit " + cNum;
							c = rDB1.rawQuery(sqlStr, null);

							if (c.getCount() > 0) {
								shortFounded = true;
							}
							c.close();
						}
					}

					if (!shortFounded) {
						if (shortSep.length() > 2) {

							subString2 = lowerFirst(shortSep.substring(0, 3));

							sqlStr = "select por from " + "POR" + getX(subString2) + " where (por like \"" + shortSep
									+ "%\" or por like \"" + cap(shortSep) + "%\") and f <5001 limit " + cNum;
							c = rDB2.rawQuery(sqlStr, null);

							if (c.getCount() > 0) {
								shortFounded = true;
							}
							c.close();

							if (!shortFounded) {
								if (shortSep.length() > 3) {

									if (isSpecialPrefix(subString2)) {

										subString2 = lowerFirst(shortSep.substring(0, 4));

										sqlStr = "select por from " + "POR" + getY(subString2) + " where (por like \"" + shortSep
												+ "%\" or por like \"" + cap(shortSep) + "%\") and f <5001 limit " + cNum;
										c = rDB3.rawQuery(sqlStr, null);

										if (c.getCount() > 0) {
											shortFounded = true;
										}
										c.close();
									}
								}
							}
						}
					}

					// surfix3 has at least three characters, since pr reaches at least two
					// characters past the full separator.
					String surfix3 = pr.substring(shortSep.length());

					if (shortFounded) {

						grouping = getN(surfix3.charAt(0));

						sqlStr = "select cr from " + "usTB" + grouping + " where cr like \"" + surfix3
								+ "%\" or cr like \"" + cap(surfix3)
								+ "%\" order by (case when length(cr)=" + surfix3.length() + " then 1 else 2 end), c desc limit " + cNum;
						c = uDB.rawQuery(sqlStr, null);

						if (c.getCount() > 0) {
							c.moveToFirst();
							do {
								String cWord = "";
								if (firstCap)
									cWord = cap(shortSep + " " + c.getString(0));
								else
									cWord = shortSep + " " + c.getString(0);
								if (!Cl.contains(cWord)) {
									if (Cl.size() < cNum + 2) {
										Cl.add(cWord);
									} else {
										break;
									}
								}
							} while (c.moveToNext());
						}
						c.close();

						if (Cl.size() < cNum + 2) {
							sqlStr = "select por from " + "POR" + grouping + " where (por like \"" + surfix3
									+ "%\" or por like \"" + cap(surfix3)
									+ "%\") and f <20001 order by (case when length(por)=" + surfix3.length()
									+ " then 1 else 2 end)  limit " + cNum;
							c = rDB.rawQuery(sqlStr, null);

							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									String cWord = "";
									if (firstCap)
										cWord = cap(shortSep + " " + c.getString(0));
									else
										cWord = shortSep + " " + c.getString(0);

									if (!Cl.contains(cWord)) {
										if (Cl.size() < cNum + 2) {
											Cl.add(cWord);
										} else {
											break;
										}
									}
								} while (c.moveToNext());
							}
							c.close();
						}

						if (Cl.size() < cNum + 2) {
							if (surfix3.length() > 1) {

								sqlStr = "select por from " + "POR" + getM(lowerFirst(surfix3.substring(0, 2))) + " where (por like \"" + surfix3
										+ "%\" or por like \"" + cap(surfix3)
										+ "%\") and f <20001 order by (case when length(por)=" + surfix3.length()
										+ " then 1 else 2 end)  limit " + cNum;
								c = rDB1.rawQuery(sqlStr, null);

								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										String cWord = "";
										if (firstCap)
											cWord = cap(shortSep + " " + c.getString(0));
										else
											cWord = shortSep + " " + c.getString(0);

										if (!Cl.contains(cWord)) {
											if (Cl.size() < cNum + 2) {
												Cl.add(cWord);
											} else {
												break;
											}
										}
									} while (c.moveToNext());
								}
								c.close();
							}
						}

						if (Cl.size() < cNum + 2) {
							if (surfix3.length() > 2) {

								subString2 = lowerFirst(surfix3.substring(0, 3));

								sqlStr = "select por from " + "POR" + getX(subString2) + " where (por like \"" + surfix3
										+ "%\" or por like \"" + cap(surfix3)
										+ "%\") and f <20001 order by (case when length(por)=" + surfix3.length()
										+ " then 1 else 2 end)  limit " + cNum;
								c = rDB2.rawQuery(sqlStr, null);

								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										String cWord = "";
										if (firstCap)
											cWord = cap(shortSep + " " + c.getString(0));
										else
											cWord = shortSep + " " + c.getString(0);

										if (!Cl.contains(cWord)) {
											if (Cl.size() < cNum + 2) {
												Cl.add(cWord);
											} else {
												break;
											}
										}
									} while (c.moveToNext());
								}
								c.close();
							}
						}

						if (Cl.size() < cNum + 2) {
							if (surfix3.length() > 3) {

								if (isSpecialPrefix(subString2)) {

									subString2 = lowerFirst(surfix3.substring(0, 4));

									sqlStr = "select por from " + "POR" + getY(subString2) + " where (por like \"" + surfix3
											+ "%\" or por like \"" + cap(surfix3)
											+ "%\") and f <20001 order by (case when length(por)=" + surfix3.length()
											+ " then 1 else 2 end)  limit " + cNum;
									c = rDB3.rawQuery(sqlStr, null);

									if (c.getCount() > 0) {
										c.moveToFirst();
										do {
											String cWord = "";
											if (firstCap)
												cWord = cap(shortSep + " " + c.getString(0));
											else
												cWord = shortSep + " " + c.getString(0);

											if (!Cl.contains(cWord)) {
												if (Cl.size() < cNum + 2) {
													Cl.add(cWord);
												} else {
													break;
												}
											}
										} while (c.moveToNext());
									}
									c.close();
								}
							}
						}
					}
				}

				// Same wrap-up for results built on the shortened separator.
				if (Cl.size() > 3) {
					Cl.set(0, "2");

					String[] words = Cl.get(3).split(" ");

					String sWord = pr.substring(0,words[0].length()) + " "  + pr.substring(words[0].length());
					if (firstCap) {
						sWord = cap(sWord);
					}

					int sWordIdx = Cl.indexOf(sWord);

					if (sWordIdx > 0) {
						if (Cl.get(1).equals("")) {
							Cl.set(1, sWord);
							Cl.remove(sWordIdx);
							Cl.add(3, sWord);
						}
					} else {
						if (Cl.get(1).equals("")) {
							Cl.set(1, Cl.get(3));
						}
					}

					Cl.set(2, pro);

					return Cl;
				}
			}

			// First miss right after a hit: the previous list is shown again with slot 0 set to
			// the level, suffixed "1" if this call set the "a" flag, and slot 2 set to the current
			// input. prlist itself is modified in place.
			if (fallbackLevel==1 && seqCount == 1) {
				if (prlist != null) {
					if (prlist.size() > 0) {
						if (Cl.get(0).equals("a"))
							prlist.set(0, level + "1");
						else
							prlist.set(0, level + "");
					}

					Cl.clear();
					Cl = prlist;
					String uWord = pr;
					if (firstCap) {
						uWord = cap(pr);
					}

					int uWordIdx = Cl.indexOf(uWord);

					if (uWordIdx > 0) {
						if (Cl.get(1).equals("")) {
							Cl.set(1, uWord);
							Cl.remove(uWordIdx);
							Cl.add(3, uWord);
						}
					} else {
						if (Cl.get(1).equals("")) {
							Cl.set(1, Cl.get(3));
						}
					}

					Cl.set(2, pro);

					return Cl;
				}

				// Nothing to reuse: a three-entry list of the miss count and the raw input twice,
				// also kept as prlist.
				Cl.clear();
				Cl.add(0, fallbackLevel+"");
				Cl.add(1, pro);
				Cl.add(2, pro);
				prlist = Cl;
				return Cl;
			}

			// Wildcard stage one, for separators under six characters: one character inside the
			// separator is replaced by the LIKE wildcard %, moving left from its last character.
			// Example: separator "casa" and pr "casqo" try "cas%o", "ca%qo" and "c%sqo"; index 0
			// is never replaced. Since % matches any run of characters, the replaced position may
			// stand for several letters or none.
			boolean extendable = false;
			if (!seprator.equals("") && seprator.length() < 6) {

				int fLimit;
				// Dictionary matches in this stage must have f below fLimit.
				if (!seprator.equals("") && seprator.length() <= pr.length()) {
					fLimit = 20001;
				} else {
					fLimit = 50001;
				}

				for (int h = 0; h < seprator.length() - 1; h++) {
					//Insert wildcard in match
					String posInsere = pr.substring(0, seprator.length() - 1 - h) + "%" + pr.substring(seprator.length() - h, pr.length());

					grouping = getN(posInsere.charAt(0));

					sqlStr = "select cr from usTB" + grouping + " where cr like \""
							+ posInsere + "%\" or cr like \"" + cap(posInsere) + "%\" order by (case when length(cr)=" + posInsere.length() + " then 1 else 2 end), c desc limit " + cNum;
					c = uDB.rawQuery(sqlStr, null);

					if (c.getCount() > 0) {
						c.moveToFirst();
						do {
							String cWord = "";
							if (firstCap)
								cWord = cap(c.getString(0));
							else
								cWord = c.getString(0);
							if (!Cl.contains(cWord)) {
								if (Cl.size() < cNum + 2) {
									Cl.add(cWord);
								} else {
									break;
								}
							}
						} while (c.moveToNext());
					}
					c.close();

					if (Cl.size() < cNum + 2) {
						sqlStr = "select * from " + "POR" + grouping + " where (por like \"" + posInsere
								+ "%\" or por like \"" + cap(posInsere)
								+ "%\") and f <" + fLimit + " order by (case when length(por)=" + posInsere.length()
								+ " then 1 else 2 end)  limit " + cNum;
						c = rDB.rawQuery(sqlStr, null);

						if (c.getCount() > 0) {
							c.moveToFirst();
							do {
								String cWord = "";
								if (firstCap)
									cWord = cap(c.getString(0));
								else
									cWord = c.getString(0);

								if (!Cl.contains(cWord)) {
									if (Cl.size() < cNum + 2) {
										Cl.add(cWord);
									} else {
										break;
									}
								}
							} while (c.moveToNext());
						}
						c.close();
					}

					if (Cl.size() < cNum + 2) {
						if (posInsere.length() > 1) {

							sqlStr = "select por from " + "POR" + getM(lowerFirst(posInsere.substring(0, 2))) + " where (por like \"" + posInsere
									+ "%\" or por like \"" + cap(posInsere) + "%\") and f <" + fLimit + " order by (case when length(por)=" + posInsere.length()
									+ " then 1 else 2 end)  limit " + cNum;
							c = rDB1.rawQuery(sqlStr, null);

							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									String cWord = "";
									if (firstCap)
										cWord = cap(c.getString(0));
									else
										cWord = c.getString(0);

									if (!Cl.contains(cWord)) {
										if (Cl.size() < cNum + 2) {
											Cl.add(cWord);
										} else {
											break;
										}
									}
								} while (c.moveToNext());
							}
							c.close();
						}
					}

					if (Cl.size() < cNum + 2) {
						if (posInsere.length() > 2) {

							subString = lowerFirst(posInsere.substring(0, 3));

							sqlStr = "select por from " + "POR" + getX(subString) + " where (por like \"" + posInsere
									+ "%\" or por like \"" + cap(posInsere) + "%\") and f <" + fLimit + " order by (case when length(por)=" + posInsere.length()
									+ " then 1 else 2 end)  limit " + cNum;
							c = rDB2.rawQuery(sqlStr, null);

							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									String cWord = "";
									if (firstCap)
										cWord = cap(c.getString(0));
									else
										cWord = c.getString(0);

									if (!Cl.contains(cWord)) {
										if (Cl.size() < cNum + 2) {
											Cl.add(cWord);
										} else {
											break;
										}
									}
								} while (c.moveToNext());
							}
							c.close();
						}
					}

					if (Cl.size() < cNum + 2) {
						if (posInsere.length() > 3) {

							if (isSpecialPrefix(subString)) {
								subString = lowerFirst(posInsere.substring(0, 4));

								sqlStr = "select por from " + "POR" + getY(subString) + " where (por like \"" + posInsere
										+ "%\" or por like \"" + cap(posInsere) + "%\") and f <" + fLimit + " order by (case when length(por)=" + posInsere.length()
										+ " then 1 else 2 end)  limit " + cNum;
								c = rDB3.rawQuery(sqlStr, null);

								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										String cWord = "";
										if (firstCap)
											cWord = cap(c.getString(0));
										else
											cWord = c.getString(0);

										if (!Cl.contains(cWord)) {
											if (Cl.size() < cNum + 2) {
												Cl.add(cWord);
											} else {
												break;
											}
										}
									} while (c.moveToNext());
								}
								c.close();
							}
						}
					}

					// The first position that yields a candidate ends the loop and skips stage
					// two.
					if (Cl.size() > 3) {
						extendable = true;
						break;
					}
				}
			}

			// Wildcard stage two, after the separator: each position from the separator's end to
			// pr's end is replaced in turn. Example: separator "casa" and pr "casqoz" try
			// "casq%z", then "casqo%". With an empty separator the first character is replaced, so
			// getN sees '%' and picks table 26.
			if (extendable==false && addedApo == false && seprator.length() < pr.length()) {

				for (int h = 0; h < pr.length() - seprator.length(); h++) {
					//Insert wildcard in match
					String posInsere = pr.substring(0, seprator.length() + h) + "%" + pr.substring(seprator.length() + 1 + h, pr.length());

					grouping = getN(posInsere.charAt(0));

					sqlStr = "select cr from usTB" + grouping + " where cr like \"" + posInsere + "%\" or cr like \"" + cap(posInsere) + "%\" order by (case when length(cr)=" + posInsere.length() + " then 1 else 2 end), c desc limit " + cNum;
					c = uDB.rawQuery(sqlStr, null);

					if (c.getCount() > 0) {
						c.moveToFirst();
						do {
							String cWord = "";
							if (firstCap)
								cWord = cap(c.getString(0));
							else
								cWord = c.getString(0);
							if (!Cl.contains(cWord)) {
								if (Cl.size() < cNum + 2) {
									Cl.add(cWord);
								} else {
									break;
								}
							}
						} while (c.moveToNext());
					}
					c.close();

					if (Cl.size() < cNum + 2) {
						sqlStr = "select * from " + "POR" + grouping + " where (por like \"" + posInsere
								+ "%\" or por like \"" + cap(posInsere)
								+ "%\") and f <20001 order by (case when length(por)=" + posInsere.length()
								+ " then 1 else 2 end)  limit " + cNum;
						c = rDB.rawQuery(sqlStr, null);

						if (c.getCount() > 0) {
							c.moveToFirst();
							do {
								String cWord = "";
								if (firstCap)
									cWord = cap(c.getString(0));
								else
									cWord = c.getString(0);

								if (!Cl.contains(cWord)) {
									if (Cl.size() < cNum + 2) {
										Cl.add(cWord);
									} else {
										break;
									}
								}
							} while (c.moveToNext());
						}
						c.close();
					}

					if (Cl.size() < cNum + 2) {
						if (posInsere.length() > 1) {

							sqlStr = "select por from " + "POR" + getM(lowerFirst(posInsere.substring(0, 2))) + " where (por like \"" + posInsere
									+ "%\" or por like \"" + cap(posInsere) + "%\") and f <20001 order by (case when length(por)=" + posInsere.length()
									+ " then 1 else 2 end)  limit " + cNum;
							c = rDB1.rawQuery(sqlStr, null);

							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									String cWord = "";
									if (firstCap)
										cWord = cap(c.getString(0));
									else
										cWord = c.getString(0);

									if (!Cl.contains(cWord)) {
										if (Cl.size() < cNum + 2) {
											Cl.add(cWord);
										} else {
											break;
										}
									}
								} while (c.moveToNext());
							}
							c.close();
						}
					}

					if (Cl.size() < cNum + 2) {
						if (posInsere.length() > 2) {

							subString = lowerFirst(posInsere.substring(0, 3));

							sqlStr = "select por from " + "POR" + getX(subString) + " where (por like \"" + posInsere
									+ "%\" or por like \"" + cap(posInsere) + "%\") and f <20001 order by (case when length(por)=" + posInsere.length()
									+ " then 1 else 2 end)  limit " + cNum;
							c = rDB2.rawQuery(sqlStr, null);

							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									String cWord = "";
									if (firstCap)
										cWord = cap(c.getString(0));
									else
										cWord = c.getString(0);

									if (!Cl.contains(cWord)) {
										if (Cl.size() < cNum + 2) {
											Cl.add(cWord);
										} else {
											break;
										}
									}
								} while (c.moveToNext());
							}
							c.close();
						}
					}

					if (Cl.size() < cNum + 2) {
						if (posInsere.length() > 3) {

							if (isSpecialPrefix(subString)) {

								subString = lowerFirst(posInsere.substring(0, 4));

								sqlStr = "select por from " + "POR" + getY(subString) + " where (por like \"" + posInsere
										+ "%\" or por like \"" + cap(posInsere) + "%\") and f <20001 order by (case when length(por)=" + posInsere.length()
										+ " then 1 else 2 end)  limit " + cNum;
								c = rDB3.rawQuery(sqlStr, null);

								if (c.getCount() > 0) {
									c.moveToFirst();
									do {
										String cWord = "";
										if (firstCap)
											cWord = cap(c.getString(0));
										else
											cWord = c.getString(0);

										if (!Cl.contains(cWord)) {
											if (Cl.size() < cNum + 2) {
												Cl.add(cWord);
											} else {
												break;
											}
										}
									} while (c.moveToNext());
								}
								c.close();
							}
						}
					}

					if (Cl.size() > 3) {
						break;
					}
				}
			}

			// A full list from the wildcard stages is returned with the raw fallbackLevel, not
			// level, as its flag.
			if (Cl.size() > cNum + 1) {
				Cl.set(0, fallbackLevel + "");

				// prefer a candidate ending in the same character as the input
				if (!Cl.get(3).substring(Cl.get(3).length()-1).equals(pr.substring(pr.length()-1))) {
					int sameEndIdx = -1;
					for (int j=4; j<Cl.size(); j++) {
						if (Cl.get(j).substring(Cl.get(j).length()-1).equals(pr.substring(pr.length()-1))) {
							sameEndIdx = j;
							break;
						}
					}

					if (sameEndIdx > -1) {
						// Inserting at index 3 shifts the found word one place down, hence the
						// removal at sameEndIdx + 1. Example: pr "casqo" with "casas", "casal",
						// "casco" at indexes 3 to 5 moves "casco" to index 3.
						Cl.add(3, Cl.get(sameEndIdx));
						Cl.remove(sameEndIdx + 1);
					}
				}

				// If nothing promoted a choice, slot 1 falls back to the first candidate.
				if (Cl.get(1).equals("")) {
					Cl.set(1, Cl.get(3));
				}

				Cl.set(2, pro);

				return Cl;
			}

			// Not full: the separator alone is looked up as a plain prefix, with no frequency
			// bound, appending to whatever the wildcard stages found.
			if (!seprator.equals("")) {

				c.close();
				grouping = getN(seprator.charAt(0));

				// Matches here are whole words starting with the separator, in the same tier order
				// as the first pass.
				sqlStr = "select cr from " + "usTB" + grouping + " where cr like \"" + seprator + "%\" or cr like \"" + cap(seprator)
						+ "%\" order by (case when length(cr)=" + seprator.length() + " then 1 else 2 end), c desc limit " + cNum;
				c = uDB.rawQuery(sqlStr, null);

				if (c.getCount() > 0) {
					c.moveToFirst();
					do {
						String cWord = "";
						if (firstCap)
							cWord = cap(c.getString(0));
						else
							cWord = c.getString(0);
						if (!Cl.contains(cWord)) {
							if (Cl.size() < cNum + 2) {
								Cl.add(cWord);
							} else {
								break;
							}
						}
					} while (c.moveToNext());
				}
				c.close();

				if (Cl.size() < cNum + 2) {
					sqlStr = "select por from " + "POR" + grouping + " where por like \"" + seprator + "%\" or por like \""
							+ cap(seprator) + "%\" order by (case when length(por)=" + seprator.length()
							+ " then 1 else 2 end)  limit " + cNum;
					c = rDB.rawQuery(sqlStr, null);

					if (c.getCount() > 0) {
						c.moveToFirst();
						do {
							String cWord = "";
							if (firstCap)
								cWord = cap(c.getString(0));
							else
								cWord = c.getString(0);

							if (!Cl.contains(cWord)) {
								if (Cl.size() < cNum + 2) {
									Cl.add(cWord);
								} else {
									break;
								}
							}
						} while (c.moveToNext());
					}
					c.close();
				}

				if (Cl.size() < cNum + 2) {
					if (seprator.length() > 1) {

						sqlStr = "select por from " + "POR" + getM(lowerFirst(seprator.substring(0, 2))) + " where por like \"" + seprator
								+ "%\" or por like \"" + cap(seprator) + "%\" order by (case when length(por)=" + seprator.length()
								+ " then 1 else 2 end)  limit " + cNum;
						c = rDB1.rawQuery(sqlStr, null);

						if (c.getCount() > 0) {
							c.moveToFirst();
							do {
								String cWord = "";
								if (firstCap)
									cWord = cap(c.getString(0));
								else
									cWord = c.getString(0);

								if (!Cl.contains(cWord)) {
									if (Cl.size() < cNum + 2) {
										Cl.add(cWord);
									} else {
										break;
									}
								}
							} while (c.moveToNext());
						}
						c.close();
					}
				}

				if (Cl.size() < cNum + 2) {
					if (seprator.length() > 2) {

						subString = lowerFirst(seprator.substring(0, 3));

						sqlStr = "select por from " + "POR" + getX(subString) + " where por like \"" + seprator
								+ "%\" or por like \"" + cap(seprator) + "%\" order by (case when length(por)=" + seprator.length()
								+ " then 1 else 2 end)  limit " + cNum;
						c = rDB2.rawQuery(sqlStr, null);

						if (c.getCount() > 0) {
							c.moveToFirst();
							do {
								String cWord = "";
								if (firstCap)
									cWord = cap(c.getString(0));
								else
									cWord = c.getString(0);

								if (!Cl.contains(cWord)) {
									if (Cl.size() < cNum + 2) {
										Cl.add(cWord);
									} else {
										break;
									}
								}
							} while (c.moveToNext());
						}
						c.close();
					}
				}

				if (Cl.size() < cNum + 2) {
					if (seprator.length() > 3) {

						if (isSpecialPrefix(subString)) {

							sqlStr = "select por from " + "POR" + getY(lowerFirst(seprator.substring(0, 4))) + " where por like \"" + seprator
									+ "%\" or por like \"" + cap(seprator) + "%\" order by (case when length(por)=" + seprator.length()
									+ " then 1 else 2 end)  limit " + cNum;
							c = rDB3.rawQuery(sqlStr, null);

							if (c.getCount() > 0) {
								c.moveToFirst();
								do {
									String cWord = "";
									if (firstCap)
										cWord = cap(c.getString(0));
									else
										cWord = c.getString(0);

									if (!Cl.contains(cWord)) {
										if (Cl.size() < cNum + 2) {
											Cl.add(cWord);
										} else {
											break;
										}
									}
								} while (c.moveToNext());
							}
							c.close();
						}
					}
				}
			}

			// Any candidate at all is returned, flagged with level and reordered by last character
			// as for a full list.
			if (Cl.size() > 3) {
				Cl.set(0, level + "");

				if (!Cl.get(3).substring(Cl.get(3).length()-1).equals(pr.substring(pr.length()-1))) {
					int sameEndIdx = -1;
					for (int j=4; j<Cl.size(); j++) {
						if (Cl.get(j).substring(Cl.get(j).length()-1).equals(pr.substring(pr.length()-1))) {
							sameEndIdx = j;
							break;
						}
					}

					if (sameEndIdx > -1) {
						Cl.add(3, Cl.get(sameEndIdx));
						Cl.remove(sameEndIdx + 1);
					}
				}

				if (Cl.get(1).equals("")) {
					Cl.set(1, Cl.get(3));
				}

				Cl.set(2, pro);

				return Cl;
			}



			// Final fallback: the same reuse of the previous list as after the split stage, now
			// for any level.
			if (prlist != null) {
				if (prlist.size() > 0) {
					if (Cl.get(0).equals("a"))
						prlist.set(0, level + "1");
					else
						prlist.set(0, level + "");
				}

				Cl.clear();
				Cl = prlist;
				String uWord = pr;
				if (firstCap) {
					uWord = cap(pr);
				}

				int uWordIdx = Cl.indexOf(uWord);

				if (uWordIdx > 0) {
					if (Cl.get(1).equals("")) {
						Cl.set(1, uWord);
						Cl.remove(uWordIdx);
						Cl.add(3, uWord);
					}
				} else {
					if (Cl.get(1).equals("")) {
						Cl.set(1, Cl.get(3));
					}
				}

				Cl.set(2, pro);

				return Cl;
			} else {
				Cl.clear();
				Cl.add(0, fallbackLevel+"");
				Cl.add(1, pro);
				Cl.add(2, pro);
				prlist = Cl;
				return Cl;
			}
		}

		// Removes a learned word: deletes its user row and, unless it contains quotes, blanks it
		// from every af1..af5 follower slot in all 27 tables. Returns 1 only when the row is gone
		// afterwards, else 0. An absent word is a no-op, except a space-containing word with an
		// empty preWord, which still goes through the delete and the recheck.
		public int delUsDb(String preWord, String pr) throws RemoteException {

			if (!pr.equals("")) {

				boolean addedApo = false;
				if (pr.contains("\"")) {
					pr = pr.replaceAll("\"", "\"\"");
					addedApo = true;
				}

				// The row lives in the table of the escaped word's first character, the same index
				// addUsDb used when storing it.
				String sqlStrNew = "select cr from " + "usTB" + getN(pr.charAt(0)) + " where upper(cr) = upper(\"" + pr + "\")";
				Cursor cNew = uDB.rawQuery(sqlStrNew, null);

				int ncR = cNew.getCount();

				cNew.close();

				if ((!pr.contains(" ") || !preWord.equals("")) && ncR == 0)
					return 0;

				// uDB is closed before a writable handle is taken and reassigned after ldb closes,
				// so exactly one open read handle remains in uDB for CandidateList.
				uDB.close();
				SQLiteDatabase ldb = DBHlpu.getWritableDatabase();
				sqlStrNew = "delete from " + "usTB" + getN(pr.charAt(0)) + " where upper(cr) = upper(\"" + pr + "\")";
				ldb.execSQL(sqlStrNew);

				if (addedApo == false) {
					// Any table's follower slots may hold the word, so all 27 are scanned;
					// matching is case-insensitive.
					for (int i = 0; i < 27; i++) {
						String unRelateStr = "update " + "usTB" + i + " set af1 = '' where upper(af1) = upper(\"" + pr + "\")";
						ldb.execSQL(unRelateStr);
						unRelateStr = "update " + "usTB" + i + " set af2 = '' where upper(af2) = upper(\"" + pr + "\")";
						ldb.execSQL(unRelateStr);

						unRelateStr = "update " + "usTB" + i + " set af3 = '' where upper(af3) = upper(\"" + pr + "\")";
						ldb.execSQL(unRelateStr);

						unRelateStr = "update " + "usTB" + i + " set af4 = '' where upper(af4) = upper(\"" + pr + "\")";
						ldb.execSQL(unRelateStr);

						unRelateStr = "update " + "usTB" + i + " set af5 = '' where upper(af5) = upper(\"" + pr + "\")";
						ldb.execSQL(unRelateStr);
					}
				}

				ldb.close();
				uDB = DBHlpu.getReadableDatabase();

				sqlStrNew = "select cr from " + "usTB" + getN(pr.charAt(0)) + " where upper(cr) = upper(\"" + pr + "\")";
				cNew = uDB.rawQuery(sqlStrNew, null);

				int ncRAfter = cNew.getCount();

				cNew.close();

				// Success is judged by re-reading the table; clearing prlist keeps the deleted
				// word from returning through the reuse fallback.
				if (ncRAfter == 0) {
					prlist = null;
					return 1;
				}

			}
			return 0;
		}

		// Learns a committed word: bumps or creates its user row, then records it as the newest
		// follower of the word before it in pre. freq 0 does nothing; freq above 1 clears autoup,
		// so a capital letter is kept even at a sentence start.
		public void addUsDb(String pr, String pre, int freq, int bopo) throws RemoteException {

			if (freq == 0)
				return;

			// pre is the text ending with pr and must be at least as long; preWord trims pr off
			// and returns the previous word, also setting autoup.
			String preword = preWord(pr, pre);

			if (freq > 1) {
				autoup = false;
			}

			if (!pr.equals("")) {
				boolean upCond = false;
				// A capital first letter is stored as entered (upCond, which also rewrites an
				// existing row's spelling) unless autoup shows it came only from sentence-start
				// capitalisation, in which case it is lowercased first.
				if (Character.isUpperCase(pr.charAt(0))) {
					if (autoup == false) {
						upCond = true;
					} else {
						pr = lowerFirst(pr);
					}
				}

				boolean addedApo = false;
				String actPr = "";
				if (pr.contains("\"")) {
					actPr = pr.replaceAll("\"", "\"\"");
					addedApo = true;
				} else {
					actPr = pr;
				}

				if (preword.contains("\"")) {
					preword = preword.replaceAll("\"", "\"\"");
				}

				// countNum stays -1 for a new word; it decides between an update with countNum + 1
				// and an insert.
				int countNum = -1;

				// Case-insensitive lookup, so "Casa" and "casa" share one row; its cr is rewritten
				// to the capitalised spelling only when upCond holds.
				String sqlStrgetfq = "select c from " + "usTB" + getN(actPr.charAt(0)) + " where upper(cr) = upper(\"" + actPr + "\")";
				Cursor cTmp = uDB.rawQuery(sqlStrgetfq, null);

				if (cTmp.getCount() > 0) {
					cTmp.moveToFirst();
					countNum = cTmp.getInt(0);
				}
				cTmp.close();
				uDB.close();
				SQLiteDatabase ldb = DBHlpu.getWritableDatabase();

				String sqlStr = "";
				if (countNum > -1) {
					if (upCond == false) {
						sqlStr = "update " + "usTB" + getN(actPr.charAt(0)) + " set c = " + (countNum + 1) + " where upper(cr) = upper(\"" + actPr + "\")";
					} else {
						sqlStr = "update " + "usTB" + getN(actPr.charAt(0)) + " set c = " + (countNum + 1) + ", cr = \"" + actPr + "\" where upper(cr) = upper(\"" + actPr + "\")";
					}

					ldb.execSQL(sqlStr);
				} else {
					// ContentValues binds values, so the unescaped pr is stored here while the SQL
					// text above uses actPr.
					ContentValues values = new ContentValues();
					values.put("cr", pr);
					values.put("c", 1);
					values.put("af1", "");
					values.put("af2", "");
					values.put("af3", "");
					values.put("af4", "");
					values.put("af5", "");
					ldb.insert("usTB" + getN(actPr.charAt(0)), null, values);
				}

				ldb.close();
				uDB = DBHlpu.getReadableDatabase();

				// Words containing quotes are counted but never linked as followers.
				if (addedApo == true) {
					return;
				}


				// An empty previous word, as at the start of the text or after a newline, links
				// nothing.
				if (!preword.equals("")) {
					sqlStr = "select * from " + "usTB" + getN(preword.charAt(0)) + " where upper(cr) = upper(\"" + preword + "\")";
					Cursor cPre = uDB.rawQuery(sqlStr, null);
					int afN = -1;
					String afStr1 = "";
					String afStr2 = "";
					String afStr3 = "";
					String afStr4 = "";
					String afStr5 = "";
					if (cPre.getCount() > 0) {
						cPre.moveToFirst();
						// Column 1 is the count; afN only records that the previous word's row
						// exists.
						afN = cPre.getInt(1);
						afStr1 = cPre.getString(2);
						afStr2 = cPre.getString(3);
						afStr3 = cPre.getString(4);
						afStr4 = cPre.getString(5);
						afStr5 = cPre.getString(6);
					}
					cPre.close();
					uDB.close();
					ldb = DBHlpu.getWritableDatabase();

					// The follower slots form a newest-first list of five: the word moves to af1,
					// the words ahead of its old slot shift down one, and a word already at af1
					// leaves the row unchanged. Example: [x, y, z, "", ""] with z gives [z, x, y,
					// "", ""]; a full [a, b, c, d, e] with f gives [f, a, b, c, d].
					if (afN > -1) {

						if (!actPr.equals(afStr1)) {
							String newStr = "";
							if (afStr1.equals("")) {
								if (actPr.equals(afStr2))
									newStr = "af1 = \"" + actPr + "\", af2= ''";
								else if (actPr.equals(afStr3))
									newStr = "af1 = \"" + actPr + "\", af3= ''";
								else if (actPr.equals(afStr4))
									newStr = "af1 = \"" + actPr + "\", af4= ''";
								else if (actPr.equals(afStr5))
									newStr = "af1 = \"" + actPr + "\", af5= ''";
								else
									newStr = "af1 = \"" + actPr + "\"";
							} else if (afStr2.equals("")) {
								if (actPr.equals(afStr3))
									newStr = "af1 = \"" + actPr + "\", af2= \"" + afStr1 + "\", af3= ''";
								else if (actPr.equals(afStr4))
									newStr = "af1 = \"" + actPr + "\", af2= \"" + afStr1 + "\", af4= ''";
								else if (actPr.equals(afStr5))
									newStr = "af1 = \"" + actPr + "\", af2= \"" + afStr1 + "\", af5= ''";
								else
									newStr = "af1 = \"" + actPr + "\", af2= \"" + afStr1 + "\"";
							} else if (afStr3.equals("")) {
								if (actPr.equals(afStr2))
									newStr = "af1 = \"" + actPr + "\", af2= \"" + afStr1 + "\"";
								else if (actPr.equals(afStr4))
									newStr = "af1 = \"" + actPr + "\", af2= \"" + afStr1 + "\", af3= \"" + afStr2 + "\", af4= ''";
								else if (actPr.equals(afStr5))
									newStr = "af1 = \"" + actPr + "\", af2= \"" + afStr1 + "\", af3= \"" + afStr2 + "\", af5= ''";
								else
									newStr = "af1 = \"" + actPr + "\", af2= \"" + afStr1 + "\", af3= \"" + afStr2 + "\"";
							} else if (afStr4.equals("")) {
								if (actPr.equals(afStr2))
									newStr = "af1 = \"" + actPr + "\", af2= \"" + afStr1 + "\"";
								else if (actPr.equals(afStr3))
									newStr = "af1 = \"" + actPr + "\", af2= \"" + afStr1 + "\", af3= \"" + afStr2 + "\"";
								else if (actPr.equals(afStr5))
									newStr = "af1 = \"" + actPr + "\", af2= \"" + afStr1 + "\", af3= \"" + afStr2 + "\", af4= \"" + afStr3 + "\", af5= ''";
								else
									newStr = "af1 = \"" + actPr + "\", af2= \"" + afStr1 + "\", af3= \"" + afStr2 + "\", af4= \"" + afStr3 + "\"";
							} else
							{
								if (actPr.equals(afStr2))
									newStr = "af1 = \"" + actPr + "\", af2= \"" + afStr1 + "\"";
								else if (actPr.equals(afStr3))
									newStr = "af1 = \"" + actPr + "\", af2= \"" + afStr1 + "\", af3= \"" + afStr2 + "\"";
								else if (actPr.equals(afStr4))
									newStr = "af1 = \"" + actPr + "\", af2= \"" + afStr1 + "\", af3= \"" + afStr2 + "\", af4= \"" + afStr3 + "\"";
								else
									newStr = "af1 = \"" + actPr + "\", af2= \"" + afStr1 + "\", af3= \"" + afStr2 + "\", af4= \"" + afStr3 + "\", af5= \"" + afStr4 + "\"";
							}

							// Only the columns named in newStr change; the row is matched
							// case-insensitively on the previous word.
							String afStr = "update " + "usTB" + getN(preword.charAt(0)) + " set " + newStr + " where upper(cr) = upper(\"" + preword + "\")";
							ldb.execSQL(afStr);
						}
					} else {
						// Previous word not yet known: it is inserted with its first letter
						// lowercased, count 1 and this word as its only follower.
						String pre2 = lowerFirst(preword);
						ContentValues values2 = new ContentValues();
						values2.put("cr", pre2);
						values2.put("c", 1);
						values2.put("af1", actPr);
						values2.put("af2", "");
						values2.put("af3", "");
						values2.put("af4", "");
						values2.put("af5", "");
						ldb.insert("usTB" + getN(pre2.charAt(0)), null, values2);
					}

					ldb.close();
					uDB = DBHlpu.getReadableDatabase();

				}
			}
		}

		// Returns a fixed ten-entry list of strings built anew on each call: two strings in
		// #RRGGBB form at positions 2 and 3, two numeric strings at 4 and 5, and empty strings
		// elsewhere.
		public List<String> GetData() throws RemoteException {
			List<String> keyColors = new ArrayList<String>();
			keyColors.add("");
			keyColors.add("");
			keyColors.add("#395069");
			keyColors.add("#FFFFFF");
			keyColors.add("17");
			keyColors.add("3");
			keyColors.add("");
			keyColors.add("");
			keyColors.add("");
			keyColors.add("");

			return keyColors;
		}

		// Loads the 16 key pairs from a flat string: characters 2k and 2k+1 become key[k][0] and
		// key[k][1], so the string needs at least 32 characters or indexing fails. A 33rd
		// character '1' turns extendedMode on; any other or none turns it off. Example: a string
		// starting "rq" makes key[0] = {'r', 'q'}.
		public void sendKeys(String charsString) throws RemoteException {
			char[] carray = charsString.toCharArray();

			for (int i = 0; i < key.length; i++) {
				for (int j = 0; j < key[i].length; j++) {
					key[i][j] = '\0';
				}
			}

			for (int k=0; k<key.length; k++) {
				key[k][0] = carray[k*2];
			}

			for (int m=0; m<key.length; m++) {
				key[m][1] = carray[m*2 + 1];
			}
			//extended
			if (carray.length > 32 && (carray[32] == '1')) {
				extendedMode=true;
			} else {
				extendedMode=false;
			}
		}

		// Strips presWord from the end of src and returns the word just before the cursor,
		// scanning back to the nearest isSeperator character. autoup is reset first and set when
		// the cursor sits at a sentence start; an empty string is returned when there is no
		// previous word.
		private String preWord(String presWord, String src) {

			autoup = false;

			int wordLen = 0;

			// src must end with at least presWord.length() characters, or substring throws.
			src = src.substring(0, src.length() - presWord.length());

			if (src.length() > 1) {
				// A single space after a word: the word ending just before that space is returned.
				// Example: src "eu vou " gives "vou".
				if (src.charAt(src.length() - 1) == ' ') {
					if (!isSeperator(src.charAt(src.length() - 2))) {

						for (int g = 2; g < src.length() + 1; g++) {
							if (isSeperator(src.charAt(src.length() - g))) {
								break;
							}
							wordLen ++;
						}

						return src.substring(src.length() - 1 - wordLen, src.length() - 1);

					} else {
						// A separator before the space: after '.', '?', '!' or a second space the
						// next word starts a sentence, and the word before the separator is still
						// returned, e.g. "Oi. " gives "Oi".
						if (src.charAt(src.length() - 2) == '.' || src.charAt(src.length() - 2) == '?' || src.charAt(src.length() - 2) == '!' || src.charAt(src.length() - 2) == ' ') {
							autoup = true;
						}

						src = src.substring(0, src.length() - 2);

						// Counting stops at the first separator or at the start of text, so
						// wordLen is the length of the trailing run of word characters.
						for (int g = 1; g < src.length() + 1; g++) {
							if (isSeperator(src.charAt(src.length() - g))) {
								break;
							}
							wordLen ++;
						}

						return src.substring(src.length() - wordLen, src.length() );
					}

				} else if (src.charAt(src.length() - 1) == '\n') {
					// After a newline no previous word is returned.
					autoup = true;
				} else {

					// No space before the cursor: the trailing word itself, or the word before a
					// single trailing separator, is returned.
					if (!isSeperator(src.charAt(src.length() - 1))) {

						for (int g = 1; g < src.length() + 1; g++) {
							if (isSeperator(src.charAt(src.length() - g))) {
								break;
							}
							wordLen ++;
						}

						return src.substring(src.length() - wordLen, src.length());
					} else {

						src = src.substring(0, src.length() - 1);

						for (int g = 1; g < src.length() + 1; g++) {
							if (isSeperator(src.charAt(src.length() - g))) {
								break;
							}
							wordLen ++;

						}

						return src.substring(src.length() - wordLen, src.length());
					}
				}
			} else if (src.length() == 1) {
				// A lone space or an empty text also counts as a sentence start.
				if (src.charAt(0) == ' ')
					autoup = true;
			} else
				autoup = true;

			return "";
		}

		// Maps a two-character start to a bucket number by range: keyList holds each bucket's last
		// start in ascending order, and the loop returns the first f where mStr sorts below
		// keyList[f] with its last character raised by one, i.e. mStr is at or below keyList[f].
		// Example: "aa" and "ab" give 0, "ac" gives 1. String.compareTo orders by UTF-16 code
		// unit, so non-ASCII letters sort after all ASCII ones.
		private int getM(String mStr) {
			String[] keyList = new String[150];
			keyList[0] = "ab";
			keyList[1] = "ac";
			keyList[2] = "ad";
			keyList[3] = "af";
			keyList[4] = "ag";
			keyList[5] = "aj";
			keyList[6] = "al";
			keyList[7] = "am";
			keyList[8] = "an";
			keyList[9] = "ao";
			keyList[10] = "ap";
			keyList[11] = "ar";
			keyList[12] = "as";
			keyList[13] = "at";
			keyList[14] = "au";
			keyList[15] = "aw";
			keyList[16] = "ba";
			keyList[17] = "be";
			keyList[18] = "bi";
			keyList[19] = "bo";
			keyList[20] = "br";
			keyList[21] = "bu";
			keyList[22] = "by";
			keyList[23] = "ca";
			keyList[24] = "ce";
			keyList[25] = "ch";
			keyList[26] = "ci";
			keyList[27] = "cl";
			keyList[28] = "co";
			keyList[29] = "cr";
			keyList[30] = "cu";
			keyList[31] = "c\u00f3";
			keyList[32] = "da";
			keyList[33] = "de";
			keyList[34] = "di";
			keyList[35] = "dl";
			keyList[36] = "do";
			keyList[37] = "dr";
			keyList[38] = "du";
			keyList[39] = "d\u00ed";
			keyList[40] = "ed";
			keyList[41] = "el";
			keyList[42] = "em";
			keyList[43] = "en";
			keyList[44] = "er";
			keyList[45] = "es";
			keyList[46] = "ev";
			keyList[47] = "ex";
			keyList[48] = "fa";
			keyList[49] = "fe";
			keyList[50] = "fi";
			keyList[51] = "fl";
			keyList[52] = "fo";
			keyList[53] = "fr";
			keyList[54] = "fu";
			keyList[55] = "ga";
			keyList[56] = "ge";
			keyList[57] = "gi";
			keyList[58] = "go";
			keyList[59] = "gr";
			keyList[60] = "gs";
			keyList[61] = "gu";
			keyList[62] = "ha";
			keyList[63] = "he";
			keyList[64] = "hi";
			keyList[65] = "ho";
			keyList[66] = "hu";
			keyList[67] = "ia";
			keyList[68] = "ig";
			keyList[69] = "im";
			keyList[70] = "in";
			keyList[71] = "io";
			keyList[72] = "is";
			keyList[73] = "ja";
			keyList[74] = "je";
			keyList[75] = "js";
			keyList[76] = "ka";
			keyList[77] = "kg";
			keyList[78] = "kl";
			keyList[79] = "ko";
			keyList[80] = "ku";
			keyList[81] = "la";
			keyList[82] = "le";
			keyList[83] = "li";
			keyList[84] = "ln";
			keyList[85] = "lo";
			keyList[86] = "lu";
			keyList[87] = "ly";
			keyList[88] = "ma";
			keyList[89] = "me";
			keyList[90] = "mi";
			keyList[91] = "mo";
			keyList[92] = "mp";
			keyList[93] = "mu";
			keyList[94] = "m\u00e9";
			keyList[95] = "na";
			keyList[96] = "ne";
			keyList[97] = "ni";
			keyList[98] = "no";
			keyList[99] = "nu";
			keyList[100] = "ob";
			keyList[101] = "of";
			keyList[102] = "om";
			keyList[103] = "or";
			keyList[104] = "os";
			keyList[105] = "ox";
			keyList[106] = "pa";
			keyList[107] = "pe";
			keyList[108] = "pi";
			keyList[109] = "pl";
			keyList[110] = "po";
			keyList[111] = "pr";
			keyList[112] = "ps";
			keyList[113] = "pu";
			keyList[114] = "qu";
			keyList[115] = "ra";
			keyList[116] = "re";
			keyList[117] = "ri";
			keyList[118] = "ro";
			keyList[119] = "ru";
			keyList[120] = "sa";
			keyList[121] = "sc";
			keyList[122] = "se";
			keyList[123] = "sh";
			keyList[124] = "si";
			keyList[125] = "sl";
			keyList[126] = "so";
			keyList[127] = "sp";
			keyList[128] = "st";
			keyList[129] = "su";
			keyList[130] = "s\u00e9";
			keyList[131] = "ta";
			keyList[132] = "te";
			keyList[133] = "ti";
			keyList[134] = "to";
			keyList[135] = "tr";
			keyList[136] = "ts";
			keyList[137] = "tw";
			keyList[138] = "ul";
			keyList[139] = "us";
			keyList[140] = "va";
			keyList[141] = "ve";
			keyList[142] = "vi";
			keyList[143] = "vo";
			keyList[144] = "v\u00f4";
			keyList[145] = "we";
			keyList[146] = "wi";
			keyList[147] = "ya";
			keyList[148] = "za";
			keyList[149] = "z\u00e1";


			// Default of 150 when mStr sorts after every entry.
			int m = keyList.length;

			for (int f = 0; f < keyList.length; f++) {
				if (mStr.compareTo(keyList[f].substring(0, 1) + (char) (keyList[f].charAt(1) + 1)) < 0) {
					m = f;
					break;
				}
			}

			return m;

		}

		// Same range lookup as getM on three-character starts: returns the first index whose entry
		// is at or above xStr, or 243 past the end. Example: "abr" and anything below it give 0,
		// "abs" gives 1.
		private int getX(String xStr) {
			String[] keyList = new String[243];
			keyList[0] = "abr";
			keyList[1] = "ace";
			keyList[2] = "acr";
			keyList[3] = "adv";
			keyList[4] = "aka";
			keyList[5] = "ale";
			keyList[6] = "alm";
			keyList[7] = "ama";
			keyList[8] = "amo";
			keyList[9] = "ang";
			keyList[10] = "ans";
			keyList[11] = "ant";
			keyList[12] = "apa";
			keyList[13] = "apq";
			keyList[14] = "ara";
			keyList[15] = "arn";
			keyList[16] = "arr";
			keyList[17] = "ash";
			keyList[18] = "ast";
			keyList[19] = "atr";
			keyList[20] = "a\u016d\u016d";
			keyList[21] = "baj";
			keyList[22] = "ban";
			keyList[23] = "bar";
			keyList[24] = "bat";
			keyList[25] = "bee";
			keyList[26] = "ben";
			keyList[27] = "bhi";
			keyList[28] = "bir";
			keyList[29] = "blo";
			keyList[30] = "bol";
			keyList[31] = "bor";
			keyList[32] = "bra";
			keyList[33] = "bro";
			keyList[34] = "bus";
			keyList[35] = "cac";
			keyList[36] = "cak";
			keyList[37] = "cal";
			keyList[38] = "cam";
			keyList[39] = "can";
			keyList[40] = "caq";
			keyList[41] = "car";
			keyList[42] = "cas";
			keyList[43] = "cca";
			keyList[44] = "cg\u016d";
			keyList[45] = "cha";
			keyList[46] = "chg";
			keyList[47] = "chn";
			keyList[48] = "cho";
			keyList[49] = "cil";
			keyList[50] = "coa";
			keyList[51] = "coi";
			keyList[52] = "col";
			keyList[53] = "com";
			keyList[54] = "con";
			keyList[55] = "coq";
			keyList[56] = "cor";
			keyList[57] = "co\u00e7";
			keyList[58] = "cri";
			keyList[59] = "cun";
			keyList[60] = "dan";
			keyList[61] = "deb";
			keyList[62] = "dec";
			keyList[63] = "deh";
			keyList[64] = "del";
			keyList[65] = "den";
			keyList[66] = "der";
			keyList[67] = "des";
			keyList[68] = "dev";
			keyList[69] = "dif";
			keyList[70] = "dip";
			keyList[71] = "dir";
			keyList[72] = "dis";
			keyList[73] = "doj";
			keyList[74] = "doz";
			keyList[75] = "efe";
			keyList[76] = "ele";
			keyList[77] = "emb";
			keyList[78] = "enb";
			keyList[79] = "enc";
			keyList[80] = "enf";
			keyList[81] = "enj";
			keyList[82] = "ens";
			keyList[83] = "ent";
			keyList[84] = "esb";
			keyList[85] = "esc";
			keyList[86] = "eso";
			keyList[87] = "esp";
			keyList[88] = "ess";
			keyList[89] = "est";
			keyList[90] = "exe";
			keyList[91] = "exp";
			keyList[92] = "fai";
			keyList[93] = "far";
			keyList[94] = "fei";
			keyList[95] = "fig";
			keyList[96] = "fla";
			keyList[97] = "for";
			keyList[98] = "fre";
			keyList[99] = "fun";
			keyList[100] = "gal";
			keyList[101] = "gas";
			keyList[102] = "gho";
			keyList[103] = "gol";
			keyList[104] = "gq\u016d";
			keyList[105] = "gro";
			keyList[106] = "hab";
			keyList[107] = "han";
			keyList[108] = "hav";
			keyList[109] = "her";
			keyList[110] = "hof";
			keyList[111] = "hov";
			keyList[112] = "ima";
			keyList[113] = "imp";
			keyList[114] = "inb";
			keyList[115] = "inc";
			keyList[116] = "ine";
			keyList[117] = "inf";
			keyList[118] = "inr";
			keyList[119] = "ins";
			keyList[120] = "int";
			keyList[121] = "isr";
			keyList[122] = "jat";
			keyList[123] = "j\u00e3e";
			keyList[124] = "kaq";
			keyList[125] = "kin";
			keyList[126] = "kun";
			keyList[127] = "lak";
			keyList[128] = "lar";
			keyList[129] = "leg";
			keyList[130] = "lev";
			keyList[131] = "lim";
			keyList[132] = "lnt";
			keyList[133] = "luk";
			keyList[134] = "mab";
			keyList[135] = "mac";
			keyList[136] = "mag";
			keyList[137] = "mak";
			keyList[138] = "mam";
			keyList[139] = "man";
			keyList[140] = "maq";
			keyList[141] = "mar";
			keyList[142] = "mas";
			keyList[143] = "mat";
			keyList[144] = "mcg";
			keyList[145] = "med";
			keyList[146] = "mel";
			keyList[147] = "mer";
			keyList[148] = "met";
			keyList[149] = "mik";
			keyList[150] = "min";
			keyList[151] = "mlo";
			keyList[152] = "mol";
			keyList[153] = "mon";
			keyList[154] = "mos";
			keyList[155] = "mug";
			keyList[156] = "mu\u00e1";
			keyList[157] = "nar";
			keyList[158] = "nei";
			keyList[159] = "noj";
			keyList[160] = "obs";
			keyList[161] = "ope";
			keyList[162] = "oze";
			keyList[163] = "pak";
			keyList[164] = "pal";
			keyList[165] = "paq";
			keyList[166] = "par";
			keyList[167] = "pat";
			keyList[168] = "ped";
			keyList[169] = "pem";
			keyList[170] = "peq";
			keyList[171] = "per";
			keyList[172] = "phn";
			keyList[173] = "pin";
			keyList[174] = "poc";
			keyList[175] = "pol";
			keyList[176] = "poq";
			keyList[177] = "pos";
			keyList[178] = "prd";
			keyList[179] = "pre";
			keyList[180] = "prn";
			keyList[181] = "pro";
			keyList[182] = "p\u00e9\u016d";
			keyList[183] = "qui";
			keyList[184] = "ral";
			keyList[185] = "rau";
			keyList[186] = "rea";
			keyList[187] = "reb";
			keyList[188] = "rec";
			keyList[189] = "ree";
			keyList[190] = "reg";
			keyList[191] = "rei";
			keyList[192] = "rem";
			keyList[193] = "reo";
			keyList[194] = "rer";
			keyList[195] = "res";
			keyList[196] = "ret";
			keyList[197] = "rev";
			keyList[198] = "rig";
			keyList[199] = "rol";
			keyList[200] = "row";
			keyList[201] = "sab";
			keyList[202] = "sai";
			keyList[203] = "sam";
			keyList[204] = "sap";
			keyList[205] = "saz";
			keyList[206] = "sec";
			keyList[207] = "sem";
			keyList[208] = "sen";
			keyList[209] = "ser";
			keyList[210] = "sha";
			keyList[211] = "shi";
			keyList[212] = "sig";
			keyList[213] = "sis";
			keyList[214] = "sob";
			keyList[215] = "sol";
			keyList[216] = "sou";
			keyList[217] = "ste";
			keyList[218] = "stu";
			keyList[219] = "sub";
			keyList[220] = "suo";
			keyList[221] = "sup";
			keyList[222] = "sut";
			keyList[223] = "tak";
			keyList[224] = "tar";
			keyList[225] = "tef";
			keyList[226] = "ten";
			keyList[227] = "tes";
			keyList[228] = "tia";
			keyList[229] = "tkz";
			keyList[230] = "top";
			keyList[231] = "tq\u016d";
			keyList[232] = "tra";
			keyList[233] = "trh";
			keyList[234] = "tri";
			keyList[235] = "tr\u00ed";
			keyList[236] = "url";
			keyList[237] = "van";
			keyList[238] = "ven";
			keyList[239] = "vic";
			keyList[240] = "vis";
			keyList[241] = "wal";
			keyList[242] = "wra";


			int x = keyList.length;

			for (int f = 0; f < keyList.length; f++) {
				if (xStr.compareTo(keyList[f].substring(0, 2) + (char) (keyList[f].charAt(2) + 1)) < 0) {
					x = f;
					break;
				}
			}

			return x;

		}


		// Exact match against 21 three-letter starts; only these get the four-letter tier through
		// getY and rDB3.
		private boolean isSpecialPrefix(String preStr) {
			String[] keyList = new String[21];
			keyList[0] = "car";
			keyList[1] = "cha";
			keyList[2] = "com";
			keyList[3] = "con";
			keyList[4] = "cor";
			keyList[5] = "des";
			keyList[6] = "dis";
			keyList[7] = "enc";
			keyList[8] = "esc";
			keyList[9] = "esp";
			keyList[10] = "est";
			keyList[11] = "int";
			keyList[12] = "man";
			keyList[13] = "mar";
			keyList[14] = "par";
			keyList[15] = "per";
			keyList[16] = "pre";
			keyList[17] = "pro";
			keyList[18] = "rec";
			keyList[19] = "res";
			keyList[20] = "tra";

			boolean sPre = false;

			for (int f = 0; f < keyList.length; f++) {
				if (preStr.equals(keyList[f])) {
					sPre = true;
					break;
				}
			}

			return sPre;

		}

		// Same range lookup on four-character starts, returning 0..25 with 25 past the last entry.
		// Example: "coma" gives 0 and "comb" gives 1.
		private int getY(String yStr) {
			String[] keyList = new String[25];
			keyList[0] = "coma";
			keyList[1] = "como";
			keyList[2] = "comp";
			keyList[3] = "cone";
			keyList[4] = "conf";
			keyList[5] = "conr";
			keyList[6] = "cons";
			keyList[7] = "cont";
			keyList[8] = "depe";
			keyList[9] = "desb";
			keyList[10] = "desc";
			keyList[11] = "dese";
			keyList[12] = "desl";
			keyList[13] = "deso";
			keyList[14] = "desp";
			keyList[15] = "disi";
			keyList[16] = "essz";
			keyList[17] = "estq";
			keyList[18] = "intr";
			keyList[19] = "para";
			keyList[20] = "pers";
			keyList[21] = "pres";
			keyList[22] = "prom";
			keyList[23] = "rece";
			keyList[24] = "trab";

			int y = keyList.length;

			for (int f = 0; f < keyList.length; f++) {
				if (yStr.compareTo(keyList[f].substring(0, 3) + (char) (keyList[f].charAt(3) + 1)) < 0) {
					y = f;
					break;
				}
			}

			return y;

		}

		// Uppercases only the first character; the word must be non-empty, as charAt(0) throws
		// otherwise.
		private String cap(String word) {

			char first = word.charAt(0);

			if (Character.isLowerCase(first))
				first = Character.toUpperCase(first);

			return first + word.substring(1);
		}

		// Lowercases only the first character; the word must be non-empty, as charAt(0) throws
		// otherwise.
		private String lowerFirst(String word) {

			char first = word.charAt(0);

			if (Character.isUpperCase(first))
				first = Character.toLowerCase(first);

			return first + word.substring(1);
		}

		// Word-boundary test for preWord: the two listed non-ASCII marks count, letters and digits
		// never do, and neither do the apostrophe, '@', '#' and '*', which stay inside words. Any
		// other character counts only when below 127, so other non-ASCII symbols are treated as
		// word characters.
		private boolean isSeperator(char ch) {
			if (ch == '\u3002' || ch =='\u3001') return true;
			if (Character.isLetterOrDigit(ch)) return false;
			if (ch == '\'' || ch == '@' || ch == '#' || ch == '*') return false;
			return ch < 127;

		}

		// Finds the first key whose secondary character equals typed and returns that key's
		// primary character when it is one of d, c, e, l, m, n, o, r, s or t; otherwise, or when
		// no key matches, "". CandidateList writes the returned letter twice in place of typed.
		private String doubledLetterFor(char typed)
		{
			for(int i = 0; i < key.length; i++)
				if(key[i][1] == typed)
				{
					switch(key[i][0])
					{
					// Only the first key matching typed is considered; a primary character outside
					// this set ends the search with "".
					case 'd': case 'c': case 'e': case 'l': case 'm': case 'n': case 'o': case 'r': case 's': case 't':
						return String.valueOf(key[i][0]);
					}
					return "";
				}

			return "";
		}

		// Table index from a first character: A to Z and a to z map to 0..25 regardless of case,
		// and anything else, such as accented letters, digits or '%', maps to 26, matching the 27
		// user tables.
		private int getN(char x) {
			if (x >= 'A' && x <= 'Z') return x - 'A';
			else if (x >= 'a' && x <= 'z') return x - 'a';

			else return 26;
		}


	};


	/**
	 * Writes a gzip-compressed asset out as outFile, once: an existing file is left alone. A
	 * non-directory in the parent's place is deleted so mkdirs can create the folder. A read or
	 * write error deletes the partial file so the next bind retries the copy, while failing to
	 * open the asset is ignored and leaves no file.
	 */
	private void copyDB(File outFile, String assetName) {
		if (outFile.exists()) {
			return;
		}

		File parantDir = outFile.getParentFile();

		if (!parantDir.isDirectory()) {
			parantDir.delete();
		}
		if (!parantDir.exists()) {
			parantDir.mkdirs();
		}

		try {
			// The asset opened through the service's AssetManager is buffered and inflated as
			// gzip, then copied in 1 KB chunks.
			InputStream myInput = getResources().getAssets().open(assetName);
			InputStream bInput = new BufferedInputStream(myInput);
			InputStream gInput = new GZIPInputStream(bInput);

			OutputStream myOutput = new FileOutputStream(outFile);

			byte[] buffer = new byte[1024];
			int length;

			try {
				// read returns -1 at the end of the stream, which ends the loop.
				while ((length = gInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}

				myOutput.flush();
				myOutput.close();
				gInput.close();
				bInput.close();
				myInput.close();
			} catch (IOException e) {
				// A half-written database would otherwise pass the exists() check at the next
				// bind.
				outFile.delete();
				myOutput.close();
				gInput.close();
			}

		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}
	}

	/**
	 * Prepares the databases before handing out the binder: each missing dictionary file is
	 * restored from its asset, a missing user database gets tables usTB0..usTB26 (cr word, c
	 * count, af1..af5 followers), and the shared read handles are opened.
	 */
	@Override
	public IBinder onBind(Intent intent) {

		// getDatabasePath gives the app's database location for each file name, where the helpers'
		// databases are looked up as well.
		File dbFile = getDatabasePath("dctp.db");
		if (!dbFile.exists()) {
			copyDB(dbFile, "podct1s.jpg");
		}

		File dbFile1 = getDatabasePath("dctp1.db");
		if (!dbFile1.exists()) {
			copyDB(dbFile1, "podct2s.jpg");
		}

		File dbFile2 = getDatabasePath("dctp2.db");
		if (!dbFile2.exists()) {
			copyDB(dbFile2, "podct3s.jpg");
		}

		File dbFile3 = getDatabasePath("dctp3.db");
		if (!dbFile3.exists()) {
			copyDB(dbFile3, "podct4s.jpg");
		}

		File dbFileu = getDatabasePath("usdb.db");

		if (!dbFileu.exists()) {

			// Tables are created only when usdb.db is absent at bind time, so later binds reuse
			// what earlier ones created.
			SQLiteDatabase ldb = DBHlpu.getWritableDatabase();

			// One table per getN index: 0..25 for letters and 26 for every other first character.
			for (int i = 0; i < 27; i++) {
				ldb.execSQL("create table usTB" + i + "(cr text not null, c integer not null, af1 text not null, af2 text not null, af3 text not null, af4 text not null, af5 text not null);");
			}
		}

		// The handles are opened on every bind, after the files are in place.
		rDB = DBHlp.getReadableDatabase();
		rDB1 = DBHlp1.getReadableDatabase();
		rDB2 = DBHlp2.getReadableDatabase();
		rDB3 = DBHlp3.getReadableDatabase();

		uDB = DBHlpu.getReadableDatabase();

		return myBinder;
	}

}
