/*
 * Reads and writes text files under one root folder, which the constructors create if it is
 * missing. Every path is built by joining the root path, an optional sub-folder and an item name
 * with "/". Item names are not checked or normalised. Most file errors are caught: readers return
 * null, writers and deleters return false, and the line reader still calls onFinish. getString is
 * synchronized on the instance. The other methods hold no lock, so calls from several threads can
 * overlap.
 */
package rogo.iot.module.platform.daofile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import rogo.iot.module.platform.callback.ReadLineFileCallback;

public class IDaoFile {
    private final String TAG = IDaoFile.class.getSimpleName();
    final File rootFolder;
    protected final String rootFolderPath;

    public IDaoFile(String rootFolderPath) {
        rootFolder = new File(rootFolderPath);
        this.rootFolderPath = rootFolderPath;
        init();
    }

    public IDaoFile(File rootFolder) {
        this.rootFolder = rootFolder;
        this.rootFolderPath = rootFolder.getAbsolutePath();
        init();
    }

    /**
     * A failed mkdirs or an exception is ignored, so later reads and writes under a missing root
     * simply fail.
     */
    private void init() {
        try {
            if (!rootFolder.exists()) {
                rootFolder.mkdirs();
            }
        } catch (Exception e) {

        }

    }

    public String getPathFile(String folder, String item) {
        return rootFolderPath + "/" + folder + "/" + item;
    }

    public String getPathFile(String item) {
        return rootFolderPath + "/" + item;
    }

    /**
     * Only plain files directly in the root are listed, and sub-folders are skipped. The result is
     * a Set when the folder can be read. It is an empty list when listFiles returns null, for
     * example when the root does not exist.
     */
    public Collection<String> getListItemFileInFolder() {
        File[] files = rootFolder.listFiles();
        if (files != null)
            return Stream.of(files).filter(x -> !x.isDirectory()).map(File::getName).collect(Collectors.toSet());
        else return new ArrayList<>();
    }

    public String getItemJson(String item) {
        return getString(new File(rootFolderPath + "/" + item));
    }

    /**
     * Returns null when the file cannot be opened. The caller owns the stream and must close it.
     */
    public InputStream getItemStream(String item) {
        try {
            return new FileInputStream(rootFolderPath + "/" + item);
        } catch (Exception e) {
            return null;
        }
    }

    public String readFile(String item) {
        return getString(new File(rootFolderPath + "/" + item));
    }

    public String readFile(String folder, String item) {
        return getString(new File(rootFolderPath + "/" + folder + "/" + item));
    }


    public InputStream getItemStream(String folder, String item) {
        try {
            return new FileInputStream(rootFolderPath + "/" + folder + "/" + item);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The file is named by id alone and is overwritten, not appended to.
     */
    public boolean insertJsonFile(String id, String valueJson) {
        return this.writeFile(new File(rootFolder.getAbsolutePath() + "/" + id), valueJson);
    }

    /**
     * Any exception, including one thrown by onTextLine, ends reading silently. onFinish is still
     * called, even when the file does not exist.
     */
    public void readLineByLine(String folder, String item, ReadLineFileCallback callback) {
        try (FileReader fr = new FileReader(rootFolderPath + "/" + folder + "/" + item);
             BufferedReader br = new BufferedReader(fr)) {
            String line = null;
            while ((line = br.readLine()) != null) {
                callback.onTextLine(line);
            }
        } catch (Exception e) {

        }
        callback.onFinish();
    }

    public void readLineByLine(String item, ReadLineFileCallback callback) {
        try (FileReader fr = new FileReader(rootFolderPath + "/" + item);
             BufferedReader br = new BufferedReader(fr)) {
            String line = null;
            while ((line = br.readLine()) != null) {
                callback.onTextLine(line);
            }
        } catch (Exception e) {

        }
        callback.onFinish();
    }

    /**
     * The line separator goes before the text, so a newly created file starts with an empty first
     * line. The bytes use the platform default charset.
     */
    public boolean appendLineTextToItem(String item, String line) {
        try {
            Files.write(Paths.get(rootFolderPath + "/" + item), (System.lineSeparator() + line).getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean appendLineTextToItem(String folder, String item, String line) {
        try {
            Files.write(Paths.get(rootFolderPath + "/" + folder + "/" + item), (System.lineSeparator() + line).getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Replaces the whole file content with the given text and adds no line separator. The file is
     * created if it is missing.
     */
    public boolean appendLineTextToZero(String item, String line) {
        try {
            Files.write(Paths.get(rootFolderPath + "/" + item), line.getBytes(), StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.CREATE);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean appendLineTextToZero(String folder, String item, String line) {
        try {
            Files.write(Paths.get(rootFolderPath + "/" + folder + "/" + item), line.getBytes(), StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.CREATE);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns false both when the file is absent and when the delete fails.
     */
    public boolean removeFile(String folder, String item) {
        File file = new File(rootFolderPath + "/" + folder + "/" + item);
        if (file.exists())
            return file.delete();
        return false;
    }

    public boolean removeFile(String item) {
        File file = new File(rootFolderPath + "/" + item);
        if (file.exists())
            return file.delete();
        return false;
    }

    /**
     * Deletes only the top-level files listed by getListItemFileInFolder. Sub-folders and their
     * contents stay.
     */
    public void clearData() {
        for (String item : getListItemFileInFolder()) {
            removeFile(item);
        }
    }


    /**
     * Returns null for a missing file, an empty file or a read error. Otherwise it returns all
     * lines concatenated with their separators removed, so the lines "a" and "b" give "ab".
     */
    private synchronized String getString(File file) {
        if (!file.exists()) return null;
        try (FileReader fr = new FileReader(file);
             BufferedReader br = new BufferedReader(fr)) {
            String line = null;
            String result = null;

            while ((line = br.readLine()) != null) {
                // result stays null until the first line is read, which is what makes an empty
                // file read as null instead of "".
                if (result == null) {
                    result = "";
                }
                result += line;
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * FileWriter truncates any existing file and writes with the default charset. On failure the
     * message is printed and false is returned.
     */
    private boolean writeFile(File file, String data) {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(data);
            return true;
        } catch (IOException e) {
            System.out.println("An error occurred::" + e.getMessage());
            return false;
        }
    }
}
