/*
 * Exercises the file-backed item store on a temporary directory: JSON items, line appends,
 * overwrites, removal, a subfolder, file-handle cleanup, listing and clearing. into() gathers
 * every line a read reports and then a finish marker, so each expected list also shows that
 * onFinish runs after all lines.
 */
package rogo.iot.module.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import rogo.iot.module.platform.callback.ReadLineFileCallback;
import rogo.iot.module.platform.daofile.IDaoFile;

class FileStoreTest {

    /**
     * Adds "finish" on completion, which lets assertions check that the end callback also fires
     * for a missing file.
     */
    static ReadLineFileCallback into(List<String> lines) {
        return new ReadLineFileCallback() {
            @Override
            public void onTextLine(String textLine) {
                lines.add(textLine);
            }

            @Override
            public void onFinish() {
                lines.add("finish");
            }
        };
    }

    @Test
    void itemsLinesAndFolders() throws Exception {
        File root = Files.createTempDirectory("daofile").toFile();
        IDaoFile store = new IDaoFile(new File(root, "store"));
        assertTrue(store.insertJsonFile("a.json", "{\"k\":1}"));
        assertEquals("{\"k\":1}", store.getItemJson("a.json"));
        assertEquals("{\"k\":1}", store.readFile("a.json"));

        assertTrue(store.appendLineTextToItem("lines.txt", "one"));
        assertTrue(store.appendLineTextToItem("lines.txt", "two"));
        List<String> lines = new ArrayList<>();
        store.readLineByLine("lines.txt", into(lines));
        // The expected empty first line comes before the appended lines, so reading a file built
        // only from appends starts with a blank line.
        assertEquals(Arrays.asList("", "one", "two", "finish"), lines);
        lines.clear();
        store.readLineByLine("missing.txt", into(lines));
        assertEquals(Collections.singletonList("finish"), lines);
        // appendLineTextToZero replaces the whole content, which leaves just "zero".
        assertTrue(store.appendLineTextToZero("lines.txt", "zero"));
        assertEquals("zero", store.readFile("lines.txt"));

        assertTrue(store.removeFile("a.json"));
        assertFalse(store.removeFile("a.json"));
        assertNull(store.getItemJson("a.json"));

        // The subfolder is created by the test itself before any write into it.
        assertTrue(new File(root, "store/sub").mkdir());
        assertTrue(store.appendLineTextToItem("sub", "x.txt", "l1"));
        assertEquals("l1", store.readFile("sub", "x.txt"));
        assertTrue(store.appendLineTextToZero("sub", "x.txt", "z"));
        lines.clear();
        store.readLineByLine("sub", "x.txt", into(lines));
        assertEquals(Arrays.asList("z", "finish"), lines);
        // Counts this process's open descriptors under the Linux /proc file system. Sixty reads
        // must add fewer than ten, which fails if reads leave their files open.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            store.readFile("lines.txt");
            store.readLineByLine("lines.txt", into(lines));
            store.readLineByLine("sub", "x.txt", into(lines));
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 10, "every read closes its file");
        // Listing is expected to cover only files directly in the store, leaving out the subfolder
        // and the removed a.json.
        assertEquals(Collections.singletonList("lines.txt"), new ArrayList<>(store.getListItemFileInFolder()));
        assertTrue(store.removeFile("sub", "x.txt"));

        store.appendLineTextToItem("b.txt", "b");
        // clearData removes files but is expected to leave the subfolder in place.
        store.clearData();
        assertTrue(store.getListItemFileInFolder().isEmpty());
        assertTrue(new File(root, "store/sub").isDirectory());
    }
}
