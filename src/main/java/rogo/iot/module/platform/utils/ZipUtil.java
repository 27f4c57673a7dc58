/*
 * Zips the regular files directly inside one folder into a single archive and reports true or
 * false through SuccessStatus. Subfolders are skipped, entry names are bare file names, and each
 * file is read whole into memory.
 */
package rogo.iot.module.platform.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.callback.SuccessStatus;

public class ZipUtil {
    private static final String TAG = "ZipUtil";

    /** Writes the files of the folder into a zip at zipPath and reports the outcome */
    public void zipFolder(String folderPath, String zipPath, SuccessStatus successStatus) {
        File[] files = new File(folderPath).listFiles();
        // listFiles gives null when the path is not a directory or cannot be read; false is
        // reported and no zip is created.
        if (files == null) {
            successStatus.onStatus(false);
            return;
        }
        // try-with-resources closes the stream before success is reported, and an error while
        // creating, writing or closing is logged and reported as false.
        try (ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (File file : files) {
                if (file.isFile()) {
                    zipOut.putNextEntry(new ZipEntry(file.getName()));
                    zipOut.write(Files.readAllBytes(file.toPath()));
                    zipOut.closeEntry();
                }
            }
        } catch (Exception e) {
            ILogR.E(TAG, "zipFolder", e);
            successStatus.onStatus(false);
            return;
        }
        successStatus.onStatus(true);
    }
}
