/*
 * Replays a script of commands against one bound service and prints each line with its result, so
 * words learned on earlier lines affect later ones. A line holds a command word, a space, and then
 * its text. The last word of the text is used where a single word is needed. Lines with an unknown
 * command are skipped without output.
 */
package com.solmeria.plugin.Portuguese;

import android.content.Intent;

import com.solmeria.plugin.IDctService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

// Does the keyboard's part: binds DctService and runs the lines of the file named by -Dinput.
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test
	public void run() throws Exception {
		Intent intent = new Intent("com.solmeria.plugin.IDctService");
		DctService service = Robolectric.buildService(DctService.class, intent).create().get();
		IDctService dct = IDctService.Stub.asInterface(service.onBind(intent));

		for (String line : Files.readAllLines(Paths.get(System.getProperty("input")))) {
			String command = line.split(" ")[0];
			// Everything after the first space; "type minha ca" gives text "minha ca", while a
			// bare "data" gives "".
			String text = line.length() > command.length() ? line.substring(command.length() + 1) : "";
			// The part after the last space, or the whole text if it has none; "minha ca" gives
			// "ca".
			String word = text.substring(text.lastIndexOf(' ') + 1);
			Object result;
			switch (command) {
			case "keys":
				dct.sendKeys(text);
				result = "ok";
				break;
			case "data":
				result = dct.GetData();
				break;
			case "type":
				result = dct.CandidateList(text, "", word, 8, false);
				break;
			case "learn":
				dct.addUsDb(word, text, 1, 0);
				result = "ok";
				break;
			case "forget":
				result = dct.delUsDb("", text);
				break;
			// Unknown commands skip the println below.
			default:
				continue;
			}
			System.out.println(line + " -> " + result);
		}
	}
}
