/*
 * Runs Main on a temporary log holding one compiler warning and one plain line, and captures what
 * it prints; it checks that the warning comes out as "path:line: Error: message" and the plain
 * line is unchanged. A run on a log that does not exist must exit with status 1.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class MainTest
{
    @Test
    public void rewritesWarningsAndKeepsOtherLines() throws Exception
    {
        File folder = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
        // Puts the stub layajs.exe beside the class folder or jar that Main was loaded from,
        // replacing any earlier copy.
        Files.copy(Paths.get("stubs/layajs.exe"), folder.toPath().resolve("layajs.exe"),
                StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
        File log = File.createTempFile("build", ".log");
        Files.write(log.toPath(), Arrays.asList("477 file:///E:/a/B.as (69):warning:x is not defined.", "done"));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            Main.main(new String[] { log.getPath() });
        } finally {
            // Restoring in finally keeps a throwing main from leaving System.out redirected.
            System.setOut(out);
        }
        List<String> lines = Arrays.asList(printed.toString().split("\\R"));
        // A separate JVM is started so the exit status can be read from waitFor.
        Process failed = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "Main", log.getPath() + ".missing").start();
        assertEquals(1, failed.waitFor());
        assertEquals(Arrays.asList("E:/a/B.as:69: Error: x is not defined.", "done"), lines.subList(2, 4));
    }
}
