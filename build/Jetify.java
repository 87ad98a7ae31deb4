/*
 * Command-line entry that rewrites one jar with the jetifier: a processor is built from the
 * library's default configuration, then it transforms the file named by the first argument into
 * the file named by the second.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Set;

/**
 * Build tool: rewrites a jar's references to the old android.support libraries to their AndroidX
 * names with Google's jetifier, as Android's Gradle build does for such libraries.
 * Usage: java -cp <jetifier class path> build/Jetify.java in.jar out.jar
 */
public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        // Both paths come straight from args, so fewer than two arguments throw before any
        // processing starts.
        processor.transform2(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
