package dreisoft.tresos.launcher2.api.plugin;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.jar.JarFile;

import org.osgi.framework.Bundle;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * Stand-in for the host's part of OSGi: it tells FrameworkUtil.getBundle that a class of the
 * plug-in comes from the plug-in's bundle, whose entries are the files of the plug-in's own
 * classes folder or jar.
 */
public class PluginBundleHelper implements FrameworkUtilHelper {
    private static final String PLUGIN_PACKAGE = "eb.tresos.eventtotaskas.";

    @Override
    public Optional<Bundle> getBundle(Class<?> classFromBundle) {
        if (!classFromBundle.getName().startsWith(PLUGIN_PACKAGE)) {
            return Optional.empty();
        }
        URL location = classFromBundle.getProtectionDomain().getCodeSource().getLocation();
        Bundle bundle = (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { Bundle.class },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getEntry":
                        return getEntry(location, (String) args[0]);
                    case "toString":
                        return "eb.tresos.eventtotaskas";
                    default:
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
        return Optional.of(bundle);
    }

    /** The entry's URL, or null when the bundle has no such entry. */
    private static URL getEntry(URL location, String path) throws IOException, URISyntaxException {
        Path root = Paths.get(location.toURI());
        if (Files.isDirectory(root)) {
            Path entry = root.resolve(path);
            return Files.exists(entry) ? entry.toUri().toURL() : null;
        }
        try (JarFile jar = new JarFile(root.toFile())) {
            return jar.getEntry(path) == null ? null : new URL("jar:" + root.toUri() + "!/" + path);
        }
    }
}
