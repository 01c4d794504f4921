/*
 * Checks how FileReader turns a path or glob, either relative to the project folder or absolute,
 * into the files it matches, and that it throws IOException when nothing exists. The helper makes
 * each result relative to the project and sorts it, so the expected lists depend neither on
 * listing order nor on where the temporary folder is.
 */
package eb.tresos.eventtotaskas.guidedconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileReaderTest {
    @TempDir
    Path project;

    private List<String> files(String path) throws IOException {
        return new FileReader(project.toString(), path).getFiles().stream().map(file -> project.relativize(file).toString()).sorted()
                .collect(Collectors.toList());
    }

    @Test
    void pathIsTakenFromTheProjectWithGlobsMatchingNamesAtAnyDepth() throws IOException {
        for (String file : List.of("in/a.csv", "in/b.xml", "in/sub/in_c.csv", "other/d.csv")) {
            Files.createDirectories(project.resolve(file).getParent());
            Files.writeString(project.resolve(file), "");
        }

        assertEquals(List.of("in/a.csv", "in/sub/in_c.csv"), files("in/*.csv"));
        // The pattern is matched against file names, so in/a.csv is left out.
        assertEquals(List.of("in/sub/in_c.csv"), files("in/in_*.csv"));
        assertEquals(List.of("in/b.xml"), files(project.resolve("in").toString() + "/*.xml"));
        assertEquals(List.of("other/d.csv"), files("other/d.csv"));
        // A folder path without a glob returns the folder itself and everything under it,
        // subfolders included.
        assertEquals(List.of("in", "in/a.csv", "in/b.xml", "in/sub", "in/sub/in_c.csv"), files("in"));
        // A path that matches nothing throws instead of giving an empty list, and so does a glob
        // below a missing folder.
        assertThrows(IOException.class, () -> files("missing.csv"));
        assertThrows(IOException.class, () -> files("missing/in/*.csv"));
    }

    @Test
    void globFolderTakesEveryMatchingFolderFromTheLeftmostGlobCharacter() throws IOException {
        for (String file : List.of("data/x/a.csv", "data/y/b.csv", "data/y/sub/c.csv", "other/d.csv")) {
            Files.createDirectories(project.resolve(file).getParent());
            Files.writeString(project.resolve(file), "");
        }

        assertEquals(List.of("data/x/a.csv", "data/y/b.csv", "data/y/sub/c.csv"), files("data/*/*.csv"));
        assertEquals(List.of("data/x/a.csv", "data/y/b.csv", "data/y/sub/c.csv"), files("d?ta/*.csv"));
    }
}
