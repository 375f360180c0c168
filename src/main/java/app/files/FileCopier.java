/*
 * Copies one file, overwriting any file already at the target.
 */
package app.files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileCopier {
    /**
     * Copies source to destination, into it when it is a folder; returns TRUE.
     */
    public static Boolean copy(File source, String destination) throws IOException {
        File target = new File(destination);
        // A folder destination takes the source's own name: copying a.txt to folder dir gives
        // dir/a.txt.
        if (target.isDirectory()) {
            target = new File(target, source.getName());
        }
        // REPLACE_EXISTING overwrites an existing target instead of throwing; any failure throws
        // IOException, so TRUE is the only value ever returned.
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return Boolean.TRUE;
    }
}
