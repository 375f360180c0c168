/*
 * Turns a false result from File.delete into an IOException that names the file.
 */
package app.io;

import java.io.File;
import java.io.IOException;

public final class IoUtil {
    public static void delete(File file) throws IOException {
        if (!file.delete()) {
            throw new IOException("Unable to delete " + file);
        }
    }
}
