/*
 * Plain java.io and java.nio helpers for the merge and for SQLFileUtil. All text is UTF-8. The two
 * readers differ on failure: the path reader turns errors into null, while the stream reader
 * throws them.
 */
package evriro.sqlflow.ingester.library.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and writes the JSON files of the export and the merge.
 */
public class FileUtils {

    /**
     * The paths of the files directly inside a folder, sorted by name; subfolders are skipped.
     */
    public static List<String> getAllFileName(String path) {
        List<String> names = new ArrayList<>();
        // listFiles returns null when the path is not a readable folder, which here gives an empty
        // list rather than an exception.
        File[] files = new File(path).listFiles(File::isFile);
        if (files != null) {
            // Files sort by comparing their path strings, so the merge folder test sees b.json,
            // c.json and c2.json in that order.
            Arrays.sort(files);
            for (File file : files) {
                names.add(file.getPath());
            }
        }
        return names;
    }

    /**
     * Writes text as UTF-8, creating the missing parent folders.
     */
    public static void SaveFile(String path, String content) throws IOException {
        Path file = Paths.get(path);
        if (file.getParent() != null) {
            Files.createDirectories(file.getParent());
        }
        // Files.write with no options creates the file or truncates it, so an existing file is
        // overwritten.
        Files.write(file, content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The UTF-8 text of a file, or null when it cannot be read.
     */
    public static String readJsonFile(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // The error is only printed, so callers must treat null as a failed read.
            System.out.println("read " + path + " err: " + e.getMessage());
            return null;
        }
    }

    /**
     * The UTF-8 text of a stream, which is closed afterwards; null for a missing stream.
     */
    public static String readJsonFile(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        }
        try (InputStream in = inputStream) {
            byte[] buffer = new byte[8192];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // read returns -1 at the end of the stream, which ends the loop. A short read only
            // appends fewer bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
