/*
 * Part of the stand-in for the app's backend server (see StubServer): the catalogue the app can
 * only search and read (places, cities, books, authors, films, series, episodes, songs, albums,
 * artists, videos), loaded once from the plain data file stubs/server/catalogue.json, a JSON
 * object holding one array per section.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Catalogue {

	private static JsonObject sections;

	private Catalogue() {
	}

	/** The entries of one section of the data file (e.g. "books"), empty when it has none. */
	static synchronized JsonArray section(String name) {
		if (sections == null) {
			try {
				sections = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs", "server", "catalogue.json")),
						StandardCharsets.UTF_8)).getAsJsonObject();
			} catch (IOException e) {
				throw new IllegalStateException("The stub server's data file can't be read", e);
			}
		}
		return sections.has(name) ? sections.getAsJsonArray(name) : new JsonArray();
	}
}
