/*
 * Tests the singleton logger. Messages written while it is enabled reach the log file and disabled
 * ones do not. Releasing before any file is open, or logging to a path that cannot be opened, must
 * not throw. logToTarget and logged are shared with RenderTargetTest, which logs under target/ and
 * reads the log back.
 */
package vitamin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import vitamin.utils.VStringUtils;

public class LoggerTest {

    /** Points the log under target/ unless the log file is already open. */
    static void logToTarget() {
        VLogger logger = VLogger.getSingleton();
        if (logger.out == null) {
            logger.setFileName("target/vitamin-log.txt");
        }
    }

    static String logged() {
        try {
            // The file is read at the path sketchPath resolves for _filename; an IOException
            // becomes an unchecked exception so callers need no throws clause.
            return new String(Files.readAllBytes(Paths.get(VStringUtils.sketchPath(VLogger._filename))));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void writesEnabledMessagesToTheLogFile() {
        logToTarget();
        VLogger.log("first message");
        VLogger logger = VLogger.getSingleton();
        logger.disable();
        logger.logMessage("hidden message");
        logger.setEnable(true);
        logger.logMessage("second message");
        String text = logged();
        // Each message ends in a space and a newline, and nothing from the disabled call sits
        // between the two.
        assertTrue(text, text.contains("first message \nsecond message \n"));
        assertFalse(text.contains("hidden"));
    }

    @Test
    public void releaseBeforeLoggingAndAnUnopenableFileDoNotThrow() {
        VLogger logger = VLogger.getSingleton();
        FileWriter open = logger.out;
        String name = VLogger._filename;
        logger.out = null; // as before the first message
        try {
            logger.release();
            logger.setFileName("target/no-such-folder/log.txt");
            logger.logMessage("lost message");
        } finally {
            // The open writer and file name are put back so that later tests keep logging to the
            // same file.
            logger.out = open;
            logger.setFileName(name);
        }
    }
}
