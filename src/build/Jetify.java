import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** java -cp <jetifier-processor> Jetify.java OUT_DIR IN.jar... : rewrites android.support.* references
 *  to androidx.* (what Gradle's android.enableJetifier=true does), writing OUT_DIR/<same name>.jar */
public class Jetify {
    public static void main(String[] args) {
        Set<FileMapping> jars = new HashSet<>();
        for (int i = 1; i < args.length; i++) {
            File in = new File(args[i]);
            jars.add(new FileMapping(in, new File(args[0], in.getName())));
        }
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null).transform(jars, true);
    }
}
